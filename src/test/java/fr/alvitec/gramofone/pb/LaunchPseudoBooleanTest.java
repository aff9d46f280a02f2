/*
 * Runs the pseudo-Boolean search on small networks and checks which node sets it returns, with
 * what score, in what order and with what result-to-pattern map. solve builds the MyGraph from SIF
 * lines and a space-separated pattern, then calls perform; nodes turns a result into its sorted
 * identifiers. The tests show the score as kept edges plus the deletion penalty for each unused
 * deletion, and that deletions and insertions appear only when Parameters allows them.
 */
package fr.alvitec.gramofone.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cytoscape.CyNode;

import fr.alvitec.gramofone.TestHelper;
import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.graphs.MyGraph;
import fr.alvitec.gramofone.graphs.MyPattern;
import fr.alvitec.gramofone.graphs.SubGraphResult;
import fr.alvitec.gramofone.proteins.Homologies;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

public class LaunchPseudoBooleanTest {

	@Before
	public void setUp() {
		// Parameters is shared; each test starts from the defaults, with no deletion and no
		// insertion.
		Parameters.getInstance().setDefault();
		Parameters.getInstance().interrupt(false);
	}

	private static List<SubGraphResult> solve(Homologies homologies, String pattern, String... sif) throws Exception {
		final MyGraph g = new MyGraph(TestHelper.loadNetwork(sif), new MyPattern(Arrays.asList(pattern.split(" "))), homologies);
		return new LaunchPseudoBoolean().perform(g, null);
	}

	private static String nodes(SubGraphResult result) {
		// A TreeSet sorts the identifiers, so the string does not depend on the network's node
		// order.
		final TreeSet<String> ids = new TreeSet<String>();
		for (CyNode node : result.getNetwork().nodesList())
			ids.add(node.getIdentifier());
		return ids.toString();
	}

	@Test
	public void exactMatchHasTheTopScore() throws Exception {
		// D2 is not in the pattern and no insertion is allowed, so only the triangle remains; its
		// 3 kept edges give the score 3.0.
		final List<SubGraphResult> results = solve(new Homologies(), "A2 B2 C2", "A2 pp B2 C2", "B2 pp C2", "C2 pp D2");
		assertEquals(1, results.size());
		assertEquals("[A2, B2, C2]", nodes(results.get(0)));
		assertEquals(3.0, results.get(0).getScore(), 0);
		// An exact match maps each node to the pattern protein of the same name.
		assertEquals("C2", results.get(0).getResult2Pattern().get("C2"));
		// Nothing was deleted, so the map has no deletion entry.
		assertFalse(results.get(0).getResult2Pattern().containsKey(SubGraphResult.DELETION_KEY));
	}

	@Test
	public void deletionOnlyWhenAllowed() throws Exception {
		final String[] sif = { "A3 pp B3", "C3 pp D3" };
		// With no deletion, C3 cannot join A3-B3, so nothing is returned.
		assertTrue(solve(new Homologies(), "A3 B3 C3", sif).isEmpty());
		Parameters.getInstance().setNDel(1);
		final List<SubGraphResult> results = solve(new Homologies(), "A3 B3 C3", sif);
		assertEquals(1, results.size());
		assertEquals("[A3, B3]", nodes(results.get(0)));
		assertTrue(results.get(0).getInformations(0).toString().contains("Nb Del = 1"));
		// The deletion entry lists the deleted protein after a space.
		assertEquals(" C3", results.get(0).getResult2Pattern().get(SubGraphResult.DELETION_KEY));
	}

	@Test
	public void uncoloredInsertionOnlyWhenAllowed() throws Exception {
		final String[] sif = { "A4 pp X4", "X4 pp B4" };
		// A4 and B4 meet only through X4, which is not in the pattern, so they need one insertion.
		assertTrue(solve(new Homologies(), "A4 B4", sif).isEmpty());
		Parameters.getInstance().setNIns(1);
		final List<SubGraphResult> results = solve(new Homologies(), "A4 B4", sif);
		assertEquals(1, results.size());
		assertEquals("[A4, B4, X4]", nodes(results.get(0)));
		assertTrue(results.get(0).getInformations(0).toString().contains("Nb Ins = 1 (0 C + 1 NC)"));
		// X4 is uncoloured, so it counts as NC and maps to the insertion value; the two kept edges
		// give 2.0.
		assertEquals(SubGraphResult.INSERTION_VALUE, results.get(0).getResult2Pattern().get("X4"));
		assertEquals(2.0, results.get(0).getScore(), 0);
	}

	@Test
	public void coloredInsertionOnlyWhenAllowed() throws Exception {
		final Homologies families = TestHelper.families();
		final String[] sif = { "P1 pp P2", "P2 pp Q1" };
		// P2 takes P1's colour through the family homology and is linked to Q1, so [P2, Q1] is
		// found with no insertion.
		List<SubGraphResult> results = solve(families, "P1 Q1", sif);
		assertEquals(1, results.size());
		assertEquals("[P2, Q1]", nodes(results.get(0)));
		Parameters.getInstance().setNIns(1);
		results = solve(families, "P1 Q1", sif);
		assertEquals(2, results.size());
		// The order of the two results is not checked, so the one holding P1 is picked by its
		// nodes.
		final SubGraphResult withInsertion = nodes(results.get(0)).equals("[P1, P2, Q1]") ? results.get(0) : results.get(1);
		assertEquals("[P1, P2, Q1]", nodes(withInsertion));
		assertTrue(withInsertion.getInformations(0).toString().contains("Nb Ins = 1 (1 C + 0 NC)"));
	}

	@Test
	public void disconnectedSetsAreNeverReturnedAndTheBestComesFirst() throws Exception {
		// With penalty 2 the whole chain scores 2 edges + 2 = 4, while deleting an end leaves 1
		// edge; deleting B8 leaves A8 and C8 apart, so that set is never returned.
		Parameters.getInstance().setNDel(1);
		Parameters.getInstance().setDelPenalty(2);
		final List<SubGraphResult> results = solve(new Homologies(), "A8 B8 C8", "A8 pp B8", "B8 pp C8");
		final List<String> found = new ArrayList<String>();
		for (SubGraphResult result : results)
			found.add(nodes(result));
		assertEquals("[A8, B8, C8]", found.get(0));
		assertEquals(new TreeSet<String>(Arrays.asList("[A8, B8, C8]", "[A8, B8]", "[B8, C8]")), new TreeSet<String>(found));
		assertEquals(3, found.size());
		// 2 kept edges and the unused deletion at penalty 2; one edge for the others
		assertEquals(4.0, results.get(0).getScore(), 0);
		assertEquals(1.0, results.get(2).getScore(), 0);
	}

	@Test
	public void onlyFirstSolutionGivesOne() throws Exception {
		Parameters.getInstance().setNDel(1);
		final MyGraph g = new MyGraph(TestHelper.loadNetwork("A9 pp B9", "B9 pp C9"), new MyPattern(Arrays.asList("A9", "B9", "C9")), new Homologies());
		// Only one solution is asked for; the test checks only that it is not the disconnected
		// pair.
		final List<SubGraphResult> results = new LaunchPseudoBoolean().performOnlyFirstSolution(g, null);
		assertEquals(1, results.size());
		assertFalse(nodes(results.get(0)).equals("[A9, C9]"));
	}
}
