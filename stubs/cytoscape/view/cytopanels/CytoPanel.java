/* Stand-in for the Cytoscape 2.x host, which no registry serves: a side panel of the desktop,
 * holding tabs, hidden until a plug-in docks it. */
package cytoscape.view.cytopanels;

import javax.swing.JTabbedPane;

public class CytoPanel extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public CytoPanel() {
		setVisible(false);
	}

	public void setState(CytoPanelState state) {
		setVisible(state != CytoPanelState.HIDE);
		if (getParent() != null)
			getParent().revalidate();
	}
}
