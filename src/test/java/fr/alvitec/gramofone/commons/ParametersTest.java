/*
 * Checks that saved Parameters come back after the singleton is reset and that the main panel's
 * Load Default button restores the default options.
 */
package fr.alvitec.gramofone.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import fr.alvitec.gramofone.TestHelper;
import fr.alvitec.gramofone.ui.MainPanel;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;

import org.junit.Test;

public class ParametersTest {

	@Test
	public void savedSettingsComeBackAfterARestart() throws Exception {
		new File(System.getProperty("user.home")).mkdirs();
		final Parameters saved = Parameters.getInstance();
		saved.setDefault();
		saved.setNIns(3);
		saved.setHomologieThreshold(25);
		saved.setFastaAsPattern(true);
		saved.setPatternFastaFile("/data/pattern.fasta");
		// The interrupted flag is set before saving, yet the reloaded copy must report false.
		saved.interrupt(true);
		saved.serialize();

		// a restart: the next getInstance reads the saved file
		final Field instance = Parameters.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field through reflection makes the next getInstance build a new
		// object, as after a restart.
		instance.set(null, null);
		final Parameters read = Parameters.getInstance();
		assertNotSame(saved, read);
		assertEquals(3, read.getNIns());
		assertEquals(25, read.getHomologieThreshold(), 0);
		assertTrue(read.isChooseFastaAsPattern());
		assertEquals("/data/pattern.fasta", read.getPatternFastaFile());
		assertFalse(read.isInterrupted());
		// Defaults are saved again so that later runs start from them.
		read.setDefault();
		read.serialize();
	}

	@Test
	public void loadDefaultPutsTheOptionsBack() {
		// Three non-default values; after the click the expected defaults are 0, 1 and false.
		Parameters.getInstance().setNDel(4);
		Parameters.getInstance().setDelPenalty(7);
		Parameters.getInstance().setOnlyFirstSolution(true);
		final MainPanel panel = new MainPanel();
		// The button is found by its text, so a new label breaks this test.
		for (JButton button : TestHelper.find(panel.getJPanel(), JButton.class))
			if (button.getText().equals("Load Default"))
				button.doClick();
		assertEquals(0, Parameters.getInstance().getNDel());
		assertEquals(1, Parameters.getInstance().getDelPenalty());
		assertFalse(Parameters.getInstance().isOnlyFirstSolution());
	}
}
