/*
 * Drives the M panel editor that the harness opens from the RCP-M sample and checks it end to end.
 * The tests cover tabs per connection type and page count, legends and assigns per menu, Copy From
 * and Send, hiding the panel, stepping keys with the arrows, preview modes, clamping and
 * unassigning of invalid keys, and salvo names. Private widgets and state are reached by
 * reflection through MTests. Swing work runs through Harness.edt, and Harness.waitFor covers
 * changes that land later. Dialogs are answered through Harness.answer or Harness.dialog, set up
 * before the action that opens them.
 */
package com.tallarix.nk.custom.nkm;

import static com.tallarix.nk.custom.nkm.MTests.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.nkcommon.NKPanelEditor;
import com.tallarix.nk.custom.nkcommon.keyassign.IKeyAssignListModel;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import net.java.balloontip.CustomBalloonTip;

import org.junit.jupiter.api.Test;

/** The jobs of the M panel editor, each through the editor the start builds from an M sample. */
class MPanelEditorTest {

	static NKPanelEditor open(NKDeviceImpl d) throws Exception {
		return (NKPanelEditor) Harness.open(d);
	}

	/**
	 * Buttons come in the order Harness.all finds them, and the tests take index i as the button
	 * for key i of the shown menu.
	 */
	static List<MButton> buttons(NKPanelEditor ed) {
		return Harness.all(ed, MButton.class);
	}

	/**
	 * Returns true as soon as any balloon tip under c's root pane is showing; the tests read a
	 * showing balloon as the key editor having opened.
	 */
	static boolean balloonShown(JComponent c) {
		for (CustomBalloonTip b : Harness.all(SwingUtilities.getRootPane(c), CustomBalloonTip.class)) {
			if (b.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	void opensWithHeaderPanelAndTabsKeepsTabAndHonoursUltrixAndPanelSerial() throws Exception {
		NKPanelEditor ed = open(Harness.device("rcp-m.json"));
		JTabbedPane tabs = Harness.first(ed, JTabbedPane.class);
		Harness.edt(() -> {
			assertNotNull(Harness.first(ed, GDPHeaderPanel.class));
			MButtonLayoutPanel p = Harness.first(ed, MButtonLayoutPanel.class);
			// The key layout panel sits in the north slot of a BorderLayout, and the tabs hang
			// under that same parent.
			assertEquals(BorderLayout.NORTH, ((BorderLayout) p.getParent().getLayout()).getConstraints(p));
			assertTrue(SwingUtilities.isDescendingFrom(tabs, p.getParent()));
			assertEquals(Arrays.asList("Configuration", "Menu Details", "Output Assigns", "Input Assigns", "Macro Events",
					"Level Names", "Dest Label Access", "Source Label Access"), Harness.tabs(ed));
			// Choosing Level Names and then calling updatePanels rebuilds the tabs, and the test
			// waits for that as a new JTabbedPane whose selected title must still be Level Names.
			tabs.setSelectedIndex(5);
			ed.updatePanels();
		});
		Harness.waitFor(() -> Harness.first(ed, JTabbedPane.class) != null && Harness.first(ed, JTabbedPane.class) != tabs);
		JTabbedPane rebuilt = Harness.first(ed, JTabbedPane.class);
		assertEquals("Level Names", rebuilt.getTitleAt(rebuilt.getSelectedIndex()));
		assertTrue(sendButton(ed).isEnabled());

		// In this variant ConnType is set to Ultrix on page 0, which drops the Output and Input
		// Assigns tabs and leaves a disabled Send button with a tooltip instead.
		NKDeviceImpl ultrix = Harness.variant("rcp-m.json", o -> o.getAsJsonObject("info").addProperty("serial", "P0001"));
		((GDPDataElement) ultrix.getGDPDeviceData().getPage(0).getByName("ConnType")).setValue("Ultrix");
		NKPanelEditor ed2 = open(ultrix);
		Harness.edt(() -> {
			assertEquals(Arrays.asList("Configuration", "Menu Details", "Macro Events", "Level Names", "Dest Label Access",
					"Source Label Access"), Harness.tabs(ed2));
			assertFalse(sendButton(ed2).isEnabled());
			assertEquals("Send firmware to RCP-M panels via the panel network settings configuration page.",
					sendButton(ed2).getToolTipText());
		});

		// ten pages: no page 10, so neither label access tab
		NKPanelEditor ed3 = open(Harness.variant("rcp-m.json", o -> o.getAsJsonArray("pages").remove(10)));
		Harness.edt(() -> assertEquals(Arrays.asList("Configuration", "Menu Details", "Output Assigns", "Input Assigns",
				"Macro Events", "Level Names"), Harness.tabs(ed3)));
	}

	static JButton sendButton(NKPanelEditor ed) {
		for (JButton b : Harness.all(ed, JButton.class)) {
			if ("Send".equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	@Test
	void keyPanelShowsMenusCopiesHidesStepsAndAddsMenus() throws Exception {
		NKDeviceImpl d = Harness.device("rcp-m.json");
		NKPanelEditor ed = open(d);
		MPanelData data = data(ed);
		MButtonLayoutPanel p = Harness.first(ed, MButtonLayoutPanel.class);
		List<MButton> b = buttons(ed);
		JComboBox<?> menus = (JComboBox<?>) field(p, "pageCombo");
		JComboBox<?> keys = (JComboBox<?>) field(p, "keyCombo");
		JButton left = (JButton) field(p, "leftButton");
		JButton right = (JButton) field(p, "rightButton");
		// no key chosen yet: the arrows, also held, change nothing
		for (JButton arrow : new JButton[] { right, left }) {
			Harness.edt(() -> press(arrow, 1, 1));
			Thread.sleep(350);
			Harness.edt(() -> release(arrow));
			assertEquals(0, p.getSelectedKey());
		}
		Harness.edt(() -> {
			// Menu n shows keys 40n to 40n+39 on its 40 buttons.
			assertEquals(40, b.size());
			try {
				for (int i = 0; i < 40; i++) {
					assertEquals(data.getKeyText(i), text(b.get(i)));
				}
				// menu 2: legends and assign values of keys 40..79 (the editor preselects these)
				menus.setSelectedIndex(1);
				for (int i = 0; i < 40; i++) {
					assertEquals(data.getKeyText(40 + i), text(b.get(i)));
					assertArrayEquals(data.getKeyAssigns(40 + i), b.get(i).getAssignValues(), "button " + i);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		// The answer is queued before the click, so the dialog that Copy From opens is answered
		// OK.
		Harness.answer("OK");
		Harness.edt(() -> {
			for (JButton c : Harness.all(p, JButton.class)) {
				if ("Copy From...".equals(c.getText())) {
					c.doClick();
				}
			}
		});
		// While menu 2 is chosen, button 4 shows key 44, so waiting for PGM there waits for the
		// copy to land.
		Harness.waitFor(() -> text(b.get(4)).equals("PGM"));
		for (int k = 0; k < 40; k++) {
			assertEquals(data.getKeyMode(k), data.getKeyMode(40 + k));
			assertArrayEquals(data.getKeyAssigns(k), data.getKeyAssigns(40 + k));
		}
		// Send writes the device file, and reloading that file and comparing Key Definitions rows
		// 1 and 41 shows the copy was saved and not only held in memory.
		Harness.edt(() -> sendButton(ed).doClick());
		GDPTable sent = (GDPTable) NKDeviceImpl.load(d.getFile()).getGDPDeviceData().getPage(1).getByName("Key Definitions");
		assertEquals((Object) sent.getElement(1, 2).getValue(), sent.getElement(41, 2).getValue());

		JButton hide = (JButton) field(p, "collapseExpandButton");
		Object bg = field(p, "backgroundPanel");
		// a press on Hide Panel where key 2 sits on the panel chooses no key
		Rectangle k2 = b.get(1).getBounds();
		// After this press the button reads Show Panel and the background panel has no parent; a
		// second press puts the panel back.
		Harness.edt(() -> press(hide, k2.x + 2, k2.y + 2));
		assertEquals("Show Panel", hide.getText());
		assertNull(p.getSelectedButton());
		assertNull(((JComponent) bg).getParent());
		Harness.edt(() -> press(hide, 2, 2));
		assertEquals("Hide Panel", hide.getText());
		assertNotNull(((JComponent) bg).getParent());

		// Right from key 39 of the first menu moves to key 40 and sets the menu combo to index 1,
		// and left then returns to key 39 and index 0.
		Harness.edt(() -> {
			menus.setSelectedIndex(0);
			keys.setSelectedIndex(39);
			press(right, 1, 1);
			release(right);
		});
		assertEquals(40, p.getSelectedKey());
		assertEquals(1, menus.getSelectedIndex());
		Harness.edt(() -> {
			press(left, 1, 1);
			release(left);
		});
		assertEquals(39, p.getSelectedKey());
		assertEquals(0, menus.getSelectedIndex());
		// held down: repeats
		Harness.edt(() -> {
			keys.setSelectedIndex(0);
			press(right, 1, 1);
		});
		// Held for 800 ms from key 0, the right arrow must have stepped at least four keys by
		// repeating.
		Thread.sleep(800);
		Harness.edt(() -> release(right));
		assertTrue(p.getSelectedKey() >= 4, "key " + p.getSelectedKey());

		// past the last key of the last menu: a new menu, named in a dialog
		Harness.edt(() -> {
			menus.setSelectedIndex(1);
			keys.setSelectedIndex(39);
		});
		assertEquals(79, p.getSelectedKey());
		Harness.answer("OK");
		Harness.edt(() -> {
			press(right, 1, 1);
			release(right);
		});
		// Answered OK, the new-menu dialog adds a third menu named Menu2, the selection moves on
		// to key 80, and the menu combo gains an item.
		assertEquals(3, data.getNumMenus());
		assertEquals("Menu2", data.getMenuName(2));
		assertEquals(80, p.getSelectedKey());
		assertEquals(3, menus.getItemCount());

		// The RCP-ME sample builds MEButton keys on an MEBackground instead of MButtons.
		NKPanelEditor me = open(Harness.device("rcp-me.json"));
		assertEquals(40, Harness.all(me, MEButton.class).size());
		assertTrue(buttons(me).isEmpty());
		assertNotNull(Harness.first(me, MEBackground.class));
	}

	@Test
	void categoryPreviewShowsCategoryTextAndOpensNoEditor() throws Exception {
		NKPanelEditor ed = open(Harness.device("rcp-m.json"));
		MButtonLayoutPanel p = Harness.first(ed, MButtonLayoutPanel.class);
		List<MButton> b = buttons(ed);
		JComboBox<?> mode = null;
		// The preview mode combo is the one whose first item is Standard, and the loop keeps the
		// last such combo.
		for (JComboBox<?> c : Harness.all(p, JComboBox.class)) {
			if (c.getItemAt(0) == MButtonLayoutPanel.PanelPreviewModeOption.Standard) {
				mode = c;
			}
		}
		JComboBox<?> preview = mode;
		JComponent bg = (JComponent) field(p, "backgroundPanel");
		JComboBox<?> keys = (JComboBox<?>) field(p, "keyCombo");
		Rectangle r = b.get(2).getBounds();
		Harness.edt(() -> {
			// Index 1 shows category texts and disables the key combo, and a press over button 2
			// opens no balloon; back on index 0, the same press opens one.
			preview.setSelectedIndex(1);
			try {
				assertEquals("CAM", text(b.get(0)));
				assertEquals("BARS/\nTONE", text(b.get(8)));
				assertEquals("LVL\nVIDEO", text(b.get(20)));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			assertFalse(keys.isEnabled());
			press(bg, r.x + 5, r.y + 5);
			assertFalse(balloonShown(p));
			preview.setSelectedIndex(0);
			press(bg, r.x + 5, r.y + 5);
			assertTrue(balloonShown(p));
		});
		assertEquals(data(ed).getKeyText(0), text(b.get(0)));
	}

	@Test
	void keysAreClampedAndInvalidOnesUnassignedOnLoadOnCountChangeAndOnCellChange() throws Exception {
		// Rows 45 and 2 of Key Definitions are rewritten in the JSON before load so that they hold
		// out-of-range values.
		NKDeviceImpl d = Harness.variant("rcp-m.json", o -> {
			JsonArray rows = keyRows(o);
			rows.set(45, JsonParser.parseString("[0, 100, 1, 1]"));
			rows.set(2, JsonParser.parseString("[0, 3, 1, 40001]"));
		});
		// This is registered before open, since the warning about invalid keys appears while the
		// editor is built.
		CompletableFuture<List<String>> warned = Harness.dialog("OK", null);
		NKPanelEditor ed = open(d);
		List<String> warning = warned.get(10, TimeUnit.SECONDS);
		MPanelData data = data(ed);
		GDPTable keyDefs = data.getKeyDefsTable();
		// Key 45 is listed as Page 2, Key 6 because menus hold 40 keys: 45 − 40 + 1 makes it the
		// sixth key, counted from 1, of the second menu.
		assertTrue(warning.contains("[Page 2, Key 6]"), warning.toString());
		assertTrue(warning.contains("The following 'DEST' or 'XPOINT' key(s) will have invalid output labels:"));
		assertEquals(data.getUNASSIGNED(), data.getKeyMode(45));
		// Key 2 keeps its DEST mode, and only its third column is clamped from 40001 to 32768.
		assertEquals((Object) 32768, keyDefs.getElement(2, 3).getValue());
		assertEquals(MPanelData.DEST, data.getKeyMode(2));

		// Lowering the output count to 8 asks first and lists keys 40 and 56 as Page 2, Key 1 and
		// Page 2, Key 17; answered No, nothing changes.
		CompletableFuture<List<String>> ask = Harness.dialog("No", null);
		Harness.edt(() -> data.setNumOutputs(8));
		List<String> asked = ask.get(10, TimeUnit.SECONDS);
		assertTrue(asked.contains("[Page 2, Key 1]") && asked.contains("[Page 2, Key 17]"), asked.toString());
		assertEquals(16, data.getNumOutputs());
		assertEquals(MPanelData.DEST, data.getKeyMode(40));
		// Answered Yes, the count drops to 8, keys 40 and 56 become unassigned, and key 7 keeps
		// DEST.
		Harness.answer("Yes");
		Harness.edt(() -> data.setNumOutputs(8));
		assertEquals(8, data.getNumOutputs());
		assertEquals(data.getUNASSIGNED(), data.getKeyMode(40));
		assertEquals(data.getUNASSIGNED(), data.getKeyMode(56));
		assertEquals(MPanelData.DEST, data.getKeyMode(7));

		// a cell change after the editor is built: clamped, and checked against the labels
		Harness.edt(() -> {
			// Cell edits made after the editor is built are clamped too, and a value of 50 in
			// column 1 of row 3 unassigns key 3, whose button then shows UN- ASN.
			keyDefs.getElement(2, 3).setValue(40001, true);
			keyDefs.getElement(3, 1).setValue(50, true);
		});
		assertEquals((Object) 32768, keyDefs.getElement(2, 3).getValue());
		assertEquals(data.getUNASSIGNED(), data.getKeyMode(3));
		Harness.waitFor(() -> "UN- ASN".equals(text(buttons(ed).get(3))));
	}

	@Test
	void salvoNamesGiveLegendsAndTheEditorsSalvoList() throws Exception {
		NKPanelEditor ed = open(Harness.device("rcp-m.json"));
		MPanelData data = data(ed);
		MButton salvoKey = buttons(ed).get(32);
		assertEquals("Salvo 1", text(salvoKey));
		// Renaming salvo 1 in the Salvo Names table on page 7 must reach the legend of key 32.
		Harness.edt(() -> ((GDPTable) ed.getDevice().getGDPDeviceData().getPage(7).getByName("Salvo Names"))
				.getElement(0, 0).setValue("EVENING", true));
		Harness.waitFor(() -> "EVENING".equals(text(salvoKey)));

		// A new MPanelEditorInput over the same data supplies the key editor's mode list, whose
		// Salvo entry lists all 10 salvo names, renamed or default.
		IKeyAssignListModel modes = new MPanelEditorInput(data, Harness.first(ed, MButtonLayoutPanel.class)).getListModel();
		IKeyAssignListModel salvos = null;
		for (int i = 0; i < modes.getSize(); i++) {
			Object m = modes.getElementAt(i);
			if (m instanceof IKeyAssignListModel && "Salvo".equals(((IKeyAssignListModel) m).getName())) {
				salvos = (IKeyAssignListModel) m;
			}
		}
		assertEquals(10, salvos.getSize());
		assertEquals("EVENING", salvos.getElementAt(0).toString());
		assertEquals("Salvo 10", salvos.getElementAt(9).toString());
	}
}
