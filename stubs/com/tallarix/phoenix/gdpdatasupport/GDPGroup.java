// Stand-in for the host application: a numbered, named group of elements on a page.
package com.tallarix.phoenix.gdpdatasupport;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;

public class GDPGroup {

	private final int num;
	private final String name;
	private final GDPElement[] elements;

	public GDPGroup(int num, String name, GDPElement... elements) {
		this.num = num;
		this.name = name;
		this.elements = elements;
	}

	public GDPElement findElement(String name) {
		for (GDPElement e : elements) {
			if (e.getName().equals(name)) return e;
		}
		return null;
	}

	public GDPElement[] getElements() {
		return elements;
	}

	public String getGroupName() {
		return name;
	}

	public int getGroupEnum() {
		return num;
	}
}
