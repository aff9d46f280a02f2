/* Stand-in for the Cytoscape 2.x host, which no registry serves: places the nodes of a view on a
 * square grid. */
package cytoscape.layout.algorithms;

import cytoscape.ding.DingNetworkView;

import giny.view.NodeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridNodeLayout {

	private static final double SPACING = 100;

	public void doLayout(DingNetworkView view) {
		final List<NodeView> nodeViews = new ArrayList<NodeView>();
		final Iterator<NodeView> it = view.getNodeViewsIterator();
		while (it.hasNext())
			nodeViews.add(it.next());
		final int columns = (int) Math.ceil(Math.sqrt(nodeViews.size()));
		for (int i = 0; i < nodeViews.size(); i++)
			nodeViews.get(i).setOffset((i % columns) * SPACING, (i / columns) * SPACING);
	}
}
