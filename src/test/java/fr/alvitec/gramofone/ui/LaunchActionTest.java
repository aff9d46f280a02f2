/*
 * Drives a whole launch: loads the current network, builds a LaunchAction with a pattern, then
 * reads the results table from the host's east panel. It checks that the best solution comes first
 * and that each solution adds two networks. A null or blank pattern must set the interrupted flag
 * and add no network.
 */
package fr.alvitec.gramofone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytoscape.Cytoscape;

import fr.alvitec.gramofone.TestHelper;
import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.graphs.MyPattern;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.Before;
import org.junit.Test;

public class LaunchActionTest {

	@Before
	public void setUp() {
		Parameters.getInstance().setDefault();
		Parameters.getInstance().interrupt(false);
	}

	@Test
	public void launchShowsTheSolutionsBestFirst() throws Exception {
		// A-B-C is a triangle: 3 kept edges; D-E holds one edge only and needs a deletion.
		TestHelper.loadNetwork("A1 pp B1 C1", "B1 pp C1", "D1 pp E1", "A1 pp X1");
		// One deletion is allowed; the triangle needs none and scores 3 edges + 1 unused deletion
		// at the default penalty 1 = 4.0.
		Parameters.getInstance().setNDel(1);
		// loadedNetworks is static and keeps growing across tests, so counts are compared with the
		// size before the launch.
		final int networksBefore = LaunchAction.loadedNetworks.size();

		// Building the action alone runs the search and shows the results.
		new LaunchAction(new MyPattern(Arrays.asList("A1", "B1", "C1")));

		// The first JTable under the east panel is the results table.
		final JTable table = TestHelper.find(Cytoscape.getDesktop().getCytoPanel(SwingConstants.EAST), JTable.class).get(0);
		assertTrue(Cytoscape.getDesktop().getCytoPanel(SwingConstants.EAST).isVisible());
		final String best = (String) table.getValueAt(0, 1);
		assertTrue(best, best.contains("Score = 4.0") && best.contains("Rank = 1") && best.contains("Nb Nodes = 3") && best.contains("Nb Del = 0"));
		for (int row = 1; row < table.getRowCount(); row++)
			assertTrue(table.getValueAt(row, 1).toString().contains("Nb Del = 1"));
		// each solution makes its network and the one with its neighbours
		assertEquals(networksBefore + 2 * table.getRowCount(), LaunchAction.loadedNetworks.size());
	}

	@Test
	public void launchWithoutPatternStops() throws Exception {
		TestHelper.loadNetwork("A1 pp B1");
		final int networksBefore = LaunchAction.loadedNetworks.size();
		new LaunchAction(null);
		assertTrue(Parameters.getInstance().isInterrupted());
		assertEquals(networksBefore, LaunchAction.loadedNetworks.size());
		Parameters.getInstance().interrupt(false);
		// A pattern made only of blank entries stops the launch like a null one.
		new LaunchAction(new MyPattern(Arrays.asList(" ", "")));
		assertTrue(Parameters.getInstance().isInterrupted());
		assertEquals(networksBefore, LaunchAction.loadedNetworks.size());
	}
}
