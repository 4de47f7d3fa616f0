/*
 * Wraps the menu details table by passing it to NKMenuDetailsData unchanged.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKMenuData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

public class QMenuData extends NKMenuData
{
	public QMenuData(GDPResizeableTable aMenuDetailsTable)
	{
		super(aMenuDetailsTable);
	}
	
}
