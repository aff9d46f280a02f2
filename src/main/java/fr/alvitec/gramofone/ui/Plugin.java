package fr.alvitec.gramofone.ui;

import cytoscape.Cytoscape;
import cytoscape.plugin.CytoscapePlugin;

/**
 * The plugin class that the host creates at start-up: it puts the plugin into the Plugins menu.
 */
public class Plugin extends CytoscapePlugin {

	public Plugin() {
		Cytoscape.getDesktop().getCyMenus().getOperationsMenu().add(new StartPanel());
	}
}
