/*
 * Hands the menu-details table unchanged to NKMenuData, with no behavior of its own.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKMenuData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

/**
 * For more info see {@link NKMenuData}
 */
public class MMenuData extends NKMenuData {
	
	public MMenuData(GDPResizeableTable menuDetailsTable) {
		super(menuDetailsTable);
	}
}
