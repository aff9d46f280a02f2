/*
 * Builds the Swing panel that lists the solutions of a launch and lets the user open one. Each
 * SubGraphResult becomes a table row holding its image and its informations as HTML. A selection
 * listener enables the two buttons and writes the chosen result's result-to-pattern map into the
 * text area. The button listeners look up the result by the selected row, so the list order must
 * stay the table's row order. getJPanel hands the assembled panel to the caller.
 */
package fr.alvitec.gramofone.ui;

import fr.alvitec.gramofone.graphs.SubGraphResult;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The solutions of a launch, one row each in the order given: its image and its informations.
 * The chosen row shows its result to pattern map and can be opened alone or with its neighbours.
 */
public class ResultsPanel {

	/***
	 * Panel to display
	 */
	private final JPanel jPanel = new JPanel(new BorderLayout());

	/***
	 * Result node to pattern protein of the chosen row
	 */
	private final JTextArea result2PatternArea = new JTextArea(8, 20);

	/***
	 * Table of the solutions
	 */
	private final JTable table;

	/**
	 * The listeners keep this list and index it by the selected table row, so row i always stands
	 * for results.get(i).
	 */
	public ResultsPanel(final List<SubGraphResult> results) {
		// The model starts with zero rows and two columns; the rows are added below.
		final DefaultTableModel model = new DefaultTableModel(new Object[] { "Solution", "Informations" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				// Declaring ImageIcon for column 0 makes JTable's default renderer draw the image
				// instead of its text form.
				return column == 0 ? ImageIcon.class : String.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				// No cell can be edited, so a double click only selects a row.
				return false;
			}
		};
		// The row number is passed to getInformations, and the launch test finds "Rank = 1" in row
		// 0; newlines become <br> so the label shows several lines, e.g. "Score = 4.0\nRank = 1"
		// gives "<html>Score = 4.0<br>Rank = 1</html>".
		for (int row = 0; row < results.size(); row++)
			model.addRow(new Object[] { results.get(row).getImage(),
					"<html>" + results.get(row).getInformations(row).toString().replace("\n", "<br>") + "</html>" });
		table = new JTable(model);
		// A fixed height of 90 pixels per row leaves room for the image.
		table.setRowHeight(90);
		// Single selection makes getSelectedRow name exactly one result.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		final JButton showView = new JButton("Show");
		final JButton showViewNeighbor = new JButton("Show with neighbours");
		// Both buttons start disabled, because with no selection getSelectedRow returns -1 and
		// results.get(-1) would throw.
		showView.setEnabled(false);
		showViewNeighbor.setEnabled(false);
		showView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				results.get(table.getSelectedRow()).showView();
			}
		});
		showViewNeighbor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				results.get(table.getSelectedRow()).showViewNeighbor();
			}
		});

		result2PatternArea.setEditable(false);
		// The listener also runs when the selection is cleared; then row is -1, the buttons are
		// disabled again and the area is emptied.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				final int row = table.getSelectedRow();
				showView.setEnabled(row >= 0);
				showViewNeighbor.setEnabled(row >= 0);
				final StringBuilder sb = new StringBuilder();
				// Writes one "key -> value" line per entry, in the map's iteration order.
				if (row >= 0)
					for (Map.Entry<String, String> entry : results.get(row).getResult2Pattern().entrySet())
						sb.append(entry.getKey()).append(" -> ").append(entry.getValue()).append("\n");
				// The text is set even when empty, so nothing of the previous row is left.
				result2PatternArea.setText(sb.toString());
			}
		});

		final JPanel buttons = new JPanel();
		buttons.add(showView);
		buttons.add(showViewNeighbor);
		// The map area and the buttons go under the table, in a titled box.
		final JPanel chosen = new JPanel(new BorderLayout());
		chosen.setBorder(BorderFactory.createTitledBorder("Result -> Pattern"));
		chosen.add(new JScrollPane(result2PatternArea), BorderLayout.CENTER);
		chosen.add(buttons, BorderLayout.SOUTH);

		jPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		jPanel.add(chosen, BorderLayout.SOUTH);
	}

	public JPanel getJPanel() {
		return jPanel;
	}
}
