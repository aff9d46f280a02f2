/*
 * Wraps one solver solution. The constructor builds a Cytoscape sub-network of the solution nodes
 * and another that adds their neighbours, renders a small thumbnail, maps each solution node to a
 * pattern protein, and counts deletions and insertions from the solver model, in that order. The
 * getters then only read the stored results. Results sort from highest to lowest score through
 * compareTo. Model variables are looked up by Constraints.getId, whose numbers are one above the
 * index into the model array.
 */
package fr.alvitec.gramofone.graphs;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.ding.DingNetworkView;
import cytoscape.layout.algorithms.GridNodeLayout;

import ding.view.DGraphView;

import fr.alvitec.gramofone.pb.Constraints;
import fr.alvitec.gramofone.ui.LaunchAction;

import giny.view.NodeView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

public class SubGraphResult implements Comparable<SubGraphResult> {

	private final Number score;
	private final CyNetwork subNetwork;
	private final CyNetwork subNetworkNeighb;
	private final ImageIcon image;
	private final HashMap<String, String> result2Pattern = new HashMap<String, String>();
	private final int nbDel;
	private final int nbInsNC;
	private final int nbInsC;
	public static String DELETION_KEY = "DELETION";
	public static String INSERTION_VALUE = "INSERTION OF A NOT COLORED";

	public SubGraphResult(List<CyNode> nodes, List<CyEdge> edges, List<Integer> subIds, Number score, MyGraph parentMyGraph, int[] model, Constraints constraints) {
		this.score = score;
		// we create a new CyNetwork containing the nodes and edges of the
		// solution
		subNetwork = Cytoscape.createNetwork(nodes, edges, "Solution", parentMyGraph.getNetwork(), false);
		LaunchAction.loadedNetworks.add(subNetwork);

		// we create another subNetwork (same of the subNetwork previous but
		// with
		// the neighbours )
		List<CyNode> nodesExpand = parentMyGraph.computeNeighbours(nodes);
		// Edges are taken from the original network among the expanded node list, so edges between
		// neighbours are included too.
		List<CyEdge> edgesExpand = parentMyGraph.getOriginalNetwork().getConnectingEdges(nodesExpand);
		subNetworkNeighb = Cytoscape.createNetwork(nodesExpand, edgesExpand, "Solution with neighbors", parentMyGraph.getNetwork(), false);
		LaunchAction.loadedNetworks.add(subNetworkNeighb);
		
		// Convert the CyNetwork to a simple image
		DGraphView view = createGraphView();
		image = createImage(view);
		
		// Must run before computeNbInsNotColored, which counts the INSERTION_VALUE entries that
		// this call fills in.
		computeCorrespWithPattern(nodes, subIds, parentMyGraph, constraints, model);
		
		this.nbInsNC = computeNbInsNotColored();
		this.nbInsC = computeNbInsColored(parentMyGraph, constraints, model);
		this.nbDel = computeNbDel(parentMyGraph, constraints, model);
	}

	/**
	 * Walks nodes and subIds in step, so the two lists must have the same length and matching
	 * order. A node with no color is marked as an uncolored insertion. For each of the node's
	 * colors whose z variable is positive in the model, the node takes the first not-yet-matched
	 * pattern protein of that color, in set iteration order. Pattern proteins left unmatched, plus
	 * those the parent graph deleted earlier, are joined under DELETION_KEY.
	 */
	private void computeCorrespWithPattern(List<CyNode> nodes, List<Integer> subIds,MyGraph parentGraph, Constraints constraints, int[] model) {
		final Iterator<CyNode> cyNodeIt = nodes.iterator();
		final Iterator<Integer> idIt = subIds.iterator();
		final MyPattern pattern = parentGraph.getPattern();
		final HashSet<String> deletedProteins = new HashSet<String>();
		final HashSet<String> seenPatternNodes = new HashSet<String>(); 
				
		if (nodes.size() != subIds.size())
			throw new IllegalArgumentException("difference of size between the cynode and id correspondance");
		while (cyNodeIt.hasNext() && idIt.hasNext()) {
			final String cyNodeKey = cyNodeIt.next().getIdentifier();
			final int id = idIt.next();
			final Set<Integer> colors = parentGraph.getColors(id);
			//insertion of a not colored node
			if(colors.size()==0) {
				result2Pattern.put(cyNodeKey, INSERTION_VALUE);
			}
			
			for (int color : colors) {
				// getId numbers variables from 1, hence the minus one when indexing the model.
				if (model[constraints.getId('z', id, color) - 1] > 0) {
					Set<String> patternProteins = pattern.getProteinsFromColor(color);
					//take the first pattern protein of this color not matched yet
					search : for (String patternProtein : patternProteins) {
						if(seenPatternNodes.contains(patternProtein))
							continue search;
						result2Pattern.put(cyNodeKey, patternProtein);
						seenPatternNodes.add(patternProtein);
						break search;
					}
				}
			}
		}
		//add deletions
		result2Pattern.put(DELETION_KEY, "");
		for(String protein : pattern.getPattern())
			if(!seenPatternNodes.contains(protein) && !deletedProteins.contains(protein)) {
				result2Pattern.put(DELETION_KEY, result2Pattern.get(DELETION_KEY) + " "+ protein);
				deletedProteins.add(protein);
			}
		// Proteins the parent graph reports as deleted earlier are appended too; deletedProteins
		// keeps each name listed only once.
		for(String protein : parentGraph.getPreviouslyDeletedProteins()) {
			if(!deletedProteins.contains(protein)) {
				result2Pattern.put(DELETION_KEY, result2Pattern.get(DELETION_KEY) + " "+ protein);
				deletedProteins.add(protein);
			}
		}
		if(deletedProteins.isEmpty())
			result2Pattern.remove(DELETION_KEY);
	}
	
	private int computeNbInsNotColored() {
		int nbIns = 0;
		for(String cyNodeKey : result2Pattern.keySet())
			if(result2Pattern.get(cyNodeKey).contains(INSERTION_VALUE))
				nbIns++;
		return nbIns;
	}
	
	/**
	 * Each positive ('i', color, k) variable adds k to the total, for k from 1 to getNins(); for
	 * example, a positive ('i', 2, 3) adds 3.
	 */
	private int computeNbInsColored(MyGraph parentMyGraph, Constraints constraints, int[] model) {
		int nbIns = 0;
		//computes the insertions (colored)
		for (int color : parentMyGraph.getPatternColorful())
			for (int i = 1; i <= parentMyGraph.getNins(); i++)
				if (model[constraints.getId('i', color, i) - 1] > 0)
					nbIns += i;
		return nbIns;
	}
	
	/**
	 * Uses the same scheme with 'd' variables up to getNdel(), plus one for each previously
	 * deleted protein; for example, a positive ('d', 1, 2) and three earlier deletions give 5.
	 */
	private int computeNbDel(MyGraph parentMyGraph, Constraints constraints, int[] model) {
		int nbDel = 0;
		//computes the deletions (colored)
		for (int color : parentMyGraph.getPatternColorful())
			for (int i = 1; i <= parentMyGraph.getNdel(); i++)
				if (model[constraints.getId('d', color, i) - 1] > 0)
					nbDel += i;
		//computes the deletions previously removed
		nbDel += parentMyGraph.getPreviouslyDeletedProteins().size();
		
		return nbDel;
	}
	
	/**
	 * Sizes the view's canvas to 30 by 30 pixels and fits the content to it, then takes the
	 * network canvas image as the icon.
	 */
	private ImageIcon createImage(DGraphView view) {
		int width = 30;
		int height = 30;
		view.getCanvas().setSize(width, height);
		view.fitContent();
		Image bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = bufferedImage.getGraphics();
		view.getCanvas().paint(graphics);
		
		return new ImageIcon(view.getCanvas(DGraphView.Canvas.NETWORK_CANVAS).getImage());
	}

	public float getScore() {
		return score.floatValue();
	}

	public ImageIcon getImage() {
		return image;
	}

	/**
	 * Adds a view for each node and edge of the solution sub-network, labels nodes with their
	 * identifiers, draws them as 40-pixel red ellipses with black borders, and lays them out on a
	 * grid.
	 */
	private DGraphView createGraphView() {
		DingNetworkView view = new DingNetworkView(subNetwork, "tmp");
		int[] nodes = subNetwork.getNodeIndicesArray();
		System.out.println(Arrays.toString(nodes));
		for (int i = 0; i < nodes.length; i++) {
			view.addNodeView(nodes[i]);
		}

		int[] edges = subNetwork.getEdgeIndicesArray();
		for (int i = 0; i < edges.length; i++) {
			view.addEdgeView(edges[i]);
		}

		Iterator<NodeView> nodeViewIt = view.getNodeViewsIterator();
		while (nodeViewIt.hasNext()) {
			NodeView nv = nodeViewIt.next();
			String label = nv.getNode().getIdentifier();
			nv.getLabel().setText(label);
			nv.setWidth(40);
			nv.setHeight(40);
			nv.setShape(NodeView.ELLIPSE);
			nv.setUnselectedPaint(Color.RED);
			nv.setBorderPaint(Color.BLACK);
		}
		final GridNodeLayout layout = new GridNodeLayout();
		view.applyLayout(layout);
		return view;
	}

	/**
	 * Rank is the zero-based table row plus one, and the insertion total adds colored and
	 * uncolored insertions, for example "Nb Ins = 3 (2 C + 1 NC)".
	 */
	public StringBuilder getInformations(int rowIndex) {

		final StringBuilder sb = new StringBuilder();
		sb.append("Score = ").append(getScore());
		sb.append("\nRank = ").append(rowIndex + 1);
		sb.append("\nNb Nodes = ").append(subNetwork.getNodeCount());
		sb.append("\nNb Del = ").append(nbDel);
		sb.append("\nNb Ins = ").append(nbInsC + nbInsNC).append(" (").append(nbInsC).append(" C + ").append(nbInsNC).append(" NC)");

		return sb;
	}

	public CyNetwork getNetwork() {
		return subNetwork;
	}

	public CyNetwork getNetworkWithNeighbor() {
		return subNetworkNeighb;
	}

	public void showView() {
		Cytoscape.createNetworkView(subNetwork);
	}

	public void showViewNeighbor() {
		Cytoscape.createNetworkView(subNetworkNeighb);
		// Highlights the solution nodes inside the neighbourhood network.
		subNetworkNeighb.setSelectedNodeState(subNetwork.nodesList(), true);
	}

	public HashMap<String, String> getResult2Pattern() {
		return result2Pattern;
	}

	/**
	 * The arguments are swapped so that higher scores sort first: with scores 5 and 2, the result
	 * scoring 5 compares as smaller.
	 */
	@Override
	public int compareTo(SubGraphResult o) {
		return Float.compare(o.getScore(), getScore());
	}
}
