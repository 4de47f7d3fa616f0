// Stand-in for the host application: an element holding one value; a table cell tells its table when it changes.
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

import java.awt.Color;

import com.tallarix.phoenix.gdpdatasupport.GDPPageData;

public abstract class GDPDataElement extends GDPElement {

	public static final Color CODAN_YELLOW_2 = new Color(255, 204, 0);

	private Object value;
	GDPTable table;
	int row, col;

	protected GDPDataElement(String name) {
		super(name);
	}

	/** The value in this element's stored type (its default for null). */
	Object norm(Object v) {
		return v;
	}

	/** A new element of the same class and options, holding the default value. */
	GDPDataElement copy() {
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue() {
		return (T) value;
	}

	public void setValue(Object v) {
		setValue(v, true);
	}

	public void setValue(Object v, boolean notify) {
		v = norm(v);
		if (v == null ? value == null : v.equals(value)) return;
		value = v;
		GDPPageData p = table != null ? table.page : page;
		if (p != null) p.setModified(true);
		if (notify && table != null) table.cellChanged(row, col);
		else if (notify) {
			setChanged();
			notifyObservers();
		}
	}
}
