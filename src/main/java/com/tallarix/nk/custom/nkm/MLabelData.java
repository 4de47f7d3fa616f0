/*
 * Passes the labels, input-assign and output-assign tables unchanged to NKLabelData, adding no
 * M-specific behavior.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKLabelData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

/**
 * For M see {@link NKLabelData}
 *
 */
public class MLabelData extends NKLabelData {

	public MLabelData(GDPResizeableTable labelsTable,
			GDPResizeableTable inputAssignsTable,
			GDPResizeableTable outputAssignsTable) {
		super(labelsTable, inputAssignsTable, outputAssignsTable);
	}

}
