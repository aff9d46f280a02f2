package fr.alvitec.gramofone.pb;

import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.graphs.Edge;
import fr.alvitec.gramofone.graphs.MyGraph;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <h1> Writes the pseudo-Boolean formulation of a graph in the OPB format.</h1>
 * Variables, 1-based:
 * <ul>
 * <li>x(v, 0): node v is in the solution; they come first, x(v) being variable v + 1;</li>
 * <li>z(v, c): node v stands for a pattern protein of color c;</li>
 * <li>i(c, k) / d(c, k): color c has exactly k insertions / deletions;</li>
 * <li>e(j, 0): the j-th edge is not counted, one of its ends being out of the solution;</li>
 * <li>p(v, t): node v is chosen at depth t of a tree rooted at the only node of depth 0, which
 * keeps the solution connected.</li>
 * </ul>
 * The objective is minimized: 1 for each edge not counted, delPenalty for a deletion and
 * insPenalty for an insertion, colored or not.
 */
public class Constraints {

	private final HashMap<String, Integer> ids = new HashMap<String, Integer>();
	private final StringBuilder opb = new StringBuilder();
	private int nbConstraints;

	/**
	 * @return the 1-based solver variable of that kind, once getConstraints has run
	 */
	public int getId(char kind, int a, int b) {
		return ids.get(kind + " " + a + " " + b);
	}

	private int newId(char kind, int a, int b) {
		ids.put(kind + " " + a + " " + b, ids.size() + 1);
		return ids.size();
	}

	/**
	 * @return the path of the file holding the problem of g
	 */
	public String getConstraints(MyGraph g) throws IOException {
		final int nIns = g.getNins();
		final int nDel = g.getNdel();
		final Set<Integer> patternColors = g.getPatternColorful();
		final List<Edge> edges = new ArrayList<Edge>(g.getEdges());
		final int maxDepth = Math.min(g.getSize(), g.getPattern().getTotalMotifSize() + nIns);
		final HashMap<Integer, HashSet<Integer>> neighbours = new HashMap<Integer, HashSet<Integer>>();

		for (int v : g.getNodes()) {
			newId('x', v, 0);
			neighbours.put(v, new HashSet<Integer>());
		}
		for (int v : g.getNodes())
			for (int c : g.getColors(v))
				newId('z', v, c);
		for (int c : patternColors) {
			for (int k = 1; k <= nIns; k++)
				newId('i', c, k);
			for (int k = 1; k <= nDel; k++)
				newId('d', c, k);
		}
		for (int j = 0; j < edges.size(); j++) {
			newId('e', j, 0);
			neighbours.get(edges.get(j).getU()).add(edges.get(j).getV());
			neighbours.get(edges.get(j).getV()).add(edges.get(j).getU());
		}
		for (int v : g.getNodes())
			for (int t = 0; t < maxDepth; t++)
				newId('p', v, t);

		final StringBuilder objective = new StringBuilder();
		final StringBuilder allDeletions = new StringBuilder();
		final StringBuilder allInsertions = new StringBuilder();
		final int insPenalty = Parameters.getInstance().getInsPenalty();
		final int delPenalty = Parameters.getInstance().getDelPenalty();

		// A chosen colored node takes exactly one of its colors; an uncolored one is an insertion.
		for (int v : g.getNodes()) {
			if (g.getColors(v).isEmpty()) {
				term(allInsertions, 1, 'x', v, 0);
				term(objective, insPenalty, 'x', v, 0);
				continue;
			}
			final StringBuilder takesOne = term(new StringBuilder(), -1, 'x', v, 0);
			for (int c : g.getColors(v))
				term(takesOne, 1, 'z', v, c);
			constraint(takesOne, "=", 0);
		}

		// Color c is taken by its occurrences, plus its insertions, less its deletions.
		for (int c : patternColors) {
			final StringBuilder count = new StringBuilder();
			final StringBuilder atMostOne = new StringBuilder();
			for (int v : g.getNodesOfThisColors(c))
				term(count, 1, 'z', v, c);
			for (int k = 1; k <= nIns; k++) {
				term(count, -k, 'i', c, k);
				term(atMostOne, 1, 'i', c, k);
				term(allInsertions, k, 'i', c, k);
				term(objective, k * insPenalty, 'i', c, k);
			}
			for (int k = 1; k <= nDel; k++) {
				term(count, k, 'd', c, k);
				term(atMostOne, 1, 'd', c, k);
				term(allDeletions, k, 'd', c, k);
				term(objective, k * delPenalty, 'd', c, k);
			}
			constraint(count, "=", g.getPattern().getOccurence(c));
			constraint(atMostOne, "<=", 1);
		}
		constraint(allDeletions, "<=", nDel);
		constraint(allInsertions, "<=", nIns);

		// An edge is counted exactly when both its ends are chosen.
		for (int j = 0; j < edges.size(); j++) {
			final Edge edge = edges.get(j);
			constraint(term(term(new StringBuilder(), 1, 'x', edge.getU(), 0), 1, 'e', j, 0), ">=", 1);
			constraint(term(term(new StringBuilder(), 1, 'x', edge.getV(), 0), 1, 'e', j, 0), ">=", 1);
			constraint(term(term(term(new StringBuilder(), 1, 'x', edge.getU(), 0), 1, 'x', edge.getV(), 0), 1, 'e', j, 0), "<=", 2);
			term(objective, 1, 'e', j, 0);
		}

		// Connected and not empty: one root, and each other chosen node has a chosen neighbour one
		// level nearer the root.
		final StringBuilder oneRoot = new StringBuilder();
		for (int v : g.getNodes()) {
			final StringBuilder oneDepth = term(new StringBuilder(), -1, 'x', v, 0);
			for (int t = 0; t < maxDepth; t++)
				term(oneDepth, 1, 'p', v, t);
			constraint(oneDepth, "=", 0);
			term(oneRoot, 1, 'p', v, 0);
			for (int t = 1; t < maxDepth; t++) {
				final StringBuilder reached = term(new StringBuilder(), -1, 'p', v, t);
				for (int u : neighbours.get(v))
					term(reached, 1, 'p', u, t - 1);
				constraint(reached, ">=", 0);
			}
		}
		constraint(oneRoot, "=", 1);

		// Without any term the solver would see no objective and give no solution.
		if (objective.length() == 0)
			term(objective, 0, 'x', g.getNodes().get(0), 0);

		final File file = File.createTempFile("constraints", ".opb");
		file.deleteOnExit();
		final FileWriter out = new FileWriter(file);
		out.write("* #variable= " + ids.size() + " #constraint= " + nbConstraints + "\n");
		out.write("min: " + objective + ";\n");
		out.write(opb.toString());
		out.close();
		return file.getPath();
	}

	private StringBuilder term(StringBuilder terms, int coefficient, char kind, int a, int b) {
		return terms.append(coefficient >= 0 ? "+" : "").append(coefficient).append(" x").append(getId(kind, a, b)).append(' ');
	}

	/**
	 * A constraint without terms is left out when it holds, and written as a contradiction
	 * otherwise. The solver reads "<=" constraints wrongly, so they are written as ">=" with
	 * every sign turned.
	 */
	private void constraint(StringBuilder terms, String operator, int degree) {
		if (terms.length() == 0) {
			final boolean holds = "=".equals(operator) ? degree == 0 : "<=".equals(operator) ? 0 <= degree : 0 >= degree;
			if (holds)
				return;
			opb.append("+1 x1 >= 2 ;\n");
		} else if ("<=".equals(operator))
			opb.append(terms.toString().replace('+', '#').replace('-', '+').replace('#', '-')).append(">= ").append(-degree).append(" ;\n");
		else
			opb.append(terms).append(operator).append(' ').append(degree).append(" ;\n");
		nbConstraints++;
	}
}
