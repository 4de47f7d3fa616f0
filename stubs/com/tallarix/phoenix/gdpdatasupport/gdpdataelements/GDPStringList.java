// Stand-in for the host application: a choice element (Integer index into the option names).
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

public class GDPStringList extends GDPDataElement {

	private final String[] options;

	public GDPStringList(String name, String[] options) {
		super(name);
		this.options = options;
		setValue(null, false);
	}

	public String[] getOptions() {
		return options;
	}

	@Override
	Object norm(Object v) {
		return v == null ? 0 : ((Number) v).intValue();
	}

	@Override
	GDPDataElement copy() {
		return new GDPStringList(getName(), options);
	}
}
