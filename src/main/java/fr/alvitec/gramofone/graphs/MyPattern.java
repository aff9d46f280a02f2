/*
 * Holds a multiset of pattern proteins with one color per protein, kept in four maps that every
 * mutator updates together: per-protein counts, per-color counts, protein to color, and color to
 * proteins. Proteins come from a list, from the header lines of a FASTA file, or from a fixed
 * built-in set; list entries that are a single space or one character long are dropped. The total
 * motif size is the sum of the color counts and is recomputed as proteins are removed. toMultiSet
 * merges the colors of homologous proteins, so afterwards one color can map to several proteins.
 */
package fr.alvitec.gramofone.graphs;

import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.proteins.Homologies;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MyPattern implements Serializable, Cloneable {

	private static final long serialVersionUID = -8173667139838185591L;

	/**
	 * Occurrence count of each protein name; its key set is what getPattern returns.
	 */
	private final HashMap<String, Integer> id2Occurence = new HashMap<>();
	/**
	 * Occurrence count per color; its keys are the pattern's colors, and their sum gives
	 * totalMotifSize.
	 */
	private final HashMap<Integer, Integer> colors2Occurence = new HashMap<>();
	private final HashMap<String, Integer> id2Color = new HashMap<>();
	/**
	 * Reverse of id2Color; a color's set grows past one protein only through toMultiSet or by
	 * copying such a pattern.
	 */
	private final HashMap<Integer, HashSet<String>> color2Id = new HashMap<>();
	private final String patternName;
	private int totalMotifSize;
	public static String NONAMEPATTERN = "NoName";

	/**
	 * Copies the four maps entry by entry, so later puts or removes on this pattern's maps do not
	 * change the source's maps.
	 */
	public MyPattern(MyPattern pattern) {
		id2Occurence.putAll(pattern.id2Occurence);
		colors2Occurence.putAll(pattern.colors2Occurence);
		id2Color.putAll(pattern.id2Color);
		color2Id.putAll(pattern.color2Id);
		patternName = pattern.patternName;
		totalMotifSize = pattern.totalMotifSize;
	}
	
	/**
	 * Builds a fixed pattern of proteins "0" to "3", each with its own color, where "3" occurs
	 * twice; counts 1+1+1+2 give a total motif size of 5.
	 */
	public MyPattern() {
		for (int i = 0; i < 3; i++) {
			id2Occurence.put(Integer.toString(i), 1);
			colors2Occurence.put(i, 1);
			id2Color.put(Integer.toString(i), i);
			HashSet<String> ids = new HashSet<>();
			ids.add(Integer.toString(i));
			color2Id.put(i, ids);
		}
		
		id2Occurence.put(Integer.toString(3), 2);
		colors2Occurence.put(3, 2);
		id2Color.put(Integer.toString(3), 3);
		HashSet<String> ids = new HashSet<>();
		ids.add(Integer.toString(3));
		color2Id.put(3, ids);
		
		patternName = "fake pattern";
		totalMotifSize = computeTotalMotifSize();
	}
	
	public MyPattern(List<String> proteins) {
		this(NONAMEPATTERN, proteins);
	}

	/**
	 * Colors are handed out from 0 in first-seen order, and a repeated protein raises both its own
	 * count and its color's count. Example: ["AB", "CD", "AB"] gives AB color 0 with count 2 and
	 * CD color 1 with count 1, for a total size of 3.
	 */
	public MyPattern(String name, List<String> proteins) {
		patternName = cleanName(name);
		int i = 0;
		for (String protein : proteins) {
			if (!" ".equals(protein) && protein.length() > 1) {
				if (!id2Color.containsKey(protein)) {
					final HashSet<String> id = new HashSet<String>();
					final int color = i++;
					colors2Occurence.put(color, 1);
					id2Color.put(protein, color);
					id.add(protein);
					color2Id.put(color, id);
				} else {
					final int color = id2Color.get(protein);
					colors2Occurence.put(color, colors2Occurence.get(color) + 1);
					// The set already holds this protein, so this add leaves it unchanged.
					color2Id.get(color).add(protein);
				}

				if (!id2Occurence.containsKey(protein))
					id2Occurence.put(protein, 1);
				else
					id2Occurence.put(protein, id2Occurence.get(protein) + 1);
			}
		}
		totalMotifSize = computeTotalMotifSize();
	}

	public MyPattern(String patternFastaFile) {
		this(NONAMEPATTERN, parseFastaFile(patternFastaFile));
	}

	/**
	 * Trims the name and turns each '$', '/' or '\' into a space; for example "a/b$" becomes "a b
	 * ".
	 */
	private String cleanName(String name) {
		StringBuilder sb = new StringBuilder();
		final String toReplace = "$/\\";
		name = name.trim();
		for (int i = 0; i < name.length(); i++) {
			char current = name.charAt(i);
			if (toReplace.indexOf(current) != -1)
				current = ' ';
			sb.append(current);
		}

		return sb.toString();
	}

	/**
	 * Collects the trimmed text after '>' on each header line, in file order, and skips sequence
	 * lines. Errors are reported through Tools.printErrorMessageAndInterrupt, which sets the
	 * interrupt flag and then returns to this method.
	 */
	protected static List<String> parseFastaFile(String patternFastaFile) {
		final LinkedList<String> proteins = new LinkedList<String>();
		if (!Parameters.getInstance().isChoosePatternFastaFile())
			Tools.printErrorMessageAndInterrupt("You cannot choose FASTA file as the pattern if you do not use it !");
		if (patternFastaFile == null)
			Tools.printErrorMessageAndInterrupt("FASTA path is empty !");
		try {
			final BufferedReader br = new BufferedReader(new FileReader(patternFastaFile));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.length() > 0 && line.charAt(0) == '>')
					proteins.add(line.substring(1).trim());
			}
			br.close();
		} catch (FileNotFoundException e) {
			Tools.printErrorMessageAndInterrupt("Cannot find the file " + patternFastaFile);
			e.printStackTrace();
		} catch (IOException e) {
			Tools.printErrorMessageAndInterrupt("IO errrors during the read of " + patternFastaFile);
			e.printStackTrace();
		}
		System.out.println(proteins);
		return proteins;
	}

	/**
	 * Sums the per-color counts, so colors2Occurence must be up to date when this is called.
	 */
	private int computeTotalMotifSize() {
		int size = 0;
		for (int color : getColors())
			size += getOccurence(color);
		return size;
	}

	public int getTotalMotifSize() {
		return totalMotifSize;
	}

	/**
	 * Number of distinct colors, not the number of proteins.
	 */
	public int getColorfulSize() {
		return colors2Occurence.keySet().size();
	}

	public String getName() {
		return patternName;
	}

	/**
	 * Live key-set view of the protein counts, so it reflects later removals.
	 */
	public Set<String> getPattern() {
		return id2Occurence.keySet();
	}
	
	public String getPatternText() {
		StringBuilder sb = new StringBuilder();
		for (String protein : getPattern()) {
			sb.append(protein).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Unboxes the stored color, so an unknown id throws NullPointerException.
	 */
	public int getColor(String id) {
		return id2Color.get(id);
	}

	public HashSet<String> getProteinsFromColor(int color) {
		return color2Id.get(color);
	}

	/**
	 * Looks up a color's count; an absent color throws NullPointerException on unboxing.
	 */
	public int getOccurence(int id) {
		return colors2Occurence.get(id);
	}

	public Set<Integer> getColors() {
		return colors2Occurence.keySet();
	}

	/**
	 * Each protein lowers its own count and its color's count by one, and an entry, with its color
	 * mapping, is removed when its count reaches zero. A count below one throws
	 * IllegalStateException, and an unknown protein throws NullPointerException.
	 */
	protected void removeProteins(Set<String> proteins) {
		for (String protein : proteins) {
			final int color = id2Color.get(protein);
			final int occId = id2Occurence.get(protein);
			final int occColor = colors2Occurence.get(color);

			if (occId == 1) {
				id2Occurence.remove(protein);
				id2Color.remove(protein);
			} else if (occId > 1)
				id2Occurence.put(protein, occId - 1);
			else
				throw new IllegalStateException("This protein got already occurence of 0");

			if (occColor == 1) {
				colors2Occurence.remove(color);
				color2Id.remove(color);
			} else if (occColor > 1) {
				colors2Occurence.put(color, occColor - 1);
				// The protein leaves the color's set only when its own count has just reached
				// zero.
				if (occId == 1)
					color2Id.get(color).remove(protein);
			} else
				throw new IllegalStateException("This color got already occurence of 0");

			// Recomputed after each protein so the total stays equal to the sum of the remaining
			// color counts.
			totalMotifSize = computeTotalMotifSize();
		}
	}

	/**
	 * Gives two proteins the same color when homologies.h between them is not Double.MIN_VALUE.
	 * Each later unseen homolog of a protein takes that protein's color, moves one count from its
	 * old color to the new one, and leaves its old color's set. A protein recolored this way is
	 * marked seen and is never used as a base itself. id2Occurence and totalMotifSize are not
	 * changed.
	 */
	protected void toMultiSet(Homologies homologies) {
		final HashSet<String> seens = new HashSet<String>();
		System.out.println("Set #Of Color = " + colors2Occurence.size());
		System.out.println(colors2Occurence);
		// Color count before merging; if the count differs afterwards, a notice is printed on
		// standard error.
		int initialColorCount = colors2Occurence.size();
		for (String prot : id2Color.keySet()) {
			if (!seens.contains(prot)) {
				seens.add(prot);
				for (String prot2 : id2Color.keySet()) {
					if (!seens.contains(prot2) && !prot.equals(prot2) && homologies.h(prot2, prot) != Double.MIN_VALUE) {
						int colProt = id2Color.get(prot);
						int colProt2 = id2Color.get(prot2);
						seens.add(prot2);
						id2Color.put(prot2, id2Color.get(prot));
						colors2Occurence.put(colProt, colors2Occurence.get(colProt) + 1);
						int occColProt2 = colors2Occurence.get(colProt2);
						if (occColProt2 == 1)
							colors2Occurence.remove(colProt2);
						else if (occColProt2 > 1)
							colors2Occurence.put(colProt2, occColProt2 - 1);
						else
							throw new IllegalStateException("Color " + colProt2 + " already deleted");
						color2Id.get(colProt).add(prot2);
						Set<String> idsOfProt2 = color2Id.get(colProt2);
						if (idsOfProt2.size() == 1)
							color2Id.remove(colProt2);
						else if (idsOfProt2.size() > 1)
							idsOfProt2.remove(prot2);
						else
							throw new IllegalStateException("ids of " + colProt2 + " already empty");
					}
				}
			}
		}

		System.out.println("MultiSet #Of Color = " + colors2Occurence.size());
		System.out.println(colors2Occurence);
		if (initialColorCount != colors2Occurence.size())
			System.err.println("DIFFENT !!!!!!!!!!");
	}
}
