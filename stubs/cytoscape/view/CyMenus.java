/* Stand-in for the Cytoscape 2.x host, which no registry serves: the desktop's menu bar, whose
 * Plugins menu receives the plug-ins' actions. */
package cytoscape.view;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class CyMenus {

	private final JMenuBar menuBar = new JMenuBar();
	private final JMenu operationsMenu = new JMenu("Plugins");

	public CyMenus() {
		menuBar.add(operationsMenu);
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public JMenu getOperationsMenu() {
		return operationsMenu;
	}
}
