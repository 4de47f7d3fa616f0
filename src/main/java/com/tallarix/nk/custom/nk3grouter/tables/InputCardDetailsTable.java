/*
 * Builds a card details table over an InputCardDetailsModel for the given details, or for a new
 * InputCardDetails. The details field is written only through setDetails.
 */
package com.tallarix.nk.custom.nk3grouter.tables;

import com.tallarix.nk.custom.nk3grouter.InputCardDetails;

public class InputCardDetailsTable extends CardDetailsTable {

	private InputCardDetails details;
	
	public InputCardDetailsTable(InputCardDetails details) {
		super(new InputCardDetailsModel(details));
	}
	
	public InputCardDetailsTable() {
		this(new InputCardDetails());
	}

	public InputCardDetails getDetails() {
		return details;
	}

	public void setDetails(InputCardDetails details) {
		this.details = details;
	}
	
}
