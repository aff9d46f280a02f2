/*
 * Its constructor checks the pattern and the current network, runs a GMTask through the host's
 * TaskManager, then puts its solutions in the east panel. The static resultsPanel lasts across
 * launches, so each launch can remove the tab left by the previous one.
 */
package fr.alvitec.gramofone.ui;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.task.ui.JTaskConfig;
import cytoscape.task.util.TaskManager;
import cytoscape.view.cytopanels.CytoPanel;
import cytoscape.view.cytopanels.CytoPanelState;

import fr.alvitec.gramofone.graphs.MyPattern;
import fr.alvitec.gramofone.graphs.Tools;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Searches the pattern in the current network, then shows the solutions in the east panel,
 * replacing those of the previous launch.
 */
public class LaunchAction {

	/**
	 * The networks made for the solutions.
	 */
	public static final List<CyNetwork> loadedNetworks = new ArrayList<CyNetwork>();

	/**
	 * Static, so a later launch can find and remove this panel.
	 */
	private static ResultsPanel resultsPanel;

	public LaunchAction(MyPattern pattern) {
		final CyNetwork network = Cytoscape.getCurrentNetwork();
		if (pattern == null || pattern.getTotalMotifSize() == 0) {
			Tools.printErrorMessageAndInterrupt("The pattern is empty !");
			return;
		}
		if (network == null || network.getNodeCount() == 0) {
			Tools.printErrorMessageAndInterrupt("There is no network to search in !");
			return;
		}

		final GMTask task = new GMTask(pattern, network);
		final JTaskConfig config = new JTaskConfig();
		config.displayCancelButton(true);
		config.displayStatus(true);
		// The results are read right after this call, so it must return only once run has ended.
		TaskManager.executeTask(task, config);
		// Null means the search stopped before the solver; an empty list still opens the panel.
		if (task.getResults() == null)
			return;

		final CytoPanel cytoPanel = Cytoscape.getDesktop().getCytoPanel(SwingConstants.EAST);
		if (resultsPanel != null)
			cytoPanel.remove(resultsPanel.getJPanel());
		resultsPanel = new ResultsPanel(task.getResults());
		cytoPanel.add("Results", resultsPanel.getJPanel());
		cytoPanel.setSelectedIndex(cytoPanel.indexOfComponent(resultsPanel.getJPanel()));
		// Docks the east panel so the new Results tab is visible.
		cytoPanel.setState(CytoPanelState.DOCK);
	}
}
