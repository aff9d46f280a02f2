/* Stand-in for the Cytoscape 2.x host, which no registry serves: the states of a side panel. */
package cytoscape.view.cytopanels;

public enum CytoPanelState {
	HIDE, FLOAT, DOCK
}
