/*
 * Shows an OutputCardDataRateModel in the CardDetailsTable panel layout, built from the given
 * OutputCardDetails or a new one.
 */
package com.tallarix.nk.custom.nk3grouter.tables;

import com.tallarix.nk.custom.nk3grouter.OutputCardDetails;

public class OutputCardDataRateTable extends CardDetailsTable {

	public OutputCardDataRateTable() {
		super(new OutputCardDataRateModel(new OutputCardDetails()));
	}
	
	public OutputCardDataRateTable(OutputCardDetails details) {
		super(new OutputCardDataRateModel(details));
	}
}
