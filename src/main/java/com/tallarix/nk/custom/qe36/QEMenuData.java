/*
 * Wraps the menu details table by passing it straight to NKMenuData, adding no behaviour.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKMenuData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

public class QEMenuData extends NKMenuData {

	public QEMenuData(GDPResizeableTable menuDetailsTable) {
		super(menuDetailsTable);	
	}
}
