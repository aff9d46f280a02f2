/*
 * Runs one pattern search for the host's task manager. run computes homologies, builds a MyGraph,
 * then asks LaunchPseudoBoolean for all solutions or only the first, depending on
 * onlyFirstSolution. Cancel reaches the work only through the interrupt flag shared in Parameters.
 */
package fr.alvitec.gramofone.ui;

import cytoscape.CyNetwork;
import cytoscape.task.Task;
import cytoscape.task.TaskMonitor;

import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.graphs.MyGraph;
import fr.alvitec.gramofone.graphs.MyPattern;
import fr.alvitec.gramofone.graphs.SubGraphResult;
import fr.alvitec.gramofone.pb.LaunchPseudoBoolean;
import fr.alvitec.gramofone.proteins.Homologies;

import java.util.ArrayList;

import org.sat4j.specs.TimeoutException;

/**
 * The search run by the host's task manager: homologies, graph, then the solver. Its status shows
 * the current step and the number of solutions found so far; Cancel stops the solver.
 */
public class GMTask implements Task {

	private final MyPattern pattern;
	private final CyNetwork network;
	private TaskMonitor taskMonitor;
	/**
	 * Stays null when the search stopped before the solver.
	 */
	private ArrayList<SubGraphResult> results;

	public GMTask(MyPattern pattern, CyNetwork network) {
		this.pattern = pattern;
		this.network = network;
	}

	public void run() {
		updateStatusText("Computing homologies...");
		final Homologies homologies = new Homologies();
		// A Cancel during the homology step ends run here.
		if (Parameters.getInstance().isInterrupted())
			return;
		updateStatusText("Building the graph...");
		final MyGraph graph = new MyGraph(network, pattern, homologies);
		final LaunchPseudoBoolean launcher = new LaunchPseudoBoolean();
		if (!Parameters.getInstance().isOnlyFirstSolution()) {
			results = launcher.perform(graph, this);
			return;
		}
		try {
			// A timeout leaves an empty list rather than null, so LaunchAction still opens the
			// results panel.
			results = launcher.performOnlyFirstSolution(graph, this);
		} catch (TimeoutException e) {
			results = new ArrayList<SubGraphResult>();
			System.out.println("Timeout, sorry!");
		}
	}

	public void halt() {
		// Only sets the shared flag and does not stop the thread; run and the code it calls must
		// check it.
		Parameters.getInstance().interrupt(true);
	}

	public void setTaskMonitor(TaskMonitor taskMonitor) {
		this.taskMonitor = taskMonitor;
	}

	public String getTitle() {
		return Parameters.getInstance().getPluginName() + " search";
	}

	public void updateStatusText(String text) {
		// The monitor stays null until the host calls setTaskMonitor, so earlier updates are
		// dropped.
		if (taskMonitor != null)
			taskMonitor.setStatus(text);
	}

	public void updateStatus(int nbSolutions) {
		updateStatusText(nbSolutions + " solution(s) found");
	}

	public ArrayList<SubGraphResult> getResults() {
		return results;
	}
}
