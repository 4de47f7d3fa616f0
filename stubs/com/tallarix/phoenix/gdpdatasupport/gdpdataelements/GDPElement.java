// Stand-in for the host application: base of every device data element (a named, observable value).
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

import java.util.Observable;

import javax.swing.JComponent;

import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPDefaultComponents;

public abstract class GDPElement extends Observable {

	private final String name;
	GDPPageData page;

	protected GDPElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The page that owns this element; GDPPageData sets it. */
	public void setPage(GDPPageData page) {
		this.page = page;
	}

	public JComponent getDefaultComponent(GDPDataEditor editor) {
		return GDPDefaultComponents.create(this, editor);
	}
}
