/*
 * Adapts NKPanelData to a three-column table of row number, label text and access flag, for either
 * destination or source labels as chosen by labelType. setData keeps one observer and one label
 * change listener attached to the current data, and either one firing makes the whole table
 * reload. Edits in the value column go straight to the data's access setters.
 */
package com.tallarix.nk.custom.nkcommon;

import java.util.Observable;
import java.util.Observer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/*
 	The getColumnClass() and isCellEditable() overrides mean that the Boolean-typed column
 	will automatically be filled with checkbox elements.  
 */
public class QE36LabelAccessTableModel extends AbstractTableModel {
	private NKPanelData data;
	
	public enum LabelType { Dest, Src }

	private static final String[] columnNames = { "#", "Label", "Enabled" }; 
	
	/**
	 * Anything other than Dest, including null before setLabelType is called, takes the
	 * source-label branches.
	 */
	private LabelType labelType; 

	public QE36LabelAccessTableModel(NKPanelData data) {
		this.setData(data);
	}
	
	private Observer dataObserver = new Observer() {
		public void update(Observable o, Object arg) {
			fireTableDataChanged();
		}
	};
	
	private ChangeListener labelChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			fireTableDataChanged();
		}
	};

	private static final int INDEX_COL = 0;
	private static final int NAME_COL = 1;
	public static final int VALUE_COL = 2;
	
	// Encapsulating the data reference so that the label change listener is always in sync
	// with the actual data
	public final void setData(NKPanelData setdata) {
		// A non-null value attaches the observer and label listener, after detaching them from the
		// data held before as null does.
		if (setdata != null) {
			// Detaches from the previous data first, so passing the same object twice still leaves
			// only one registration.
			setData(null);
			data = setdata;
			data.addObserver(dataObserver);
			data.addLabelChangeListener(labelChangeListener);
			fireTableDataChanged();
		} else {
			if (data != null) {
				data.deleteObserver(dataObserver);
				data.removeLabelChangeListener(labelChangeListener);
			}
			data = setdata;
		}
	}
	
	@Override
	public int getRowCount() {
		if (data == null)
			return 0;
		if (labelType == LabelType.Dest) {
			return data.getDestAccessSize();
		} else {
			return data.getSourceAccessSize();
		}
	}

	@Override
	public int getColumnCount() {		
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case INDEX_COL:
				// Row numbers are 1-based model positions, so row 0 shows 1, and a row keeps its
				// number when the filter hides others.
				return rowIndex + 1;
			case NAME_COL:
				if (data == null)
					return "";
				if (labelType == LabelType.Dest) {
					return data.getOutputLabel(rowIndex);
				} else {
					return data.getInputLabel(rowIndex);
				}
			case VALUE_COL:
				if (data == null)
					return false;
				if (labelType == LabelType.Dest) {
					return data.getDestAccess(rowIndex);
				} else {
					return data.getSourceAccess(rowIndex);
				}
			default:
				return "";
		}
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only the value column is editable
		if ((columnIndex == VALUE_COL) && (aValue instanceof Boolean)) {
			if (data != null) {
				Boolean bval = (Boolean) aValue;
				if (labelType == LabelType.Dest) {
					data.setDestAccess(rowIndex, bval);
				} else {
					data.setSourceAccess(rowIndex, bval);
				}
			}
		}
	}
		
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == INDEX_COL) { 
			// Integer makes the sorter order this column numerically, putting 9 before 10.
			return Integer.class;
		}
		if (columnIndex == VALUE_COL) {
			return Boolean.class;
		} 
		else {
			return String.class;
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == VALUE_COL) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String getColumnName(int column) {
		if (column < columnNames.length) {
			return columnNames[column];
		} else {
			return "?";
		}
	}

	public LabelType getLabelType() {
		return labelType;
	}

	/**
	 * Fires no table event; the panel sets the type before creating its JTable.
	 */
	public void setLabelType(LabelType labelType) {
		this.labelType = labelType;
	}
}
