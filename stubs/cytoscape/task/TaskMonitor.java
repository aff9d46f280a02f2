/* Stand-in for the Cytoscape 2.x host, which no registry serves: where a task reports its status. */
package cytoscape.task;

public interface TaskMonitor {

	void setStatus(String message);
}
