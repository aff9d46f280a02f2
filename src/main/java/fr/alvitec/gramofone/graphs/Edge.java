package fr.alvitec.gramofone.graphs;

/**
 * An undirected edge between two nodes of a MyGraph: u-v equals v-u.
 */
public class Edge {

	private final int u;
	private final int v;

	public Edge(int u, int v) {
		this.u = u;
		this.v = v;
	}

	public int getU() {
		return u;
	}

	public int getV() {
		return v;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Edge))
			return false;
		final Edge e = (Edge) o;
		return (u == e.u && v == e.v) || (u == e.v && v == e.u);
	}

	@Override
	public int hashCode() {
		return 31 * Math.min(u, v) + Math.max(u, v);
	}

	@Override
	public String toString() {
		return u + "-" + v;
	}
}
