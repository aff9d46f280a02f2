/* Stand-in for the Cytoscape 2.x host, which no registry serves: a long job that the host's task
 * manager runs. */
package cytoscape.task;

public interface Task {

	void run();

	/** Asks the job to stop (the Cancel button). */
	void halt();

	void setTaskMonitor(TaskMonitor taskMonitor);

	String getTitle();
}
