/* Stand-in for the Cytoscape 2.x host, which no registry serves: its start. It opens the desktop,
 * loads the SIF network named first on the command line as the current network, and creates the
 * plug-in class named second. */
package cytoscape;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class CyMain {

	public static void main(final String[] args) throws Exception {
		Cytoscape.createNetworkFromFile(args[0]);
		final Class<?> plugin = Class.forName(args[1]);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				final JFrame frame = new JFrame("Cytoscape host stand-in - " + args[0]);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setContentPane(Cytoscape.getDesktop());
				frame.setSize(1100, 800);
				frame.setVisible(true);
				try {
					plugin.getConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				Cytoscape.createNetworkView(Cytoscape.getCurrentNetwork());
			}
		});
	}
}
