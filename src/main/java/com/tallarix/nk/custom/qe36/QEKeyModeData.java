/*
 * Passes the resizeable key definitions table and the unassigned mode index straight to
 * NKKeyModeData and adds no behaviour.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

public class QEKeyModeData extends NKKeyModeData {

	public QEKeyModeData(GDPResizeableTable keyDefsTable, int unassignedMode) {
		super(keyDefsTable, unassignedMode);
	}

}
