package com.tallarix.nk.custom.nkcommon.keyassign;

/**
 * One choice in the key assignment lists: the mode, the assign index and the value it writes to a
 * key. Equality uses mode, assign and value only, so a probe with a null name matches the named
 * list entry; toString returns the name, so lists show it and Quick Find filters on it.
 */
public class KeyAssignValue {

	private final int mode;
	private final int assign;
	private final int value;
	private final String name;

	public KeyAssignValue(int mode, int assign, int value, String name) {
		this.mode = mode;
		this.assign = assign;
		this.value = value;
		this.name = name;
	}

	public int getMode() {
		return mode;
	}

	public int getAssign() {
		return assign;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof KeyAssignValue))
			return false;
		KeyAssignValue other = (KeyAssignValue) obj;
		return mode == other.mode && assign == other.assign && value == other.value;
	}

	@Override
	public int hashCode() {
		return (mode * 31 + assign) * 31 + value;
	}

	@Override
	public String toString() {
		return name;
	}

}
