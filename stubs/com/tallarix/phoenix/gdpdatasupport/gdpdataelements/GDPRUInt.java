// Stand-in for the host application: a ranged unsigned number (Integer value).
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

public class GDPRUInt extends GDPDataElement {

	public GDPRUInt(String name) {
		super(name);
		setValue(null, false);
	}

	@Override
	Object norm(Object v) {
		return v == null ? 0 : ((Number) v).intValue();
	}

	@Override
	GDPDataElement copy() {
		return new GDPRUInt(getName());
	}
}
