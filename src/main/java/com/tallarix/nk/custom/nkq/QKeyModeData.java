/*
 * Passes the key definitions table and the unassigned mode to NKKeyModeData unchanged and adds no
 * behaviour of its own.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

public class QKeyModeData extends NKKeyModeData
{
	public QKeyModeData(GDPResizeableTable aKeyDefsTable, int aUnassignedMode)
	{
		super(aKeyDefsTable, aUnassignedMode);
	}
}
