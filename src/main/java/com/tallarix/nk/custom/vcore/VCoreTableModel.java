/*
 * Exposes one page of device data as a 100-row, 33-column Swing table. The first column holds row
 * labels, and the other columns map to the page's table element. That table is the second data
 * element of a page: it comes from page 1 at construction and from the given page in gotNewData.
 * Labels come from two 1000-entry arrays, filled by setDestLabels and setSourceLabels, one for
 * pages 1 to 10 and one for pages 11 and up.
 */
package com.tallarix.nk.custom.vcore;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import javax.swing.table.AbstractTableModel;

public class VCoreTableModel extends AbstractTableModel {

	static final int NUMROWS  = 100;  // The number of rows of the table
	static final int NUMCOLS  = 33;   // The number of columns of the table
	static final int BLANK_VALUE = 0;
	static final int MIN_VALUE = 1;
	static final int MAX_VALUE = 65535;
	private String[] colNames = new String[NUMCOLS];
	GDPDeviceData deviceData;
	GDPTable vcoreTable = null;
	int pageShowing = 1;
	String[] destLabels = new String[1000];
	String[] sourceLabels = new String[1000];
	private GDPDeviceInfo deviceInfo;

	public VCoreTableModel(GDPDeviceData deviceData) {
		super();
	
		this.deviceData = deviceData;
		if ((deviceData.getNumPages() > 1) && (deviceData.getPage(1) != null)){
			if(deviceData.getPage(1).getDataElements().length > 1) {
				vcoreTable = (GDPTable)deviceData.getPage(1).getDataElements()[1];
			}
		}
		for (int i = 1; i < NUMCOLS; i++) {
			this.colNames[i] = "L" + i;
		}
		this.colNames[0] = "Label";
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (col == 0){
			if (pageShowing < 11) {
				// For example, page 3, row 5 reads destLabels[205], and page 12, row 0 reads
				// sourceLabels[100].
				return destLabels[row + ((pageShowing - 1) * NUMROWS)];
			} else {
				return sourceLabels[row + ((pageShowing - 11) * NUMROWS)];
			}
		}
		else { 
			if (vcoreTable != null) {
				// Model column c reads table column c - 1, because column 0 is the label column.
				return vcoreTable.getElement(row, col - 1).getValue();
			} else {
				return 0;
			}
		}
	}
	@Override
	public String getColumnName(int column) { return colNames[column]; }
	@Override
	public int getRowCount() 		{ return NUMROWS;     }
	@Override
	public int getColumnCount() 	{ return NUMCOLS;	  }
	public void gotNewData(int page){
		// pageShowing changes even when the page has no table. In that case the labels switch, the
		// values still come from the previous table, and no change event is fired.
		pageShowing = page;
		if ((deviceData.getPage(page) != null) && deviceData.getPage(page).getDataElements().length > 1){
			vcoreTable = (GDPTable)deviceData.getPage(page).getDataElements()[1];
			fireTableDataChanged();
		}
	}
	@Override
	public void setValueAt(Object value, int row, int col) {
		if (vcoreTable != null){
			vcoreTable.getElement(row, col-1).setValue(value, true);
			// inform TableModel that the data for a Cell has been updated.
			fireTableCellUpdated(row, col);  
		}
	}
	@Override
	public Class getColumnClass(int c) { 
		return (c == 0) ? String.class : Integer.class;
	}
	@Override
	public boolean isCellEditable(int row, int col) 
	{
		if (col == 0) {
			return false;
		}
		return true;
	}
	
	public void setDestLabels(String[] value){
		// Copies exactly 1000 entries, so value must hold at least that many.
		for (int row = 0; row < destLabels.length; row++){
			destLabels[row] = value[row];
		}
	}
	public void setSourceLabels(String[] value){
		for (int row = 0; row < sourceLabels.length; row++){
			sourceLabels[row] = value[row];
		}
	}
}
