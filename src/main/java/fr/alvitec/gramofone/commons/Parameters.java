/*
 * Holds the plugin's settings as one shared instance that getInstance creates on first call, by
 * reading the saved file back or, when that fails, by running setDefault. Other code reads and
 * changes the settings through getters and setters on that instance. The changes reach the file
 * only when serialize is called. The interrupted flag is transient, so an instance read back from
 * the file starts with it false; GMTask.halt sets it and GMTask.run checks it between steps.
 * isModeBatch reports whether the JVM runs headless.
 */
package fr.alvitec.gramofone.commons;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The settings of the plugin, shared by the panel, the homology search and the solver. They are
 * saved under the user's home at each launch and read back at the next start.
 */
public class Parameters implements Serializable {

	/**
	 * Must stay unchanged for files saved earlier to be read back; a mismatch makes readObject
	 * throw InvalidClassException, an IOException, so getInstance falls back to defaults.
	 */
	private static final long serialVersionUID = 2978312860361487651L;

	private static final String PLUGIN_NAME = "gramofone";

	/**
	 * With PLUGIN_NAME this is the hidden file ".gramofone.parameters" in the user's home
	 * directory.
	 */
	private static final File SAVE_FILE = new File(System.getProperty("user.home"), "." + PLUGIN_NAME + ".parameters");

	/**
	 * Static, so it is not part of the serialized form.
	 */
	private static Parameters instance;

	/**
	 * Fields added later get Java defaults (0, false, null), not setDefault values, when an older
	 * file is read, because deserialization does not run the constructor.
	 */
	private int nIns;
	private int nDel;
	private int insPenalty;
	private int delPenalty;
	private int timeOut;
	private double homologieThreshold;
	private double logEValue;
	private boolean multiSetHomologsPattern;
	private boolean chooseFastaAsPattern;
	private boolean choosePatternFastaFile;
	private boolean chooseNetworkFastaFile;
	private boolean onlyFirstSolution;
	private String patternFastaFile;
	private String networkFastaFile;
	private String pathBlast;

	/**
	 * The stop flag is not saved.
	 */
	private transient boolean interrupted;

	/**
	 * Private, so getInstance is the only way to get an instance in normal use.
	 */
	private Parameters() {
		setDefault();
	}

	/**
	 * @return the settings, read back from the saved file the first time when it exists
	 */
	public static synchronized Parameters getInstance() {
		// The method is synchronized, so concurrent first calls share one instance.
		if (instance == null) {
			if (SAVE_FILE.exists()) {
				try {
					final ObjectInputStream in = new ObjectInputStream(new FileInputStream(SAVE_FILE));
					instance = (Parameters) in.readObject();
					in.close();
				} catch (IOException | ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Covers both cases: no saved file, or a read that threw and left instance null.
			if (instance == null)
				instance = new Parameters();
		}
		return instance;
	}

	/**
	 * Puts every setting back to its default value.
	 */
	public void setDefault() {
		// With nIns 0, MyGraph drops every node homologous to no pattern protein.
		nIns = 0;
		nDel = 0;
		insPenalty = 1;
		delPenalty = 1;
		timeOut = 60;
		// Homologies keeps a pair only when -log10(e-value) >= 10, i.e. an e-value of 1e-10 or
		// less.
		homologieThreshold = 10;
		// The score given to an e-value of exactly 0, and to a protein paired with itself.
		logEValue = 200;
		multiSetHomologsPattern = false;
		chooseFastaAsPattern = false;
		choosePatternFastaFile = false;
		chooseNetworkFastaFile = false;
		onlyFirstSolution = false;
		patternFastaFile = "";
		networkFastaFile = "";
		pathBlast = "";
	}

	/**
	 * Writes the settings to the file read back by getInstance.
	 */
	public void serialize() {
		try {
			// Overwrites the whole file; interrupted is not written, being transient.
			final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(SAVE_FILE));
			out.writeObject(this);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void interrupt(boolean interrupted) {
		// GMTask.halt sets this to true; GMTask.run reads it after the homology step.
		this.interrupted = interrupted;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	/**
	 * @return true when there is no display to show dialogs on
	 */
	public boolean isModeBatch() {
		// True when the JVM has no display, keyboard or mouse.
		return GraphicsEnvironment.isHeadless();
	}

	public String getPluginName() {
		return PLUGIN_NAME;
	}

	public int getNIns() {
		return nIns;
	}

	public void setNIns(int nIns) {
		this.nIns = nIns;
	}

	public int getNDel() {
		return nDel;
	}

	public void setNDel(int nDel) {
		this.nDel = nDel;
	}

	public int getInsPenalty() {
		return insPenalty;
	}

	public void setInsPenalty(int insPenalty) {
		this.insPenalty = insPenalty;
	}

	public int getDelPenalty() {
		return delPenalty;
	}

	public void setDelPenalty(int delPenalty) {
		this.delPenalty = delPenalty;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public double getHomologieThreshold() {
		return homologieThreshold;
	}

	public void setHomologieThreshold(double homologieThreshold) {
		this.homologieThreshold = homologieThreshold;
	}

	public double getLogEValue() {
		return logEValue;
	}

	public void setLogEValue(double logEValue) {
		this.logEValue = logEValue;
	}

	public boolean isMultiSetHomologsPattern() {
		return multiSetHomologsPattern;
	}

	public void setMultiSetHomologsPattern(boolean multiSetHomologsPattern) {
		this.multiSetHomologsPattern = multiSetHomologsPattern;
	}

	public boolean isChooseFastaAsPattern() {
		return chooseFastaAsPattern;
	}

	public void setFastaAsPattern(boolean chooseFastaAsPattern) {
		this.chooseFastaAsPattern = chooseFastaAsPattern;
	}

	public boolean isChoosePatternFastaFile() {
		return choosePatternFastaFile;
	}

	public void setChoosePatternFastaFile(boolean choosePatternFastaFile) {
		this.choosePatternFastaFile = choosePatternFastaFile;
	}

	public boolean isChooseNetworkFastaFile() {
		return chooseNetworkFastaFile;
	}

	public void setChooseNetworkFastaFile(boolean chooseNetworkFastaFile) {
		this.chooseNetworkFastaFile = chooseNetworkFastaFile;
	}

	public boolean isOnlyFirstSolution() {
		return onlyFirstSolution;
	}

	public void setOnlyFirstSolution(boolean onlyFirstSolution) {
		this.onlyFirstSolution = onlyFirstSolution;
	}

	public String getPatternFastaFile() {
		// Read by Homologies only when choosePatternFastaFile is true.
		return patternFastaFile;
	}

	public void setPatternFastaFile(String patternFastaFile) {
		this.patternFastaFile = patternFastaFile;
	}

	public String getNetworkFastaFile() {
		// Read by Homologies only when chooseNetworkFastaFile is true.
		return networkFastaFile;
	}

	public void setNetworkFastaFile(String networkFastaFile) {
		this.networkFastaFile = networkFastaFile;
	}

	public String getPathBlast() {
		// Homologies puts this directly in front of "makeblastdb" and "blastp", so it must end
		// with a path separator; left empty, the commands are looked up on the PATH.
		return pathBlast;
	}

	public void setPathBlast(String pathBlast) {
		this.pathBlast = pathBlast;
	}
}
