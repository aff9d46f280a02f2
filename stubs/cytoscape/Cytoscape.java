/* Stand-in for the Cytoscape 2.x host, which no registry serves: the host's static entry point
 * (desktop, current network, root graph, networks and their views). */
package cytoscape;

import cytoscape.ding.DingNetworkView;
import cytoscape.layout.algorithms.GridNodeLayout;
import cytoscape.view.CytoscapeDesktop;

import giny.view.NodeView;

import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class Cytoscape {

	private static CytoscapeDesktop desktop;
	private static CyNetwork currentNetwork;
	private static final Map<String, CyNode> rootNodes = new HashMap<String, CyNode>();
	private static final Map<String, CyEdge> rootEdges = new HashMap<String, CyEdge>();

	public static synchronized CytoscapeDesktop getDesktop() {
		if (desktop == null)
			desktop = new CytoscapeDesktop();
		return desktop;
	}

	/**
	 * @return the network loaded last, or null when none is
	 */
	public static CyNetwork getCurrentNetwork() {
		return currentNetwork;
	}

	/**
	 * Makes a network of the given nodes and edges; this stand-in keeps no tree of networks, so
	 * the parent is not recorded.
	 */
	public static CyNetwork createNetwork(Collection<CyNode> nodes, Collection<CyEdge> edges, String title, CyNetwork parent, boolean createView) {
		final CyNetwork network = new CyNetwork(title, nodes, edges);
		if (createView)
			createNetworkView(network);
		return network;
	}

	/**
	 * Reads a SIF file (lines "A pp B C ...", or a lone node "A") into a new network, which
	 * becomes the current one.
	 */
	public static CyNetwork createNetworkFromFile(String location) throws IOException {
		final List<CyNode> nodes = new ArrayList<CyNode>();
		final List<CyEdge> edges = new ArrayList<CyEdge>();
		final BufferedReader br = new BufferedReader(new FileReader(location));
		String line;
		while ((line = br.readLine()) != null) {
			final String[] tokens = line.trim().split("\\s+");
			if (tokens[0].isEmpty())
				continue;
			final CyNode source = getCyNode(tokens[0]);
			nodes.add(source);
			for (int i = 2; i < tokens.length; i++) {
				final CyNode target = getCyNode(tokens[i]);
				nodes.add(target);
				edges.add(getCyEdge(source, tokens[1], target));
			}
		}
		br.close();
		currentNetwork = createNetwork(nodes, edges, new File(location).getName(), null, false);
		return currentNetwork;
	}

	private static synchronized CyNode getCyNode(String identifier) {
		if (!rootNodes.containsKey(identifier))
			rootNodes.put(identifier, new CyNode(identifier, rootNodes.size() + 1));
		return rootNodes.get(identifier);
	}

	private static synchronized CyEdge getCyEdge(CyNode source, String interaction, CyNode target) {
		final String identifier = source.getIdentifier() + " (" + interaction + ") " + target.getIdentifier();
		if (!rootEdges.containsKey(identifier))
			rootEdges.put(identifier, new CyEdge(source, target, rootEdges.size() + 1));
		return rootEdges.get(identifier);
	}

	/**
	 * Draws the network in a grid, in a window of its own when there is a display.
	 */
	public static DingNetworkView createNetworkView(CyNetwork network) {
		final DingNetworkView view = new DingNetworkView(network, network.getTitle());
		for (int node : network.getNodeIndicesArray())
			view.addNodeView(node);
		for (int edge : network.getEdgeIndicesArray())
			view.addEdgeView(edge);
		final Iterator<NodeView> nodeViews = view.getNodeViewsIterator();
		while (nodeViews.hasNext()) {
			final NodeView nodeView = nodeViews.next();
			nodeView.getLabel().setText(nodeView.getNode().getIdentifier());
		}
		view.applyLayout(new GridNodeLayout());
		if (!GraphicsEnvironment.isHeadless()) {
			final JFrame frame = new JFrame(view.getTitle());
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			frame.add(view.getCanvas());
			view.getCanvas().addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					view.fitContent();
				}
			});
			frame.setSize(500, 530);
			frame.setLocationByPlatform(true);
			frame.setVisible(true);
		}
		return view;
	}
}
