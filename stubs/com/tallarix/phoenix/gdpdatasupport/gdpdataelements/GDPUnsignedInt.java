// Stand-in for the host application: an unsigned number (Integer, or Long when 32 bits or wider).
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

public class GDPUnsignedInt extends GDPDataElement {

	private final int bits;

	public GDPUnsignedInt(String name, int bits) {
		super(name);
		this.bits = bits;
		setValue(null, false);
	}

	@Override
	Object norm(Object v) {
		Number n = v == null ? 0 : (Number) v;
		return bits >= 32 ? (Object) n.longValue() : (Object) n.intValue();
	}

	@Override
	GDPDataElement copy() {
		return new GDPUnsignedInt(getName(), bits);
	}
}
