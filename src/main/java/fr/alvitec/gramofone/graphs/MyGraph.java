package fr.alvitec.gramofone.graphs;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;

import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.pb.Constraints;
import fr.alvitec.gramofone.proteins.Homologies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The network as the solver sees it: nodes numbered from 0, each standing for one node of the
 * host network and colored by the pattern proteins it is homologous to.
 */
public class MyGraph {

	private final CyNetwork network;
	private final MyPattern pattern;
	private final Set<String> previouslyDeletedProteins;
	private final int nIns;
	private final int nDel;
	private final List<Integer> nodes = new ArrayList<Integer>();
	private final List<CyNode> cyNodes = new ArrayList<CyNode>();
	private final List<Set<Integer>> colors = new ArrayList<Set<Integer>>();
	private final Set<Edge> edges = new LinkedHashSet<Edge>();

	/**
	 * The pattern proteins homologous to no node of the network are taken out of a copy of the
	 * pattern, each counted as one deletion; then homologous pattern proteins share a color when
	 * the multiset option is on. Uncolored nodes are kept only when insertions are allowed.
	 */
	public MyGraph(CyNetwork network, MyPattern pattern, Homologies homologies) {
		this.network = network;
		this.pattern = new MyPattern(pattern);
		final List<CyNode> networkNodes = network.nodesList();
		previouslyDeletedProteins = new HashSet<String>();
		final HashMap<String, List<CyNode>> homologousNodes = new HashMap<String, List<CyNode>>();
		for (String protein : this.pattern.getPattern()) {
			homologousNodes.put(protein, homologousNodes(networkNodes, protein, homologies));
			if (homologousNodes.get(protein).isEmpty())
				previouslyDeletedProteins.add(protein);
		}
		this.pattern.removeProteins(previouslyDeletedProteins);
		if (Parameters.getInstance().isMultiSetHomologsPattern())
			this.pattern.toMultiSet(homologies);
		nIns = Parameters.getInstance().getNIns();
		nDel = Parameters.getInstance().getNDel() - previouslyDeletedProteins.size();

		final HashMap<CyNode, Set<Integer>> nodeColors = new HashMap<CyNode, Set<Integer>>();
		for (CyNode node : networkNodes)
			nodeColors.put(node, new HashSet<Integer>());
		for (int color : this.pattern.getColors())
			if (this.pattern.getProteinsFromColor(color) != null)
				for (String protein : this.pattern.getProteinsFromColor(color))
					for (CyNode node : homologousNodes.get(protein))
						nodeColors.get(node).add(color);
		final HashMap<CyNode, Integer> ids = new HashMap<CyNode, Integer>();
		for (CyNode node : networkNodes)
			if (!nodeColors.get(node).isEmpty() || nIns > 0)
				ids.put(node, addNode(node, nodeColors.get(node)));
		for (CyEdge edge : network.edgesList()) {
			final Integer u = ids.get(edge.getSource());
			final Integer v = ids.get(edge.getTarget());
			if (u != null && v != null && !u.equals(v))
				edges.add(new Edge(u, v));
		}
	}

	/**
	 * One connected component of parent, its nodes numbered anew from 0.
	 */
	private MyGraph(MyGraph parent, Set<Integer> component) {
		network = parent.network;
		pattern = parent.pattern;
		previouslyDeletedProteins = parent.previouslyDeletedProteins;
		nIns = parent.nIns;
		nDel = parent.nDel;
		final HashMap<Integer, Integer> ids = new HashMap<Integer, Integer>();
		for (int node : parent.nodes)
			if (component.contains(node))
				ids.put(node, addNode(parent.cyNodes.get(node), parent.colors.get(node)));
		for (Edge edge : parent.edges)
			if (ids.containsKey(edge.getU()))
				edges.add(new Edge(ids.get(edge.getU()), ids.get(edge.getV())));
	}

	private int addNode(CyNode cyNode, Set<Integer> nodeColors) {
		final int id = nodes.size();
		nodes.add(id);
		cyNodes.add(cyNode);
		colors.add(nodeColors);
		return id;
	}

	private static List<CyNode> homologousNodes(List<CyNode> networkNodes, String protein, Homologies homologies) {
		final List<CyNode> homologous = new ArrayList<CyNode>();
		for (CyNode node : networkNodes)
			if (homologies.h(node.getIdentifier(), protein) != Double.MIN_VALUE)
				homologous.add(node);
		return homologous;
	}

	/**
	 * @return one graph for each connected component
	 */
	public List<MyGraph> getConnectedComponent() {
		final List<MyGraph> components = new ArrayList<MyGraph>();
		for (HashSet<Integer> component : Tools.components(this).values())
			components.add(new MyGraph(this, component));
		return components;
	}

	/**
	 * @return the given nodes and all their neighbours in the original network, each once
	 */
	public List<CyNode> computeNeighbours(List<CyNode> someNodes) {
		final Set<CyNode> expanded = new LinkedHashSet<CyNode>(someNodes);
		for (CyNode node : someNodes)
			expanded.addAll(getOriginalNetwork().neighborsList(node));
		return new ArrayList<CyNode>(expanded);
	}

	/**
	 * @return the solution made of the nodes whose variable is true in the model
	 */
	public SubGraphResult model2SubGraph(int[] model, Number score, Constraints constraints) {
		final List<CyNode> subNodes = new ArrayList<CyNode>();
		final List<Integer> subIds = new ArrayList<Integer>();
		for (int node : nodes)
			if (model[constraints.getId('x', node, 0) - 1] > 0) {
				subNodes.add(cyNodes.get(node));
				subIds.add(node);
			}
		return new SubGraphResult(subNodes, network.getConnectingEdges(subNodes), subIds, score, this, model, constraints);
	}

	public List<Integer> getNodes() {
		return nodes;
	}

	public Collection<Edge> getEdges() {
		return edges;
	}

	public int getSize() {
		return nodes.size();
	}

	public Set<Integer> getColors(int node) {
		return colors.get(node);
	}

	public List<Integer> getNodesOfThisColors(int color) {
		final List<Integer> colored = new ArrayList<Integer>();
		for (int node : nodes)
			if (colors.get(node).contains(color))
				colored.add(node);
		return colored;
	}

	public Set<Integer> getPatternColorful() {
		return pattern.getColors();
	}

	public MyPattern getPattern() {
		return pattern;
	}

	public Set<String> getPreviouslyDeletedProteins() {
		return previouslyDeletedProteins;
	}

	/**
	 * @return the number of insertions allowed
	 */
	public int getNins() {
		return nIns;
	}

	/**
	 * @return the number of deletions still allowed, less the proteins deleted before solving
	 */
	public int getNdel() {
		return nDel;
	}

	/**
	 * @return the host network that the solutions hang under
	 */
	public CyNetwork getNetwork() {
		return network;
	}

	/**
	 * @return the user's network, where the neighbours are found
	 */
	public CyNetwork getOriginalNetwork() {
		return network;
	}
}
