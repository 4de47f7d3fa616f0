// Stand-in for the host application: one page of device data (its groups of elements and a modified flag).
package com.tallarix.phoenix.gdpdatasupport;

import java.util.ArrayList;
import java.util.List;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;

public class GDPPageData {

	private final GDPGroup[] groups;
	private volatile boolean modified;

	public GDPPageData(GDPGroup... groups) {
		this.groups = groups;
		for (GDPElement e : getDataElements()) e.setPage(this);
	}

	public GDPElement getByName(String name) {
		for (GDPGroup g : groups) {
			GDPElement e = g.findElement(name);
			if (e != null) return e;
		}
		return null;
	}

	public GDPElement[] getDataElements() {
		List<GDPElement> all = new ArrayList<GDPElement>();
		for (GDPGroup g : groups) {
			for (GDPElement e : g.getElements()) all.add(e);
		}
		return all.toArray(new GDPElement[0]);
	}

	public GDPElement[] getGDPGroup(int groupNum) {
		for (GDPGroup g : groups) {
			if (g.getGroupEnum() == groupNum) return g.getElements();
		}
		return null;
	}

	public GDPGroup[] getGdpGroups() {
		return groups;
	}

	public boolean hasGroups() {
		return groups.length > 0;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
