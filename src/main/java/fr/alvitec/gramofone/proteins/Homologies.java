package fr.alvitec.gramofone.proteins;

import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.graphs.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Homology scores between protein ids. A protein is homologous to itself; other pairs come from
 * an all against all BLAST of the FASTA files in use. A pair scores -log10(e-value), or the
 * LogEZero value when the e-value is 0, and counts only when its score reaches the threshold.
 */
public class Homologies {

	/**
	 * Best score of each homologous pair, stored both ways round.
	 */
	private final HashMap<String, HashMap<String, Double>> scores = new HashMap<String, HashMap<String, Double>>();

	/**
	 * Runs BLAST on the pattern and/or network FASTA files chosen in the parameters. On a missing
	 * file or a failed run, the error is shown and the analysis interrupted.
	 */
	public Homologies() {
		final Parameters parameters = Parameters.getInstance();
		final List<String> fastaFiles = new ArrayList<String>();
		if (parameters.isChoosePatternFastaFile())
			fastaFiles.add(parameters.getPatternFastaFile());
		if (parameters.isChooseNetworkFastaFile())
			fastaFiles.add(parameters.getNetworkFastaFile());
		if (!fastaFiles.isEmpty())
			blastAllAgainstAll(fastaFiles);
	}

	/**
	 * @return the homology score of a and b, or exactly Double.MIN_VALUE when they are not
	 *         homologous
	 */
	public double h(String a, String b) {
		if (a.equals(b))
			return Parameters.getInstance().getLogEValue();
		final HashMap<String, Double> scoresOfA = scores.get(a);
		if (scoresOfA == null || !scoresOfA.containsKey(b))
			return Double.MIN_VALUE;
		return scoresOfA.get(b);
	}

	private void blastAllAgainstAll(List<String> fastaFiles) {
		// Sequences are renamed by their index, so BLAST sees short ids whatever the headers hold.
		final List<String> ids = new ArrayList<String>();
		try {
			final File dir = Files.createTempDirectory("blast").toFile();
			final File sequences = new File(dir, "sequences.fasta");
			final PrintWriter out = new PrintWriter(new FileWriter(sequences));
			for (String fastaFile : fastaFiles) {
				if (fastaFile == null || !new File(fastaFile).isFile()) {
					out.close();
					Tools.printErrorMessageAndInterrupt("Cannot find the file " + fastaFile);
					return;
				}
				final BufferedReader br = new BufferedReader(new FileReader(fastaFile));
				String line;
				while ((line = br.readLine()) != null) {
					if (line.length() > 0 && line.charAt(0) == '>') {
						out.println(">" + ids.size());
						ids.add(line.substring(1).trim());
					} else
						out.println(line);
				}
				br.close();
			}
			out.close();

			final File result = new File(dir, "result.tsv");
			final String blastPath = Parameters.getInstance().getPathBlast();
			if (!run(dir, blastPath + "makeblastdb", "-in", sequences.getPath(), "-dbtype", "prot", "-out", new File(dir, "db").getPath())
					|| !run(dir, blastPath + "blastp", "-query", sequences.getPath(), "-db", new File(dir, "db").getPath(), "-outfmt", "6 qseqid sseqid evalue", "-out", result.getPath()))
				return;
			readResult(result, ids);
			for (File f : dir.listFiles())
				f.delete();
			dir.delete();
		} catch (IOException e) {
			Tools.printErrorMessageAndInterrupt("BLAST failed: " + e.getMessage());
		}
	}

	/**
	 * Runs one BLAST+ command, its output going to a log file in dir.
	 * 
	 * @return true when it ended well; otherwise the error is shown
	 */
	private boolean run(File dir, String... command) {
		try {
			final Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, "blast.log")).start();
			if (process.waitFor() == 0)
				return true;
			Tools.printErrorMessageAndInterrupt("BLAST failed: " + command[0] + " ended with " + process.exitValue() + ", see " + dir);
		} catch (IOException e) {
			Tools.printErrorMessageAndInterrupt("Cannot run " + command[0] + ": " + e.getMessage());
		} catch (InterruptedException e) {
			Tools.printErrorMessageAndInterrupt("BLAST interrupted");
		}
		return false;
	}

	private void readResult(File result, List<String> ids) throws IOException {
		final double threshold = Parameters.getInstance().getHomologieThreshold();
		final BufferedReader br = new BufferedReader(new FileReader(result));
		String line;
		while ((line = br.readLine()) != null) {
			final String[] columns = line.split("\t");
			final String a = ids.get(Integer.parseInt(columns[0]));
			final String b = ids.get(Integer.parseInt(columns[1]));
			final double eValue = Double.parseDouble(columns[2]);
			final double score = eValue == 0 ? Parameters.getInstance().getLogEValue() : -Math.log10(eValue);
			if (score >= threshold && score > h(a, b)) {
				put(a, b, score);
				put(b, a, score);
			}
		}
		br.close();
	}

	private void put(String a, String b, double score) {
		if (!scores.containsKey(a))
			scores.put(a, new HashMap<String, Double>());
		scores.get(a).put(b, score);
	}
}
