/* Stand-in for the Cytoscape 2.x host, which no registry serves: a network holding some nodes and
 * edges of the root graph, and which of its nodes are selected. */
package cytoscape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CyNetwork {

	private final String title;
	private final List<CyNode> nodes;
	private final List<CyEdge> edges;
	private final Set<CyNode> selectedNodes = new HashSet<CyNode>();

	CyNetwork(String title, Collection<CyNode> nodes, Collection<CyEdge> edges) {
		this.title = title;
		this.nodes = new ArrayList<CyNode>(new LinkedHashSet<CyNode>(nodes));
		this.edges = new ArrayList<CyEdge>(new LinkedHashSet<CyEdge>(edges));
	}

	public String getTitle() {
		return title;
	}

	public int getNodeCount() {
		return nodes.size();
	}

	public List<CyNode> nodesList() {
		return new ArrayList<CyNode>(nodes);
	}

	public List<CyEdge> edgesList() {
		return new ArrayList<CyEdge>(edges);
	}

	public int[] getNodeIndicesArray() {
		final int[] indices = new int[nodes.size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = nodes.get(i).getRootGraphIndex();
		return indices;
	}

	public int[] getEdgeIndicesArray() {
		final int[] indices = new int[edges.size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = edges.get(i).getRootGraphIndex();
		return indices;
	}

	public CyNode getNode(int rootGraphIndex) {
		for (CyNode node : nodes)
			if (node.getRootGraphIndex() == rootGraphIndex)
				return node;
		return null;
	}

	public CyEdge getEdge(int rootGraphIndex) {
		for (CyEdge edge : edges)
			if (edge.getRootGraphIndex() == rootGraphIndex)
				return edge;
		return null;
	}

	/**
	 * @return the edges of this network whose both ends are among the given nodes
	 */
	public List<CyEdge> getConnectingEdges(List<CyNode> someNodes) {
		final Set<CyNode> among = new HashSet<CyNode>(someNodes);
		final List<CyEdge> connecting = new ArrayList<CyEdge>();
		for (CyEdge edge : edges)
			if (among.contains(edge.getSource()) && among.contains(edge.getTarget()))
				connecting.add(edge);
		return connecting;
	}

	/**
	 * @return the nodes sharing an edge of this network with the given node, each once
	 */
	public List<CyNode> neighborsList(CyNode node) {
		final Set<CyNode> neighbors = new LinkedHashSet<CyNode>();
		for (CyEdge edge : edges) {
			if (edge.getSource() == node)
				neighbors.add(edge.getTarget());
			if (edge.getTarget() == node)
				neighbors.add(edge.getSource());
		}
		return new ArrayList<CyNode>(neighbors);
	}

	public void setSelectedNodeState(Collection<CyNode> someNodes, boolean selected) {
		if (selected)
			selectedNodes.addAll(someNodes);
		else
			selectedNodes.removeAll(someNodes);
	}

	public boolean isSelected(CyNode node) {
		return selectedNodes.contains(node);
	}
}
