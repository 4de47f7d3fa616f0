/*
 * Static helpers for the M panel tests: they read rows from sample JSON, reach private fields by
 * reflection, and send mouse presses and releases to components.
 */
package com.tallarix.nk.custom.nkm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKPanelEditor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;


/** Helpers of the M panel tests: sample JSON, private state, mouse presses. */
final class MTests {

	private MTests() {
	}

	/** The rows of Key Definitions in a sample's JSON. */
	static JsonArray keyRows(JsonObject o) {
		return o.getAsJsonArray("pages").get(1).getAsJsonObject().getAsJsonArray("groups").get(0).getAsJsonObject()
				.getAsJsonArray("elements").get(0).getAsJsonObject().getAsJsonArray("rows");
	}

	/**
	 * Walks from the object's class up through its superclasses and returns the first field
	 * declared with that name, so base-class fields such as the editor's nkPaneldata are found. It
	 * throws NoSuchFieldException when no class declares the field.
	 */
	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// try the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static MPanelData data(NKPanelEditor editor) throws Exception {
		return (MPanelData) field(editor, "nkPaneldata");
	}

	/** The legend a button was given. */
	static String text(NKButton b) throws Exception {
		return (String) field(b, "displayText");
	}

	/**
	 * The event is dispatched straight to c, so its mouse listeners run before the call returns.
	 */
	static void press(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * The release always lands at (1, 1) with no buttons held, whatever spot the press used.
	 */
	static void release(Component c) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}
}
