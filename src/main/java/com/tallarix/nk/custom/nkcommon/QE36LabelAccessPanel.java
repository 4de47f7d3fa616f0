/*
 * Shows a filterable checkbox table of destination or source labels, fixed at construction, and
 * writes each checkbox change through QE36LabelAccessTableModel into the shared NKPanelData. A
 * regular expression in the filter field hides rows whose label doesn't match. The Set and Clear
 * buttons and the space key act only on the rows currently shown. destroy detaches the model from
 * the data when the panel is discarded.
 */
package com.tallarix.nk.custom.nkcommon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class QE36LabelAccessPanel extends JPanel {

	private JTable table;
	private JPanel tablePane;
	private ListSelectionModel rowSM;
	private QE36LabelAccessTableModel model;
	private NKPanelData data;
	private JPanel topPanel;
	private JTextField filterField;
	private JButton jButtonSetAll;
	private JButton jButtonClearAll;
	private TableRowSorter<QE36LabelAccessTableModel> sorter;
	private QE36LabelAccessTableModel.LabelType labelType;
	

	public QE36LabelAccessPanel(NKPanelData data, QE36LabelAccessTableModel.LabelType labelType) {
		this.data = data;
		this.labelType = labelType;
		initComponents();
	}

	/**
	 * setData(null) removes the model's observer and label listener from the NKPanelData.
	 */
	public void destroy() {
		model.setData(null);
	}

	private void createTablePane() {

		tablePane = new JPanel(new BorderLayout());
		
		model = new QE36LabelAccessTableModel(data);
		model.setLabelType(labelType);
		sorter = new TableRowSorter<QE36LabelAccessTableModel>(model);
		table = new JTable(model);
		table.setRowSorter(sorter);
		table.setRowHeight(25);
		rowSM = table.getSelectionModel();
		// Multiple interval selection so we can manage SPACE selection of row ranges
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.addKeyListener(tableKeyAdapter);
		// The header's default renderer is a JLabel, so these calls set a 30-pixel header height,
		// a bold 20-point font and centered titles for this table.
		JLabel header = (JLabel) table.getTableHeader().getDefaultRenderer();
		header.setPreferredSize(new Dimension(0, 30));
		Font f = header.getFont();
		header.setFont(f.deriveFont(Font.BOLD, 20.0F));
		header.setHorizontalAlignment(SwingConstants.CENTER);
		JTableHeader tableHeader = table.getTableHeader();
		// The table has no scroll pane, so its header isn't shown automatically and is placed
		// above the table here.
		tablePane.add(tableHeader, BorderLayout.NORTH);
		tablePane.add(table, BorderLayout.CENTER);
		tablePane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setUpColumns();
	}
	/**
	 * Maps each view row from first to last to its model row and reports whether any checkbox
	 * there is clear; for example, values true, false, true give true.
	 */
	private boolean rowRangeAnyUnselected(int first, int last) {
		for (int row = first; row <= last; row++) {
			int indexVal = table.convertRowIndexToModel(row);
			Object val = model.getValueAt(indexVal, QE36LabelAccessTableModel.VALUE_COL);
			if ((val != null) && (val instanceof Boolean)) {
				Boolean bval = (Boolean) val;	
				if (!bval) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void rowRangeSetSelected(int first, int last, boolean val) {
		for (int row = first; row <= last; row++) {
			int indexVal = table.convertRowIndexToModel(row);
			model.setValueAt(val, indexVal, QE36LabelAccessTableModel.VALUE_COL);
		}
		// Reselecting the full range fills gaps in a split selection: with rows 1 and 3 selected,
		// row 2 was also changed and is now selected.
		rowSM.setSelectionInterval(first, last);
	}
	
	private KeyAdapter tableKeyAdapter = new KeyAdapter() {
		@Override
		public void keyTyped(KeyEvent e) {
			super.keyTyped(e);
			// Space toggles the selected span as one unit: if any box in it is clear, all become
			// checked, otherwise all are cleared, so three checked rows become three clear rows.
			if (e.getKeyChar() == ' ') {
				int first = rowSM.getMinSelectionIndex();
				int last = rowSM.getMaxSelectionIndex();
				if ((first >= 0) && (last >= 0)) {
					boolean val = rowRangeAnyUnselected(first, last);
					rowRangeSetSelected(first, last, val);
				}
			}
		}
	};

	private void setUpColumns() {
		TableColumn[] col = new TableColumn[model.getColumnCount()];

		for (int i = 0; i < col.length; i++) {
			col[i] = table.getColumnModel().getColumn(i);
		}

		col[0].setPreferredWidth(50);
		col[1].setPreferredWidth(200);
		col[2].setPreferredWidth(100);
	}

	// Regex filter on the label column
	private void newFilter() {
		RowFilter<QE36LabelAccessTableModel, Object> rf = null;
	 // If current expression doesn't parse, don't update.

		try {
			// A row stays if the pattern is found anywhere in column 1, the label, so "CAM" keeps
			// both "CAM 2" and "XCAM"; an empty field keeps every row.
			rf = RowFilter.regexFilter(filterField.getText(), 1);
		} catch (PatternSyntaxException e) {
			// A half-typed pattern such as "[" keeps the previous filter in place until the text
			// parses again.
			return;
		}
		sorter.setRowFilter(rf);
		// Without a scroll pane, the panel must be laid out again whenever the number of shown
		// rows changes.
		tablePane.revalidate();
	}
	
	private class SelectAllOfFocus extends FocusAdapter {
		@Override
        public void focusGained(FocusEvent e) {
            // Only a permanent focus gain selects all the text, so typing then replaces the whole
            // filter.
            if (!e.isTemporary()){
                JTextField textField = (JTextField) e.getComponent();
                textField.setText(textField.getText());
                textField.selectAll();
            }
        }
    }
	
	private void createFilterField() {
		filterField = new JTextField();
		filterField.addFocusListener(new SelectAllOfFocus());	    
		filterField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				newFilter();
			}
			public void insertUpdate(DocumentEvent e) {
				newFilter();
			}
			public void removeUpdate(DocumentEvent e) {
				newFilter();
			}
		});
	}
	
	private void createTopPanel(){
		JLabel filterLabel = new JLabel("Filter:");
		// Filter entry
		createFilterField();
		// Set/Clear all buttons
		jButtonSetAll = new JButton("Set");
		jButtonSetAll.addActionListener(setAllListener);
		jButtonClearAll = new JButton("Clear");
		jButtonClearAll.addActionListener(clearAllListener);
		topPanel = new JPanel();
	    GroupLayout layout = new GroupLayout(topPanel);
	    topPanel.setLayout(layout);
	    layout.setAutoCreateGaps(true);
	    layout.setAutoCreateContainerGaps(true);
	    layout.setHorizontalGroup(layout.createSequentialGroup()
	                .addComponent(filterLabel)
	                .addComponent(filterField)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 40)
	                .addComponent(jButtonClearAll)
	                .addComponent(jButtonSetAll)
	                );
	    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                .addComponent(filterLabel)
	                .addComponent(filterField)
	                .addComponent(jButtonSetAll)
	                .addComponent(jButtonClearAll)
	                );
	    // Gives the Clear and Set buttons the same size.
	    layout.linkSize(new Component[]{jButtonClearAll, jButtonSetAll});
	}

	
	
	private void initComponents() {
		setLayout(new BorderLayout());

		// createTopPanel runs first even though newFilter uses sorter and tablePane from
		// createTablePane; the filter field is still empty at that point, so no filter event
		// arrives in between.
		createTopPanel();
		add(topPanel, BorderLayout.NORTH);
		createTablePane();
		add(tablePane, BorderLayout.CENTER);
		revalidate();
	}

	private ActionListener setAllListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Loops over view rows, so a filter showing 3 of 36 labels sets only those 3.
			for (int row = 0; row < table.getRowCount(); row++) {
				int indexVal = table.convertRowIndexToModel(row);
				model.setValueAt(true, indexVal, QE36LabelAccessTableModel.VALUE_COL);
			}
		}
	};

	private ActionListener clearAllListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Works like Set, limited to the rows shown, but writes false.
			for (int row = 0; row < table.getRowCount(); row++) {
				int indexVal = table.convertRowIndexToModel(row);
				model.setValueAt(false, indexVal, QE36LabelAccessTableModel.VALUE_COL);
			}
		}
	};

}
