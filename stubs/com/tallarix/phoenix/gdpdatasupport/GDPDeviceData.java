// Stand-in for the host application: the pages of one device, built lazily from the device's JSON page list.
package com.tallarix.phoenix.gdpdatasupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPBoolean;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPMask;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPRUInt;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPStringList;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

public class GDPDeviceData {

	private final JsonArray json;
	private final GDPPageData[] pages;

	/** json: the "pages" array of the device file; values are written back into it by store(). */
	public GDPDeviceData(JsonArray json) {
		this.json = json;
		this.pages = new GDPPageData[json.size()];
	}

	public GDPPageData getPage(int page) {
		return getPage(page, true);
	}

	public synchronized GDPPageData getPage(int page, boolean load) {
		if (load && pages[page] == null) {
			JsonArray groups = json.get(page).getAsJsonObject().getAsJsonArray("groups");
			GDPGroup[] g = new GDPGroup[groups.size()];
			for (int i = 0; i < g.length; i++) {
				JsonObject o = groups.get(i).getAsJsonObject();
				String name = o.get("name").getAsString();
				JsonArray elements = o.getAsJsonArray("elements");
				GDPElement[] e = new GDPElement[elements.size()];
				for (int j = 0; j < e.length; j++) e[j] = element(elements.get(j).getAsJsonObject(), name);
				g[i] = new GDPGroup(o.get("num").getAsInt(), name, e);
			}
			pages[page] = new GDPPageData(g);
		}
		return pages[page];
	}

	public boolean pageValid(int page) {
		return page >= 0 && page < pages.length && getPage(page).getDataElements().length > 0;
	}

	public int getNumPages() {
		return pages.length;
	}

	public String[] getPageNames() {
		String[] names = new String[pages.length];
		for (int p = 0; p < names.length; p++) names[p] = getPageName(p);
		return names;
	}

	public String getPageName(int page) {
		return json.get(page).getAsJsonObject().get("name").getAsString();
	}

	/** Writes the values of every modified page back into the JSON pages and clears their modified flags. */
	public synchronized void store() {
		for (int p = 0; p < pages.length; p++) {
			if (pages[p] == null || !pages[p].isModified()) continue;
			JsonArray groups = json.get(p).getAsJsonObject().getAsJsonArray("groups");
			GDPGroup[] g = pages[p].getGdpGroups();
			for (int i = 0; i < g.length; i++) {
				JsonArray elements = groups.get(i).getAsJsonObject().getAsJsonArray("elements");
				GDPElement[] e = g[i].getElements();
				for (int j = 0; j < e.length; j++) {
					JsonObject o = elements.get(j).getAsJsonObject();
					if (e[j] instanceof GDPTable) {
						GDPTable t = (GDPTable) e[j];
						JsonArray rows = new JsonArray();
						for (int r = 0; r < t.getNumRows(); r++) {
							JsonArray row = new JsonArray();
							for (int c = 0; c < t.getNumColumns(); c++) row.add(json(t.getElement(r, c).getValue()));
							rows.add(row);
						}
						o.remove("numRows");
						o.remove("fill");
						o.remove("set");
						o.add("rows", rows);
					} else {
						o.add("value", json(((GDPDataElement) e[j]).getValue()));
					}
				}
			}
			pages[p].setModified(false);
		}
	}

	private static GDPDataElement element(JsonObject o, String group) {
		String name = o.get("name").getAsString();
		String type = o.get("type").getAsString();
		GDPDataElement e;
		if (type.equals("string")) e = new GDPString(name);
		else if (type.equals("stringlist")) {
			JsonArray a = o.getAsJsonArray("options");
			String[] options = new String[a.size()];
			for (int i = 0; i < options.length; i++) options[i] = a.get(i).getAsString();
			e = new GDPStringList(name, options);
		} else if (type.equals("boolean")) e = new GDPBoolean(name);
		else if (type.equals("uint")) e = new GDPUnsignedInt(name, o.has("bits") ? o.get("bits").getAsInt() : 16);
		else if (type.equals("mask")) e = new GDPMask(name);
		else if (type.equals("ruint")) e = new GDPRUInt(name);
		else if (type.equals("table")) return table(o, name, group);
		else throw new IllegalArgumentException("Unknown element type " + type + " of " + name);
		if (o.has("value")) e.setValue(value(o.get("value")), false);
		return e;
	}

	private static GDPTable table(JsonObject o, String name, String group) {
		JsonArray cols = o.getAsJsonArray("columns");
		GDPDataElement[] columns = new GDPDataElement[cols.size()];
		for (int c = 0; c < columns.length; c++) columns[c] = element(cols.get(c).getAsJsonObject(), group);
		GDPTable t = o.has("resizeable") && o.get("resizeable").getAsBoolean()
				? new GDPResizeableTable(name, group, columns) : new GDPTable(name, group, columns);
		if (o.has("rows")) {
			JsonArray rows = o.getAsJsonArray("rows");
			t.setNumRows(rows.size());
			for (int r = 0; r < rows.size(); r++) {
				JsonArray row = rows.get(r).getAsJsonArray();
				for (int c = 0; c < row.size(); c++) t.getElement(r, c).setValue(value(row.get(c)), false);
			}
		} else {
			t.setNumRows(o.get("numRows").getAsInt());
			JsonArray fill = o.getAsJsonArray("fill");
			for (int r = 0; fill != null && r < t.getNumRows(); r++) {
				for (int c = 0; c < fill.size(); c++) t.getElement(r, c).setValue(value(fill.get(c)), false);
			}
			JsonArray set = o.has("set") ? o.getAsJsonArray("set") : new JsonArray();
			for (JsonElement s : set) {
				JsonArray a = s.getAsJsonArray();
				t.getElement(a.get(0).getAsInt(), a.get(1).getAsInt()).setValue(value(a.get(2)), false);
			}
		}
		return t;
	}

	private static Object value(JsonElement j) {
		JsonPrimitive p = j.getAsJsonPrimitive();
		return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsNumber() : p.getAsString();
	}

	private static JsonPrimitive json(Object v) {
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		return new JsonPrimitive(String.valueOf(v));
	}
}
