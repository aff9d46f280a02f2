/* Stand-in for the Cytoscape 2.x host, which no registry serves: the desktop, with its menus and
 * its west and east panels. The host's start puts it in a window. */
package cytoscape.view;

import cytoscape.view.cytopanels.CytoPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CytoscapeDesktop extends JPanel {

	private static final long serialVersionUID = 1L;

	private final CyMenus cyMenus = new CyMenus();
	private final CytoPanel westPanel = new CytoPanel();
	private final CytoPanel eastPanel = new CytoPanel();

	public CytoscapeDesktop() {
		super(new BorderLayout());
		add(cyMenus.getMenuBar(), BorderLayout.NORTH);
		add(westPanel, BorderLayout.WEST);
		add(eastPanel, BorderLayout.EAST);
	}

	public CyMenus getCyMenus() {
		return cyMenus;
	}

	/**
	 * @param compassDirection SwingConstants.WEST or SwingConstants.EAST
	 */
	public CytoPanel getCytoPanel(int compassDirection) {
		return compassDirection == SwingConstants.WEST ? westPanel : eastPanel;
	}
}
