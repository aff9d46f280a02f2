package fr.alvitec.gramofone.graphs;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Scanner;

/**
 * The predefined patterns: well-known protein complexes of a few species, read from the
 * resource patterns.txt (one line a pattern: species, name and proteins, tab separated).
 */
public class DefinedPatterns {

	private final LinkedHashMap<String, LinkedList<MyPattern>> patterns = new LinkedHashMap<String, LinkedList<MyPattern>>();

	public DefinedPatterns() {
		final Scanner scanner = new Scanner(DefinedPatterns.class.getResourceAsStream("patterns.txt"), "UTF-8");
		while (scanner.hasNextLine()) {
			final String[] fields = scanner.nextLine().split("\t");
			if (fields.length < 3)
				continue;
			if (!patterns.containsKey(fields[0]))
				patterns.put(fields[0], new LinkedList<MyPattern>());
			patterns.get(fields[0]).add(new MyPattern(fields[1], Arrays.asList(fields[2].split(" "))));
		}
		scanner.close();
	}

	/**
	 * @return a new list of the species, which the caller may change
	 */
	public LinkedList<String> getSpecies() {
		return new LinkedList<String>(patterns.keySet());
	}

	public LinkedList<MyPattern> getPatterns(String species) {
		return patterns.get(species);
	}

	/**
	 * @return the pattern of that species with that name, or null
	 */
	public MyPattern getPattern(String species, String name) {
		for (MyPattern pattern : patterns.get(species))
			if (pattern.getName().equals(name))
				return pattern;
		return null;
	}
}
