// Stand-in for the host application: a bit mask element (Integer value).
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

public class GDPMask extends GDPDataElement {

	public GDPMask(String name) {
		super(name);
		setValue(null, false);
	}

	@Override
	public Integer getValue() {
		return super.<Integer>getValue();
	}

	@Override
	Object norm(Object v) {
		return v == null ? 0 : ((Number) v).intValue();
	}

	@Override
	GDPDataElement copy() {
		return new GDPMask(getName());
	}
}
