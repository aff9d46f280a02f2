/*
 * Exercises the main panel and the Plugins menu entry. Choosing a species then a predefined
 * pattern fills the text area, and Load Default puts every option back, both in Parameters and in
 * the fields. Clicking the menu entry twice opens a single tab in the west panel; Close removes it
 * and hides the east panel, and the next click opens a new panel.
 */
package fr.alvitec.gramofone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import cytoscape.Cytoscape;
import cytoscape.view.cytopanels.CytoPanel;

import fr.alvitec.gramofone.TestHelper;
import fr.alvitec.gramofone.commons.Parameters;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.junit.Test;

public class StartPanelTest {

	@Test
	public void predefinedPatternsFillTheTextArea() {
		final MainPanel panel = new MainPanel();
		// TestHelper.find walks the components depth first, so the first combo found is the
		// species one and the second the patterns one.
		final JComboBox species = TestHelper.find(panel.getJPanel(), JComboBox.class).get(0);
		final JComboBox patterns = TestHelper.find(panel.getJPanel(), JComboBox.class).get(1);
		final JTextArea text = TestHelper.find(panel.getJPanel(), JTextArea.class).get(0);
		assertEquals("--choose a specie--", species.getSelectedItem());

		species.setSelectedItem("Saccharomyces cerevisiae");
		assertEquals("--", patterns.getItemAt(0));
		patterns.setSelectedItem("Cohesin complex");
		// The proteins are compared as a set, so their line order does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("SMC1", "SMC3", "MCD1", "IRR1")), new HashSet<String>(Arrays.asList(text.getText().split("\n"))));

		patterns.setSelectedItem("--");
		// Choosing "--" empties the text area.
		assertEquals("", text.getText());
	}

	@Test
	public void loadDefaultRefreshesEveryOption() {
		final MainPanel panel = new MainPanel();
		for (JFormattedTextField field : TestHelper.find(panel.getJPanel(), JFormattedTextField.class))
			field.setValue(7);
		// Setting a field's value writes through to Parameters, so the timeout reads 7.
		assertEquals(7, Parameters.getInstance().getTimeOut());
		for (JButton button : TestHelper.find(panel.getJPanel(), JButton.class))
			if (button.getText().equals("Load Default"))
				button.doClick();
		// The default timeout is 60.
		assertEquals(60, Parameters.getInstance().getTimeOut());
		for (JFormattedTextField field : TestHelper.find(panel.getJPanel(), JFormattedTextField.class))
			assertFalse(field.getToolTipText(), field.getText().startsWith("7"));
	}

	@Test
	public void menuOpensOnePanelAndCloseRemovesIt() {
		new Plugin();
		final JMenu menu = Cytoscape.getDesktop().getCyMenus().getOperationsMenu();
		// The Plugin constructor adds its entry at the end of the menu, so the last item is this
		// plugin's.
		final JMenuItem item = menu.getItem(menu.getItemCount() - 1);
		final CytoPanel west = Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
		item.doClick();
		// The second click reuses the kept panel, so one tab remains.
		item.doClick();
		assertEquals(1, west.getTabCount());
		assertTrue(west.isVisible());
		final java.awt.Component opened = west.getComponentAt(0);

		for (JButton button : TestHelper.find(opened, JButton.class))
			if (button.getText().startsWith("Close"))
				button.doClick();
		assertEquals(0, west.getTabCount());
		assertFalse(Cytoscape.getDesktop().getCytoPanel(SwingConstants.EAST).isVisible());

		item.doClick();
		assertEquals(1, west.getTabCount());
		// After Close the panel object is new, not the one opened before.
		assertNotSame(opened, west.getComponentAt(0));
	}
}
