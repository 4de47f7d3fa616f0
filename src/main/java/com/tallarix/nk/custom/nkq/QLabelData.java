/*
 * Hands the labels table and the input and output assignment tables to NKLabelData unchanged and
 * adds nothing else.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKLabelData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

public class QLabelData extends NKLabelData
{
    public QLabelData(GDPResizeableTable aLabelsTable, 
			          GDPResizeableTable anInputAssignsTable,
					  GDPResizeableTable anOutputAssignsTable)
    {
		super(aLabelsTable,anInputAssignsTable,anOutputAssignsTable);
    }
}
