// Stand-in for the host application: an on/off element (Boolean value).
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

public class GDPBoolean extends GDPDataElement {

	public GDPBoolean(String name) {
		super(name);
		setValue(null, false);
	}

	@Override
	public Boolean getValue() {
		return super.<Boolean>getValue();
	}

	@Override
	Object norm(Object v) {
		return v == null ? Boolean.FALSE : (Boolean) v;
	}

	@Override
	GDPDataElement copy() {
		return new GDPBoolean(getName());
	}
}
