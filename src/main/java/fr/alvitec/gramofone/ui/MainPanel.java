package fr.alvitec.gramofone.ui;

import cytoscape.Cytoscape;
import cytoscape.view.CytoscapeDesktop;
import cytoscape.view.cytopanels.CytoPanel;
import cytoscape.view.cytopanels.CytoPanelState;

import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.graphs.DefinedPatterns;
import fr.alvitec.gramofone.graphs.MyPattern;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Builds the plugin's main Swing panel and keeps the Parameters singleton in step with it.
 * Checkboxes and number fields write to Parameters as soon as they change. The file and blast path
 * fields are copied to Parameters only when Launch is pressed.
 */
public class MainPanel {

	/***
	 * Panel to display
	 */
	private final JPanel jPanel = new JPanel();

	/***
	 * Number Format 
	 */
	private final DecimalFormat decFormat = new DecimalFormat();

	/***
	 * String to display by default in textarea
	 */
	private final String defaultPatternText = "Enter a pattern or choose a predifined one bellow";

	/***
	 * Boolean to check if the pattern text area has been click yet.
	 */
	private static boolean HAS_BEEN_CLICKED = false;

	/***
	 * Combo Box to choose a predifined pattern
	 */
	private final JComboBox choosePattern = new JComboBox();

	/***
	 * Text Area to enter a pattern
	 */
	private final JTextArea patternTextArea = new JTextArea();

	/***
	 * Text field to choose fasta pattern file
	 */
	private final JTextField fastaPatternFile = new JTextField();

	/***
	 * Text field to choose fasta network file
	 */
	private final JTextField fastaNetworkFile = new JTextField();

	/***
	 * Text field to write the blast path bin
	 */
	private final JTextField blastPathText = new JTextField();

	/**
	 * FormattedTextfield for insertion value
	 */
	private final JFormattedTextField nInsFormattedTextField = new JFormattedTextField(decFormat);

	/**
	 * FormattedTextfield for deletion value
	 */
	private final JFormattedTextField nDelFormattedTextField = new JFormattedTextField(decFormat);

	/**
	 * FormattedTextfield for insertion penalty
	 */
	private final JFormattedTextField insPenaltyFormattedTextField = new JFormattedTextField(decFormat);

	/**
	 * FormattedTextfield for deletion penalty
	 */
	private final JFormattedTextField delPenaltyFormattedTextField = new JFormattedTextField(decFormat);

	/**
	 * FormattedTextfield for Blast Threshold
	 */
	private final JFormattedTextField thresholdFormattedTextField = new JFormattedTextField(decFormat);

	/**
	 * FormattedTextField for Blast LogEZero Value
	 */
	private final JFormattedTextField logZeroFormattedTextField = new JFormattedTextField(decFormat);

	/**
	 * FormattedTextField for the solver timeout
	 */
	private final JFormattedTextField timeOutFormattedTextField = new JFormattedTextField(decFormat);


	/**
	 * Create the graphic elements in the jpanel
	 */
	public MainPanel(){
		super();
		// Every formatted field below shares this one format, so each of them commits whole
		// numbers only. The threshold and LogEZero fields are filled with Double.toString text
		// such as "10.0", and that text is committed as 10 because parsing stops at the decimal
		// point.
		decFormat.setParseIntegerOnly(true);
		jPanel.setLayout(new BorderLayout());

		JPanel topPanel = createTopPanel();
		JPanel bottomPanel = createBottomPanel();

		// Only the north and south regions are filled; the center is left empty.
		jPanel.add(topPanel, BorderLayout.NORTH);
		jPanel.add(bottomPanel, BorderLayout.SOUTH);
	}

	public JPanel getJPanel() {
		return jPanel;
	}

	/***
	 * Create the top panel (the centrale panel)
	 * 
	 * @return the panel
	 */
	private JPanel createTopPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

		// The sections are stacked top to bottom in the order they are added.
		topPanel.add(createPatternPanel());
		topPanel.add(createFastaPanel());
		topPanel.add(createBlastPanel());
		topPanel.add(createOptionPanel());
		topPanel.add(createButtonsOptionPanel());

		return topPanel;
	}

	/***
	 * Create graphic parts to get or enter the wanted motif
	 * 
	 * @return the created panel
	 */
	private Component createPatternPanel() {
		final DefinedPatterns definedPatterns = new DefinedPatterns();

		// Get predifined patterns.
		final String firstSpecie = "--choose a specie--";
		final String firstPattern = "--";
		LinkedList<String> speciesList = definedPatterns.getSpecies();
		// The placeholder is inserted at index 0 so that it is the item selected at start.
		speciesList.add(0, firstSpecie);
		final JComboBox chooseSpecie = new JComboBox(speciesList.toArray());
		choosePattern.addItem(firstPattern);

		// Modify textarea for pattern.
		patternTextArea.setText(defaultPatternText);
		patternTextArea.setRows(5);
		patternTextArea.setColumns(3);
		patternTextArea.setLineWrap(true);
		patternTextArea.setWrapStyleWord(true);
		patternTextArea.addFocusListener(new FocusListener() {
			// Tracked per text area. The default text is selected only on its first focus, so the
			// first keystroke replaces it.
			private boolean firstTime = true;

			@Override
			public void focusGained(FocusEvent e) {
				if (firstTime) {
					patternTextArea.selectAll();
					firstTime = false;
				}
				HAS_BEEN_CLICKED = true;
			}

			@Override
			public void focusLost(FocusEvent e) {
				// NOTHING
			}
		});

		// Action when a species has been selected.
		chooseSpecie.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String specie = (String) e.getItem();
					// Emptying the combo box and then adding the placeholder makes the placeholder
					// the selected item. That fires the pattern listener below, so picking any
					// species also empties the pattern text area.
					choosePattern.removeAllItems();
					choosePattern.addItem(firstPattern);
					if (specie.equals(firstSpecie))
						return;
					LinkedList<MyPattern> patternsList = definedPatterns.getPatterns(specie);
					for (MyPattern pattern : patternsList)
						choosePattern.addItem(pattern.getName());
				}
			}
		});

		// Action when a pattern has been selected.
		choosePattern.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String patternName = (String) e.getItem();
					// The text is cleared before the placeholder check. Choosing "--" therefore
					// leaves the area empty rather than restoring the default text, and
					// parseTextArea will then no longer return null.
					patternTextArea.setText("");
					if (patternName.equals(firstPattern))
						return;
					// The species is read when the pattern is chosen, so the pattern lookup always
					// matches the species shown at that moment.
					String specie = (String) chooseSpecie.getSelectedItem();
					MyPattern pattern = definedPatterns.getPattern(specie, patternName);
					HAS_BEEN_CLICKED = false;
					// The species and name both come from the combo boxes, which were filled from
					// the same DefinedPatterns instance.
					patternTextArea.setText(pattern.getPatternText());
				}
			}
		});
		
		// Checkbox to use multiset or not
		final JCheckBox chooseMultiSetPattern = new JCheckBox();
		// The checkbox starts from the stored parameter, so reopening the panel shows the saved
		// choice.
		chooseMultiSetPattern.setToolTipText("Use the multiset option: 2 proteins got the same colors if they are homologous");
		chooseMultiSetPattern.setSelected(Parameters.getInstance().isMultiSetHomologsPattern());
		chooseMultiSetPattern.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A JCheckBox only reports SELECTED or DESELECTED. The last branch only logs and
				// leaves the parameter unchanged.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					Parameters.getInstance().setMultiSetHomologsPattern(false);
				} else if (e.getStateChange() == ItemEvent.SELECTED) {
					Parameters.getInstance().setMultiSetHomologsPattern(true);
				} else {
					System.err.println("unknown action..");
				}
			}
		});
		
		// Group the checkbox and the label
		final JLabel chooseMultiSetPatternLabel = new JLabel("Set pattern as multiset");
		final JPanel chooseMultiSetPatternPanel = new JPanel(null);
		chooseMultiSetPatternPanel.setLayout(new BoxLayout(chooseMultiSetPatternPanel, BoxLayout.X_AXIS));
		chooseMultiSetPatternPanel.add(chooseMultiSetPattern);
		chooseMultiSetPatternPanel.add(chooseMultiSetPatternLabel);
		chooseMultiSetPatternPanel.add(Box.createHorizontalGlue());
		
		JPanel patternPanel = new JPanel();
		patternPanel.setLayout(new BorderLayout());

		JPanel predefinedPanel = new JPanel(null);
		predefinedPanel.setLayout(new BoxLayout(predefinedPanel, BoxLayout.Y_AXIS));
		JScrollPane scrollPane = new JScrollPane(patternTextArea);
		
		predefinedPanel.add(chooseSpecie);
		predefinedPanel.add(choosePattern);
		predefinedPanel.add(scrollPane);
		predefinedPanel.add(chooseMultiSetPatternPanel);
		
		patternPanel.add(predefinedPanel, BorderLayout.NORTH);

		patternPanel.setBorder(BorderFactory.createTitledBorder("Pattern"));

		return patternPanel;
	}

	/***
	 * Create Fasta Panel
	 * 
	 * @return Fasta Panel
	 */
	private JPanel createFastaPanel() {
		// Group in the panel all the elements relative to fasta options
		final JPanel fastaPanel = new JPanel(new GridLayout(3, 0));

		// Create the checkbox to choose fasta as pattern
		final JCheckBox chooseFastaAsPattern = new JCheckBox();
		chooseFastaAsPattern.setToolTipText("Choose Fasta File as Pattern and ignore the pattern above");
		// The stored parameter gives the starting state; every change is written back straight
		// away.
		chooseFastaAsPattern.setSelected(Parameters.getInstance().isChooseFastaAsPattern());

		chooseFastaAsPattern.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					Parameters.getInstance().setFastaAsPattern(false);
				} else if (e.getStateChange() == ItemEvent.SELECTED) {
					Parameters.getInstance().setFastaAsPattern(true);
				} else {
					System.err.println("unknon action..");
				}
			}
		});

		// Create a label to display the fasta file pattern checkbox function
		final JLabel fastaAsPatternLabel = new JLabel("Choose Fasta File as Pattern");
		final JPanel fastaAsPatternPanel = new JPanel(null);

		// Group the chooseFastaaspattern checkbox and the fastaaspattern label
		fastaAsPatternPanel.setLayout(new BoxLayout(fastaAsPatternPanel, BoxLayout.X_AXIS));
		fastaAsPatternPanel.add(chooseFastaAsPattern);
		fastaAsPatternPanel.add(fastaAsPatternLabel);

		// Create Fasta Patternile layout
		final JPanel fastaPattern = createSelectFastaPatternPanel();

		// Create Fasta Network File panel
		final JPanel fastaNetwork = createSelectFastaNetworkPanel();

		// Add All to pane
		fastaPanel.add(fastaAsPatternPanel);
		fastaPanel.add(fastaPattern);
		fastaPanel.add(fastaNetwork);

		fastaPanel.setBorder(BorderFactory.createTitledBorder("FASTA"));

		return fastaPanel;
	}

	/***
	 * Select the fasta file for pattern and the checkbox for it
	 * 
	 * @return fasta file selector layout
	 */
	private JPanel createSelectFastaPatternPanel() {
		// Create use fasta Check box file
		final JCheckBox chooseFasta = new JCheckBox();
		chooseFasta.setToolTipText("Use this fasta file or not");
		chooseFasta.setSelected(Parameters.getInstance().isChoosePatternFastaFile());

		chooseFasta.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					Parameters.getInstance().setChoosePatternFastaFile(false);
				} else if (e.getStateChange() == ItemEvent.SELECTED) {
					Parameters.getInstance().setChoosePatternFastaFile(true);
				} else {
					System.err.println("unknon action..");
				}
			}
		});

		// Create text field for the file name
		fastaPatternFile.setText(Parameters.getInstance().getPatternFastaFile());
		fastaPatternFile.setColumns(15);
		// After setColumns, the preferred size is pinned as both the maximum and the minimum. This
		// stops BoxLayout from stretching the field, so the glue takes the spare width. Setting
		// the preferred size explicitly freezes it, so a long chosen path does not resize the
		// field.
		fastaPatternFile.setMaximumSize(fastaPatternFile.getPreferredSize());
		fastaPatternFile.setMinimumSize(fastaPatternFile.getPreferredSize());
		fastaPatternFile.setPreferredSize(fastaPatternFile.getPreferredSize());
		fastaPatternFile.setToolTipText("FASTA File for pattern");

		// Create file chooser gui
		final JFileChooser fastaPatternFileChooser = new JFileChooser();
		final JButton openFastaFile = new JButton("Choose F. Pattern");
		openFastaFile.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// A cancelled or failed dialog leaves the text field unchanged.
				final int returnVal = fastaPatternFileChooser.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File fastaFile = fastaPatternFileChooser.getSelectedFile();
					fastaPatternFile.setText(fastaFile.getAbsolutePath());
				}
			}
		});
		
		final JPanel fastaPattern = new JPanel(null);
		fastaPattern.setLayout(new BoxLayout(fastaPattern, BoxLayout.X_AXIS));
		fastaPattern.add(chooseFasta);
		fastaPattern.add(fastaPatternFile);
		fastaPattern.add(Box.createHorizontalGlue());
		fastaPattern.add(openFastaFile);

		return fastaPattern;
	}

	/**
	 * Create The layout to select the fasta network file and the use checkbox
	 * 
	 * @return fasta network layout
	 */
	private JPanel createSelectFastaNetworkPanel() {
		// Create use fasta Check box file
		final JCheckBox chooseFasta = new JCheckBox();
		chooseFasta.setToolTipText("Use this fasta file or not");
		chooseFasta.setSelected(Parameters.getInstance().isChooseNetworkFastaFile());

		chooseFasta.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					Parameters.getInstance().setChooseNetworkFastaFile(false);
				} else if (e.getStateChange() == ItemEvent.SELECTED) {
					Parameters.getInstance().setChooseNetworkFastaFile(true);
				} else {
					System.err.println("unknon action..");
				}
			}
		});

		// Create text field for the file name
		fastaNetworkFile.setText(Parameters.getInstance().getNetworkFastaFile());
		fastaNetworkFile.setColumns(15);
		// Same size pinning as the pattern file field, for the same reason.
		fastaNetworkFile.setMaximumSize(fastaNetworkFile.getPreferredSize());
		fastaNetworkFile.setMinimumSize(fastaNetworkFile.getPreferredSize());
		fastaNetworkFile.setPreferredSize(fastaNetworkFile.getPreferredSize());
		fastaNetworkFile.setToolTipText("FASTA File for network");

		// Create file chooser gui
		final JFileChooser fastaPatternFileChooser = new JFileChooser();
		final JButton openFastaFile = new JButton("Choose F. Network");
		openFastaFile.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Same behavior as the pattern file chooser: only an approved choice replaces the
				// field text.
				final int returnVal = fastaPatternFileChooser.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File fastaFile = fastaPatternFileChooser.getSelectedFile();
					fastaNetworkFile.setText(fastaFile.getAbsolutePath());
				}
			}
		});
		
		final JPanel fastaPattern = new JPanel(null);
		fastaPattern.setLayout(new BoxLayout(fastaPattern, BoxLayout.X_AXIS));
		fastaPattern.add(chooseFasta);
		fastaPattern.add(fastaNetworkFile);
		fastaPattern.add(Box.createHorizontalGlue());
		fastaPattern.add(openFastaFile);

		return fastaPattern;
	}

	/**
	 * Create blast panel
	 * 
	 * @return blast Panel
	 */
	private Component createBlastPanel() {
		// Two rows: the blast path row above the threshold and LogEZero row.
		JPanel blastPanel = new JPanel(new GridLayout(2, 1));
		blastPanel.setBorder(BorderFactory.createTitledBorder("Blast parameters"));

		blastPanel.add(createBlastPath());
		blastPanel.add(createBlastOptions());
		return blastPanel;
	}

	/**
	 * Create Blast Panel to enter the blast bin
	 * 
	 * @return blast path panel
	 */
	private JPanel createBlastPath() {
		// Panel for the path to the blast bin
		JPanel blastPathPanel = new JPanel();

		// Create label blast path
		JLabel blastPathLabel = new JLabel("Blast Bin Path:");

		// Text field blast path
		blastPathText.setText(Parameters.getInstance().getPathBlast());
		blastPathText.setColumns(9);
		// Pins the size computed from nine columns, so a long chosen directory does not widen the
		// field.
		blastPathText.setMaximumSize(blastPathText.getPreferredSize());
		blastPathText.setPreferredSize(blastPathText.getPreferredSize());

		// Create the pathfile chooser
		final JFileChooser fileChooser = new JFileChooser();
		// Limit to folder
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// Create button path
		final JButton openBlastPathFile = new JButton("Choose");

		// Add the action to execute when path is Enter
		openBlastPathFile.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int returnVal = fileChooser.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File blastPath = fileChooser.getSelectedFile();
					String blastPathStr = blastPath.getAbsolutePath();
					blastPathText.setText(blastPathStr);
				}
			}
		});

		// Group all elements
		blastPathPanel.add(blastPathLabel);
		blastPathPanel.add(blastPathText);
		blastPathPanel.add(openBlastPathFile);

		return blastPathPanel;
	}

	/***
	 * Create two fields to enter the minimum blast score to consider two proteins are homologous
	 * and the log value to use when the blast expected value is 0
	 * 
	 * @return panel to wrap the minimum blast score and blast expected value
	 */
	private JPanel createBlastOptions() {
		// Composant
		JPanel blastOptionPanel = new JPanel();
		// When the row count is non-zero, GridLayout works out the columns itself. The two panels
		// added below therefore sit side by side in one row.
		blastOptionPanel.setLayout(new GridLayout(1, 1, 10, 0));

		String homologousTip = "Minimum Blast Score to consider as Homologous";

		// Create field to record Minimum value to consider Blast Score valid
		JLabel thresholdLabel = new JLabel("Threshold");
		thresholdFormattedTextField.setColumns(3);
		thresholdFormattedTextField.setMaximumSize(thresholdFormattedTextField.getPreferredSize());
		// Registered before setText so that the initial text is already in place when the user
		// first commits an edit.
		thresholdFormattedTextField.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Number n = (Number) evt.getNewValue();
				// The listener runs only when an edit is committed as a value; setText alone does
				// not trigger it. A null or negative value is ignored and the previous parameter
				// is kept.
				if (n != null && n.intValue() >= 0)
					Parameters.getInstance().setHomologieThreshold(n.intValue());
			}
		});
		thresholdFormattedTextField.setToolTipText(homologousTip);
		thresholdFormattedTextField.setText(Double.toString(Parameters.getInstance().getHomologieThreshold()));

		// Group tables element to display the label and the text area
		JPanel thresholdPanel = new JPanel(null);
		thresholdPanel.setLayout(new BoxLayout(thresholdPanel, BoxLayout.X_AXIS));
		thresholdPanel.setToolTipText(homologousTip);

		thresholdPanel.add(Box.createHorizontalGlue());
		thresholdPanel.add(thresholdLabel);
		thresholdPanel.add(thresholdFormattedTextField);

		// Create field to record blast logevalue
		JLabel logZeroLabel = new JLabel("LogEZero");
		logZeroFormattedTextField.setColumns(4);
		logZeroFormattedTextField.setMaximumSize(logZeroFormattedTextField.getPreferredSize());
		logZeroFormattedTextField.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Number n = (Number) evt.getNewValue();
				if (n != null && n.intValue() >= 0)
					Parameters.getInstance().setLogEValue(n.intValue());
			}
		});

		// Group tables element to display the label and the text area
		String logZeroTip = "Log Value if blast eScore is 0 (maximum)";
		logZeroFormattedTextField.setToolTipText(logZeroTip);
		logZeroFormattedTextField.setText(Double.toString(Parameters.getInstance().getLogEValue()));

		JPanel logZeroPanel = new JPanel(null);
		logZeroPanel.setLayout(new BoxLayout(logZeroPanel, BoxLayout.X_AXIS));
		logZeroPanel.setToolTipText(logZeroTip);

		logZeroPanel.add(Box.createHorizontalGlue());
		logZeroPanel.add(logZeroLabel);
		logZeroPanel.add(logZeroFormattedTextField);

		// Add two element panels to button panel
		blastOptionPanel.add(thresholdPanel);
		blastOptionPanel.add(logZeroPanel);

		return blastOptionPanel;
	}

	/***
	 * Create the panel of options for the pseudo boolean solver in the center
	 * of the main panel
	 * 
	 * @return options panel
	 */
	private Component createOptionPanel() {
		// Create Panel
		JPanel jPanel = new JPanel(null);
		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

		jPanel.add(createDelInsTimeOutPanel());
		jPanel.add(createFirstSolutionPanel());

		jPanel.setBorder(BorderFactory.createTitledBorder("Options"));

		return jPanel;
	}

	/***
	 * Create the left part of the options panel (NIns, NDel, InsPenalty,
	 * DelPenalty and Timeout allowed)
	 * 
	 * @return panel grouping theses options
	 */
	private JPanel createDelInsTimeOutPanel() {
		JPanel delInsPanel = new JPanel();
		// Three rows of two cells hold five panels; the sixth cell stays empty.
		delInsPanel.setLayout(new GridLayout(3, 2, 10, 0));

		{ // NIns
			JLabel nInsLabel = new JLabel("NIns");
			nInsFormattedTextField.setColumns(3);
			nInsFormattedTextField.setMaximumSize(nInsFormattedTextField.getPreferredSize());
			nInsFormattedTextField.addPropertyChangeListener("value", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					Number n = (Number) evt.getNewValue();
					if (n != null && n.intValue() >= 0)
						Parameters.getInstance().setNIns(n.intValue());
				}
			});

			final String nInsTip = "Number of allowed insertion in the result.";
			nInsFormattedTextField.setToolTipText(nInsTip);
			nInsFormattedTextField.setText(Integer.toString(Parameters.getInstance().getNIns()));

			// Layout
			JPanel nInsPanel = new JPanel(null);
			nInsPanel.setLayout(new BoxLayout(nInsPanel, BoxLayout.X_AXIS));
			nInsPanel.setToolTipText(nInsTip);

			nInsPanel.add(Box.createHorizontalGlue());
			nInsPanel.add(nInsLabel);
			nInsPanel.add(nInsFormattedTextField);

			delInsPanel.add(nInsPanel);
		}

		{ // NDEL
			JLabel nDelLabel = new JLabel("NDel");
			nDelFormattedTextField.setColumns(3);
			nDelFormattedTextField.setMaximumSize(nDelFormattedTextField.getPreferredSize());
			nDelFormattedTextField.addPropertyChangeListener("value", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					Number n = (Number) evt.getNewValue();
					if (n != null && n.intValue() >= 0)
						Parameters.getInstance().setNDel(n.intValue());
				}
			});

			final String nDelTip = "Number of allowed deletion in the pattern.";
			nDelFormattedTextField.setToolTipText(nDelTip);
			nDelFormattedTextField.setText(Integer.toString(Parameters.getInstance().getNDel()));

			// Layout
			final JPanel nDelPanel = new JPanel(null);
			nDelPanel.setLayout(new BoxLayout(nDelPanel, BoxLayout.X_AXIS));
			nDelPanel.setToolTipText(nDelTip);

			nDelPanel.add(Box.createHorizontalGlue());
			nDelPanel.add(nDelLabel);
			nDelPanel.add(nDelFormattedTextField);

			delInsPanel.add(nDelPanel);
		}

		{ // InsPenalty
			final JLabel insPenaltyLabel = new JLabel("insPenalty");
			insPenaltyFormattedTextField.setColumns(3);
			insPenaltyFormattedTextField.setMaximumSize(insPenaltyFormattedTextField.getPreferredSize());
			insPenaltyFormattedTextField.addPropertyChangeListener("value", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					Number n = (Number) evt.getNewValue();
					if (n != null && n.intValue() >= 0)
						Parameters.getInstance().setInsPenalty(n.intValue());
				}
			});

			final String insPenaltyTip = "Penalty score for an insertion";
			insPenaltyFormattedTextField.setToolTipText(insPenaltyTip);
			insPenaltyFormattedTextField.setText(Integer.toString(Parameters.getInstance().getInsPenalty()));

			// Layout
			final JPanel insPenaltyPanel = new JPanel(null);
			insPenaltyPanel.setLayout(new BoxLayout(insPenaltyPanel, BoxLayout.X_AXIS));
			insPenaltyPanel.setToolTipText(insPenaltyTip);

			insPenaltyPanel.add(Box.createHorizontalGlue());
			// BoxLayout ignores these BorderLayout constraints. The order of the add calls alone
			// decides placement: glue, then label, then field.
			insPenaltyPanel.add(insPenaltyLabel, BorderLayout.WEST);
			insPenaltyPanel.add(insPenaltyFormattedTextField, BorderLayout.EAST);

			delInsPanel.add(insPenaltyPanel);
		}

		{ // Delpenalty
			final JLabel delPenaltyLabel = new JLabel("delPenalty");
			delPenaltyFormattedTextField.setColumns(3);
			delPenaltyFormattedTextField.setMaximumSize(delPenaltyFormattedTextField.getPreferredSize());
			delPenaltyFormattedTextField.addPropertyChangeListener("value", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					Number n = (Number) evt.getNewValue();
					if (n != null && n.intValue() >= 0)
						Parameters.getInstance().setDelPenalty(n.intValue());
				}
			});

			final String delPenaltyTip = "Penalty score for a deletion";
			delPenaltyFormattedTextField.setToolTipText(delPenaltyTip);
			delPenaltyFormattedTextField.setText(Integer.toString(Parameters.getInstance().getDelPenalty()));

			// Layout
			final JPanel delPenaltyPanel = new JPanel(null);
			delPenaltyPanel.setLayout(new BoxLayout(delPenaltyPanel, BoxLayout.X_AXIS));
			delPenaltyPanel.setToolTipText(delPenaltyTip);

			delPenaltyPanel.add(Box.createHorizontalGlue());
			delPenaltyPanel.add(delPenaltyLabel);
			delPenaltyPanel.add(delPenaltyFormattedTextField);

			delInsPanel.add(delPenaltyPanel);
		}

		{ // Timeout
			final JPanel timeoutPanel = createTimeOutPanel();

			delInsPanel.add(timeoutPanel);
		}

		return delInsPanel;
	}

	/***
	 * Create the timeout panel for pseudo-boolean solver
	 * 
	 * @return panel which wrap timeout layout
	 */
	private JPanel createTimeOutPanel() {
		final JLabel timeOutLabel = new JLabel("Timeout");
		// Uses the shared integer-only format.
		timeOutFormattedTextField.setColumns(3);
		timeOutFormattedTextField.setMaximumSize(timeOutFormattedTextField.getPreferredSize());
		timeOutFormattedTextField.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Number n = (Number) evt.getNewValue();
				if (n != null && n.intValue() >= 0)
					Parameters.getInstance().setTimeOut(n.intValue());
			}
		});

		final String timeOutTip = "Pseudo Boolean solver timeout";
		timeOutFormattedTextField.setToolTipText(timeOutTip);
		timeOutFormattedTextField.setText(Integer.toString(Parameters.getInstance().getTimeOut()));

		// Layout
		final JPanel littleTimeOutPanel = new JPanel(null);
		littleTimeOutPanel.setLayout(new BoxLayout(littleTimeOutPanel, BoxLayout.X_AXIS));
		littleTimeOutPanel.setToolTipText(timeOutTip);

		littleTimeOutPanel.add(Box.createHorizontalGlue());
		littleTimeOutPanel.add(timeOutLabel);
		littleTimeOutPanel.add(timeOutFormattedTextField);

		return littleTimeOutPanel;
	}

	/***
	 * Create the CheckBox to chose the first founded solution or to get the
	 * optimal solution if it exists
	 * 
	 * @return the panel with the checkbox
	 */
	private Component createFirstSolutionPanel() {
		final JCheckBox firstSolution = new JCheckBox();
		firstSolution.setToolTipText("Get only the first founded solution (not necessarly the optimal one)");
		firstSolution.setSelected(Parameters.getInstance().isOnlyFirstSolution());
		firstSolution.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					Parameters.getInstance().setOnlyFirstSolution(false);
				} else if (e.getStateChange() == ItemEvent.SELECTED) {
					Parameters.getInstance().setOnlyFirstSolution(true);
				} else {
					System.err.println("unkown action..");
				}
			}
		});

		// CheckBox Label
		final JLabel firstSolutionLabel = new JLabel("Get only the first founded solution");
		final JPanel firstSolutionPanel = new JPanel(null);
		firstSolutionPanel.setLayout(new BoxLayout(firstSolutionPanel, BoxLayout.X_AXIS));

		firstSolutionPanel.add(firstSolution);
		firstSolutionPanel.add(firstSolutionLabel);
		return firstSolutionPanel;
	}

	/***
	 * Create the buttons in the options panel (LoadDefault button).
	 * 
	 * @return panel with the options buttons
	 */
	private Component createButtonsOptionPanel() {
		// Create Panel
		JPanel panel = new JPanel();
		// Button Load Default
		final JButton loadDefault = new JButton("Load Default");
		// Add the action to execute
		loadDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Parameters is reset first, so the fields are refreshed from the default values.
				Parameters.getInstance().setDefault();
				updateOptionsValues();
			}
		});

		panel.add(loadDefault);

		return panel;
	}

	/***
	 * Update the view of the option panel with the new values in the parameters.
	 * (To be launch after a "load default")
	 */
	private void updateOptionsValues() {
		nInsFormattedTextField.setText(Integer.toString(Parameters.getInstance().getNIns()));
		nDelFormattedTextField.setText(Integer.toString(Parameters.getInstance().getNDel()));
		insPenaltyFormattedTextField.setText(Integer.toString(Parameters.getInstance().getInsPenalty()));
		delPenaltyFormattedTextField.setText(Integer.toString(Parameters.getInstance().getDelPenalty()));
		thresholdFormattedTextField.setText(Double.toString(Parameters.getInstance().getHomologieThreshold()));
		logZeroFormattedTextField.setText(Double.toString(Parameters.getInstance().getLogEValue()));
		timeOutFormattedTextField.setText(Integer.toString(Parameters.getInstance().getTimeOut()));
	}

	/**
	 * Get the pattern text, split it into proteins and create a new MyPattern
	 * to analyse
	 * 
	 * @return the new pattern, or null if the default text is still displayed
	 */
	private MyPattern parseTextArea() {
		String st = patternTextArea.getText();
		// The untouched default text means no pattern was entered, so null is returned and the
		// launch goes ahead with a null pattern.
		if (defaultPatternText.equals(st))
			return null;
		// Each separator character splits on its own. Runs of separators give empty entries: "A,
		// B" gives "A", "", "B". Trailing empty entries are dropped by split.
		String[] proteins = st.split("\n|,|;|\t| |\f|\r");
		for (int i = 0; i < proteins.length; i++) {
			// trim also strips control characters that are not in the split list, such as a
			// vertical tab.
			proteins[i] = proteins[i].trim();
		}

		String patternName = (String) choosePattern.getSelectedItem();
		// The flag is static, so it is shared by every MainPanel. It is raised on each focus of the
		// text area and cleared when a predefined pattern fills it, so a pattern typed or edited
		// there has no name and a predefined one keeps the combo box entry as its name.
		if (HAS_BEEN_CLICKED)
			return new MyPattern(Arrays.asList(proteins));

		return new MyPattern(patternName, Arrays.asList(proteins));
	}

	/***
	 * Create the bottom panel (launch button, close button
	 * 
	 * @return the bottom panel build with buttons
	 */
	private JPanel createBottomPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());

		// Create Launch Button
		final JButton launchButton = new JButton("Launch");
		// Add the action to execute
		launchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Add the file.separator character at the end if needed.
				String blastPath = blastPathText.getText();

				// Makes sure the path ends with one separator, so "/opt/blast/bin" becomes
				// "/opt/blast/bin/". An empty path stays empty, and a path that already ends with
				// the separator is left as it is.
				if (!blastPath.isEmpty() && blastPath.charAt(blastPath.length() - 1) != File.separatorChar)
					blastPath += File.separatorChar;
				Parameters.getInstance().setPathBlast(blastPath);

				// Get all arguments as fasta pattern and fasta network.
				Parameters.getInstance().setPatternFastaFile(fastaPatternFile.getText());
				Parameters.getInstance().setNetworkFastaFile(fastaNetworkFile.getText());

				MyPattern pattern;
				if (Parameters.getInstance().isChooseFastaAsPattern()) {
					// When the fasta-as-pattern option is on, the pattern comes from the file and
					// the text area is ignored.
					pattern = new MyPattern(Parameters.getInstance().getPatternFastaFile());
				} else {
					pattern = parseTextArea();
				}

				// Action for Launcher 
				Parameters.getInstance().interrupt(false);
				Parameters.getInstance().serialize();
				new LaunchAction(pattern);

			}
		});

		// Create Close Button
		JButton closeButton = new JButton("Close " + Parameters.getInstance().getPluginName());
		// Add the action to execute
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final CytoscapeDesktop desktop = Cytoscape.getDesktop();

				// Hide Cytpanel
				CytoPanel cytoPanel = desktop.getCytoPanel(SwingConstants.EAST);
				cytoPanel.setState(CytoPanelState.HIDE);

				// Remove the panel
				cytoPanel = desktop.getCytoPanel(SwingConstants.WEST);
				cytoPanel.remove(getJPanel());

				// Close plugin
				StartPanel.closePanel();
			}
		});

		panel.add(launchButton);
		panel.add(closeButton);
		return panel;
	}

}
