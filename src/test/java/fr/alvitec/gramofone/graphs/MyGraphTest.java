/*
 * Builds MyGraph from small SIF networks and patterns and checks how it prepares the search.
 * Pattern proteins missing from the network are deleted beforehand, nodes get the colours of their
 * homologous pattern proteins, the dot text styles only coloured nodes, and with the multiset
 * option homologous pattern proteins share one colour. It also checks the split into connected
 * components and the breadth-first spanning tree. Every test reads the shared Parameters
 * singleton, so setUp resets it first.
 */
package fr.alvitec.gramofone.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.alvitec.gramofone.TestHelper;
import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.proteins.Homologies;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class MyGraphTest {

	@Before
	public void setUp() {
		// Parameters is one object shared by all tests; resetting the defaults and the interrupt
		// flag keeps one test's settings out of the next.
		Parameters.getInstance().setDefault();
		Parameters.getInstance().interrupt(false);
	}

	@Test
	public void proteinsAbsentFromTheNetworkAreDeletedBeforeSolving() throws Exception {
		// Two deletions are allowed; Z1 is absent from the network and uses one of them, leaving 2
		// - 1 = 1 for the solver.
		Parameters.getInstance().setNDel(2);
		final MyPattern pattern = new MyPattern(Arrays.asList("A1", "B1", "Z1"));
		final MyGraph g = new MyGraph(TestHelper.loadNetwork("A1 pp B1", "B1 pp U1"), pattern, new Homologies());
		assertEquals(Collections.singleton("Z1"), g.getPreviouslyDeletedProteins());
		assertFalse(g.getPattern().getPattern().contains("Z1"));
		assertEquals(2, g.getPattern().getTotalMotifSize());
		// The given pattern still holds Z1, while the graph's own pattern does not.
		assertTrue(pattern.getPattern().contains("Z1"));
		assertEquals(1, g.getNdel());
		// U1 has no color and no insertion is allowed
		assertEquals(2, g.getSize());
		// Node indices follow the load order: 0 is A1 and 1 is B1.
		assertEquals(Collections.singleton(pattern.getColor("A1")), g.getColors(0));
		assertEquals(Collections.singletonList(1), g.getNodesOfThisColors(pattern.getColor("B1")));

		// a protein listed twice keeps one occurrence, still mapped to its color
		final MyPattern twice = new MyGraph(TestHelper.loadNetwork("A1 pp B1"), new MyPattern(Arrays.asList("A1", "Z1", "Z1")), new Homologies()).getPattern();
		// The duplicate Z1 collapses, so two proteins are counted and Z1's colour maps back to Z1
		// alone.
		assertEquals(2, twice.getTotalMotifSize());
		assertEquals(Collections.singleton("Z1"), twice.getProteinsFromColor(twice.getColor("Z1")));
	}

	@Test
	public void dotStylesEachNodeOnItsOwnLine() throws Exception {
		Parameters.getInstance().setNIns(1);
		final MyGraph g = new MyGraph(TestHelper.loadNetwork("P5 pp P6", "P6 pp A1", "A1 pp U1"), new MyPattern(Arrays.asList("Z1", "P5", "A1")), TestHelper.families());
		final Method toDot = Tools.class.getDeclaredMethod("toDot", MyGraph.class);
		toDot.setAccessible(true);
		final Set<String> styled = new HashSet<String>();
		// A styled line starts with the node index before '['; with the load order P5, P6, A1, U1
		// the indices are 0 to 3, and P6 takes P5's colour through the first-letter homology.
		for (String line : ((String) toDot.invoke(null, g)).split("\n"))
			if (line.contains("[style"))
				styled.add(line.substring(0, line.indexOf('[')).trim());
		// P5 and P6 share a color, U1 has none
		assertEquals(new HashSet<String>(Arrays.asList("0", "1", "2")), styled);
	}

	@Test
	public void multisetMergesHomologousPatternProteins() throws Exception {
		// With this option P5 and P6, of the same family, share one colour with occurrence 2, and
		// Q5 keeps its own; that gives 2 colours.
		Parameters.getInstance().setMultiSetHomologsPattern(true);
		final Homologies families = TestHelper.families();
		// The line "P5 pp P6 Q5" gives the two edges P5-P6 and P5-Q5.
		final MyGraph g = new MyGraph(TestHelper.loadNetwork("P5 pp P6 Q5"), new MyPattern(Arrays.asList("P5", "P6", "Q5")), families);
		assertEquals(2, g.getPatternColorful().size());
		assertEquals(g.getColors(0), g.getColors(1));
		assertEquals(2, g.getPattern().getOccurence(g.getColors(0).iterator().next()));
	}

	@Test
	public void eachConnectedComponentIsAGraphOfItsOwn() throws Exception {
		// Two pieces: A2-B2, and C2 linked to both D2 and E2.
		final MyGraph g = new MyGraph(TestHelper.loadNetwork("A2 pp B2", "C2 pp D2 E2"), new MyPattern(Arrays.asList("A2", "B2", "C2", "D2", "E2")), new Homologies());
		assertFalse(Tools.isConnected(g));
		final List<MyGraph> components = g.getConnectedComponent();
		assertEquals(2, components.size());
		final Set<Integer> sizes = new HashSet<Integer>();
		for (MyGraph component : components) {
			assertTrue(Tools.isConnected(component));
			// Each piece is a tree here, so it has size - 1 edges: 1 for A2-B2 and 2 for the
			// other, each pair stored once.
			assertEquals(component.getSize() - 1, component.getEdges().size());
			for (Edge e : component.getEdges())
				assertTrue(e.getU() < component.getSize() && e.getV() < component.getSize());
			sizes.add(component.getSize());
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(2, 3)), sizes);
	}

	@Test
	public void breadthFirstTreeSpansTheGraph() throws Exception {
		final MyGraph g = new MyGraph(TestHelper.loadNetwork("A3 pp B3 C3", "B3 pp C3", "C3 pp D3"), new MyPattern(Arrays.asList("A3", "B3", "C3", "D3")), new Homologies());
		// Four pairs are linked: A3-B3, A3-C3, B3-C3 and C3-D3, each counted once.
		assertEquals(4, g.getEdges().size());
		final Set<Edge> tree = Tools.spanningTree(g);
		// A tree over 4 nodes has 3 edges.
		assertEquals(3, tree.size());
		final Set<Integer> reached = new HashSet<Integer>();
		for (Edge e : tree) {
			// Each tree edge, reversed, is expected among the graph's edges.
			assertTrue(g.getEdges().contains(new Edge(e.getV(), e.getU())));
			reached.add(e.getU());
			reached.add(e.getV());
		}
		// Every node of the graph is an end of some tree edge.
		assertEquals(new HashSet<Integer>(g.getNodes()), reached);
	}
}
