/* Stand-in for the Cytoscape 2.x host, which no registry serves: the view of a network that can
 * be laid out. */
package cytoscape.ding;

import cytoscape.CyNetwork;
import cytoscape.layout.algorithms.GridNodeLayout;

import ding.view.DGraphView;

public class DingNetworkView extends DGraphView {

	private final String title;

	public DingNetworkView(CyNetwork network, String title) {
		super(network);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void applyLayout(GridNodeLayout layout) {
		layout.doLayout(this);
	}
}
