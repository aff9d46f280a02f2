package fr.alvitec.gramofone.graphs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Searches on the nodes and edges of a MyGraph.
 */
public class GraphSearchs {

	private final MyGraph g;
	private final HashMap<Integer, HashSet<Integer>> neighbours = new HashMap<Integer, HashSet<Integer>>();

	public GraphSearchs(MyGraph g) {
		this.g = g;
		for (int n : g.getNodes())
			neighbours.put(n, new HashSet<Integer>());
		for (Edge e : g.getEdges()) {
			neighbours.get(e.getU()).add(e.getV());
			neighbours.get(e.getV()).add(e.getU());
		}
	}

	/**
	 * @return true when the graph has at most one connected component
	 */
	public boolean isConnected() {
		return componentsIte().size() <= 1;
	}

	/**
	 * @return the edges of the tree of a breadth-first search from start
	 */
	public Set<Edge> bfs(int start) {
		final Set<Edge> tree = new LinkedHashSet<Edge>();
		final HashSet<Integer> seen = new HashSet<Integer>();
		final LinkedList<Integer> queue = new LinkedList<Integer>();
		seen.add(start);
		queue.add(start);
		while (!queue.isEmpty()) {
			final int n = queue.removeFirst();
			for (int m : neighbours.get(n))
				if (seen.add(m)) {
					tree.add(new Edge(n, m));
					queue.add(m);
				}
		}
		return tree;
	}

	/**
	 * Iterative, so deep components do not overflow the stack.
	 * 
	 * @return component number to the ids of its nodes
	 */
	public HashMap<Integer, HashSet<Integer>> componentsIte() {
		final HashMap<Integer, HashSet<Integer>> components = new HashMap<Integer, HashSet<Integer>>();
		final HashSet<Integer> seen = new HashSet<Integer>();
		for (int start : g.getNodes()) {
			if (!seen.add(start))
				continue;
			final HashSet<Integer> component = new HashSet<Integer>();
			final LinkedList<Integer> stack = new LinkedList<Integer>();
			stack.push(start);
			while (!stack.isEmpty()) {
				final int n = stack.pop();
				component.add(n);
				for (int m : neighbours.get(n))
					if (seen.add(m))
						stack.push(m);
			}
			components.put(components.size(), component);
		}
		return components;
	}
}
