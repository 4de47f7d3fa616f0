/*
 * Gives the M panel a menu-details table. createCustomTable builds a SelectingJTable over an
 * MMenuDetailsTableModel, and setupColumns configures its first four columns as menu number, name,
 * fallback mode and fallback menu.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKMenuDetailsPanel;
import com.tallarix.nk.swingutils.table.SelectingJTable;

import java.util.Observer;

import javax.swing.table.TableColumn;

/**
 * For more info see {@link NKMenuDetailsPanel}
 *
 */
public class MMenuDetailsPanel extends NKMenuDetailsPanel implements Observer {
	private static final int NUM_COLUMNS = 4;
	
	public MMenuDetailsPanel(MPanelData data) {
		super(data);
	}
	
	@Override
	protected void createCustomTable() {
		// The cast relies on data being the MPanelData passed to the constructor.
		table = new SelectingJTable(new MMenuDetailsTableModel(   (MPanelData) data ));
	}
	
	@Override
	protected void setupColumns() {
		TableColumn[] col = new TableColumn[NUM_COLUMNS];
		for (int i = 0; i < NUM_COLUMNS; i++){
			col[i] = table.getColumnModel().getColumn(i);
		}
		setupMenuNumberColumn(col[0]);
		setupMenuNameColumn(col[1]);
		setupFallbackModeColumn(col[2]);
		setupFallbackMenuColumn(col[3]);
	}
}
