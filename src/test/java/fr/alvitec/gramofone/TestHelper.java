package fr.alvitec.gramofone;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;

import fr.alvitec.gramofone.proteins.Homologies;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads networks and finds Swing components for the tests.
 */
public class TestHelper {

	/**
	 * @return the network of these SIF lines, loaded as the host does it, as the current one
	 */
	public static CyNetwork loadNetwork(String... sifLines) throws IOException {
		return Cytoscape.createNetworkFromFile(write(".sif", sifLines));
	}

	/**
	 * @return homologies where proteins of one family, named by their first letter, are homologous
	 */
	public static Homologies families() {
		return new Homologies() {
			@Override
			public double h(String a, String b) {
				return a.charAt(0) == b.charAt(0) ? 1 : Double.MIN_VALUE;
			}
		};
	}

	public static String write(String suffix, String... lines) throws IOException {
		final File file = File.createTempFile("test", suffix);
		file.deleteOnExit();
		final FileWriter out = new FileWriter(file);
		for (String line : lines)
			out.write(line + "\n");
		out.close();
		return file.getPath();
	}

	public static <T> List<T> find(Component root, Class<T> type) {
		final List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				found.addAll(find(child, type));
		return found;
	}
}
