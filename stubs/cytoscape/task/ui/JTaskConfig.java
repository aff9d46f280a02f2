/* Stand-in for the Cytoscape 2.x host, which no registry serves: how the task manager shows a task. */
package cytoscape.task.ui;

public class JTaskConfig {

	private boolean cancelButton;
	private boolean status;

	public void displayCancelButton(boolean cancelButton) {
		this.cancelButton = cancelButton;
	}

	public void displayStatus(boolean status) {
		this.status = status;
	}

	public boolean isCancelButton() {
		return cancelButton;
	}

	public boolean isStatus() {
		return status;
	}
}
