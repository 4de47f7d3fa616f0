package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

/**
 * NKM implementation of the key mode data, based on {@link NKKeyModeData}.
 */
public class MKeyModeData extends NKKeyModeData {

	/**
	 * Takes a resizeable table only. All behaviour is inherited from NKKeyModeData.
	 */
	public MKeyModeData(GDPResizeableTable keyDefsTable, int defaultUnassignedMode) {
		super(keyDefsTable, defaultUnassignedMode);
	}
	
}
