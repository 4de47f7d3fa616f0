package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKMenuDetailsTableModel;

/**
 * For more info see {@link NKMenuDetailsTableModel}
 */
public class MMenuDetailsTableModel extends NKMenuDetailsTableModel {

	/**
	 * Adds nothing beyond NKMenuDetailsTableModel.
	 */
	public MMenuDetailsTableModel(MPanelData data) {
		super(data);
	}
}
