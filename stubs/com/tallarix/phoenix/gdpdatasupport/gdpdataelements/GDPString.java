// Stand-in for the host application: a text element (String value).
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

public class GDPString extends GDPDataElement {

	public GDPString(String name) {
		super(name);
		setValue(null, false);
	}

	@Override
	Object norm(Object v) {
		return v == null ? "" : v.toString();
	}

	@Override
	GDPDataElement copy() {
		return new GDPString(getName());
	}
}
