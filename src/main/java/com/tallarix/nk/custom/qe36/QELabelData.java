/*
 * Hands the labels table and the input and output assignment tables unchanged to NKLabelData,
 * which supplies all label data behaviour.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKLabelData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

public class QELabelData extends NKLabelData {

	public QELabelData(GDPResizeableTable labelsTable,
			GDPResizeableTable inputAssignsTable,
			GDPResizeableTable outputAssignsTable) {
		super(labelsTable, inputAssignsTable, outputAssignsTable);
	}

}
