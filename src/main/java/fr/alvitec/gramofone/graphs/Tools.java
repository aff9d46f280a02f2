package fr.alvitec.gramofone.graphs;

import cytoscape.Cytoscape;

import fr.alvitec.gramofone.commons.Parameters;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.swing.JOptionPane;

public class Tools {
	
	public static boolean isConnected(MyGraph g) {
		final GraphSearchs search = new GraphSearchs(g);
		return search.isConnected();
	}
	
	public static Set<Edge> spanningTree(MyGraph g) {
		final GraphSearchs search = new GraphSearchs(g);
		// The tree is grown by breadth-first search from the first entry of the node list.
		return search.bfs(g.getNodes().get(0));
	}
	
	public static HashMap<Integer, HashSet<Integer>> components(MyGraph g) {
		final GraphSearchs search = new GraphSearchs(g);
		return search.componentsIte();
	}
	
	/**
	 * Each entry is three random floats in [0, 1) separated by spaces, a form Graphviz reads as an
	 * HSV color; a new Random on each call gives different colors on each run.
	 */
	private static ArrayList<String> fillColor(int nbColors) {
		final ArrayList<String> colors =  new ArrayList<String>();
		final Random r = new Random();
		for(int i=0;i<nbColors;i++)
			colors.add(new StringBuilder()
			.append(r.nextFloat()).append(" ")
			.append(r.nextFloat()).append(" ")
			.append(r.nextFloat()).toString());
		return colors;
	}
	
	/**
	 * The colors list is indexed by color value, so it runs up to the largest color, which is more
	 * than getColorfulSize()-1 once a pattern protein was taken out. Each colored node is drawn with
	 * its first color; a node with no color keeps the default style.
	 */
	private static String toDot(MyGraph g) {
		int nbColors = 0;
		for (int col : g.getPatternColorful())
			nbColors = Math.max(nbColors, col + 1);
		final ArrayList<String> colors = fillColor(nbColors);
		final StringBuilder sb = new StringBuilder();
		sb.append("digraph maxMotifPL {\n");
		sb.append("\tsize=\"").append(g.getSize()).append("\";\n");
		sb.append("\tnode [shape = circle];\n");
		for(int n : g.getNodes()) {
			final Iterator<Integer> colsOfN = g.getColors(n).iterator();
			if (colsOfN.hasNext())
				sb.append("\t").append(n).append("[style=\"filled\" ").append("color=\"").append(colors.get(colsOfN.next())).append("\"]\n");
		}
		// Writes a further node statement for each node of each pattern color, using that color's
		// entry.
		for(int col : g.getPatternColorful())
			for(int node : g.getNodesOfThisColors(col))
				sb.append("\t").append(node).append("[style=\"filled\" ").append("color=\"").append(colors.get(col)).append("\"]\n");
			
		for(Edge e : g.getEdges()) {
			final int u = e.getU();
			final int v = e.getV();
			sb.append("\t").append(u).append("->").append(v).append(";\n");
		}
			
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Overwrites tmpGraph in the working directory. The writer is closed before dotty starts, so
	 * the file is complete, and the viewer is launched without waiting for it. I/O errors are only
	 * printed.
	 */
	public static void dotty(MyGraph g) {
		try {
			String fileName = "tmpGraph";
			try (BufferedWriter br = new BufferedWriter(new FileWriter(fileName))) {
				br.write(toDot(g));
			}
			final String[] args = {"dotty",fileName};
			Runtime.getRuntime().exec(args);
		} catch (IOException e) { e.printStackTrace(); }
	}
	
	/**
	 * Shows a dialog in interactive mode or prints to standard output in batch mode. It then sets
	 * the interrupt flag on the shared Parameters instance and returns, so callers keep running
	 * unless they check the flag.
	 */
	public static void printErrorMessageAndInterrupt(String message) {
		if(!Parameters.getInstance().isModeBatch())
			JOptionPane.showMessageDialog(Cytoscape.getDesktop(), message, "Analysis Interrupted", JOptionPane.ERROR_MESSAGE);
		else
			System.out.println(message);
		Parameters.getInstance().interrupt(true);
	}
}
