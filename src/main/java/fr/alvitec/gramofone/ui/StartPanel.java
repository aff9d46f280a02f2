package fr.alvitec.gramofone.ui;

import cytoscape.Cytoscape;
import cytoscape.view.cytopanels.CytoPanel;
import cytoscape.view.cytopanels.CytoPanelState;

import fr.alvitec.gramofone.commons.Parameters;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingConstants;

/**
 * The Plugins menu entry: opens the main panel in the west panel of the host, once at a time.
 */
public class StartPanel extends AbstractAction {

	private static final long serialVersionUID = -4707236722417463416L;

	/***
	 * The panel opened, null once closed
	 */
	private static MainPanel mainPanel;

	public StartPanel() {
		super(Parameters.getInstance().getPluginName());
	}

	public void actionPerformed(ActionEvent e) {
		final CytoPanel cytoPanel = Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
		if (mainPanel == null) {
			mainPanel = new MainPanel();
			cytoPanel.add(Parameters.getInstance().getPluginName(), mainPanel.getJPanel());
		}
		cytoPanel.setSelectedIndex(cytoPanel.indexOfComponent(mainPanel.getJPanel()));
		cytoPanel.setState(CytoPanelState.DOCK);
	}

	/**
	 * Forgets the panel, so that the menu opens a new one next time.
	 */
	public static void closePanel() {
		mainPanel = null;
	}
}
