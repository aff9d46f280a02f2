/* Stand-in for the Cytoscape 2.x host, which no registry serves: runs a task on its own thread
 * behind a modal dialog showing its status and a Cancel button, and returns once it has ended.
 * Without a display, it runs the task on the calling thread and prints its status. */
package cytoscape.task.util;

import cytoscape.task.Task;
import cytoscape.task.TaskMonitor;
import cytoscape.task.ui.JTaskConfig;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class TaskManager {

	public static boolean executeTask(final Task task, JTaskConfig config) {
		if (GraphicsEnvironment.isHeadless()) {
			task.setTaskMonitor(new TaskMonitor() {
				public void setStatus(String message) {
					System.out.println(task.getTitle() + ": " + message);
				}
			});
			task.run();
			return true;
		}

		final JDialog dialog = new JDialog((Frame) null, task.getTitle(), true);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		final JLabel status = new JLabel(task.getTitle());
		status.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		if (config.isStatus())
			dialog.add(status, BorderLayout.CENTER);
		if (config.isCancelButton()) {
			final JButton cancel = new JButton("Cancel");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					task.halt();
				}
			});
			dialog.add(cancel, BorderLayout.SOUTH);
		}
		task.setTaskMonitor(new TaskMonitor() {
			public void setStatus(final String message) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						status.setText(message);
					}
				});
			}
		});
		// The task starts once the dialog is open, so that its end always closes an open dialog.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				new Thread(new Runnable() {
					public void run() {
						try {
							task.run();
						} finally {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									dialog.dispose();
								}
							});
						}
					}
				}).start();
			}
		});
		dialog.setSize(400, 120);
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		return true;
	}
}
