package com.tallarix.nk.custom.nkcommon.keyassign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKCustomEditorPreferences;
import com.tallarix.nk.custom.nkm.MPanelData;
import com.tallarix.nk.custom.nkm.MPanelEditorInput;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import net.java.balloontip.CustomBalloonTip;

import org.jdesktop.swingx.JXList;
import org.junit.jupiter.api.Test;

/** The key assignment editor of the M panel, as the start builds it from the M sample, and its rules. */
class KeyAssignEditorTest {

	static void press(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Chooses a row of a list the way a click does: select, then release the mouse on it. */
	static void choose(JList<?> list, int index) {
		list.setSelectedIndex(index);
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	/** Hands a key press to the component's key listeners, as when it has the focus. */
	static void key(Component c, int code) {
		for (java.awt.event.KeyListener l : c.getKeyListeners()) {
			l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		}
	}

	static Object cell(GDPTable t, int row, int col) {
		return t.getElement(row, col).getValue();
	}

	static JXList list(NKButtonEditPanel edit, int i) {
		return Harness.all(edit, JXList.class).get(i);
	}

	/** The selected entries of the mode list and the value lists. */
	static List<String> selected(NKButtonEditPanel edit) {
		List<String> l = new ArrayList<String>();
		for (JXList list : Harness.all(edit, JXList.class)) {
			l.add(String.valueOf(list.getSelectedValue()));
		}
		return l;
	}

	static List<Object> row(GDPTable t, int row) {
		return List.of(cell(t, row, 0), cell(t, row, 1), cell(t, row, 2), cell(t, row, 3));
	}

	static void click(Component root, String text) {
		for (AbstractButton b : Harness.all((java.awt.Container) root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				b.doClick();
			}
		}
	}

	static String legend(NKButton b) throws Exception {
		java.lang.reflect.Field f = b.getClass().getDeclaredField("displayText");
		f.setAccessible(true);
		return (String) f.get(b);
	}

	static List<String> names(ListModel<?> m) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < m.getSize(); i++) {
			l.add(String.valueOf(m.getElementAt(i)));
		}
		return l;
	}

	@Test
	void pressKeyChooseValuesAdvanceRetargetAndSend() throws Exception {
		NKCustomEditorPreferences.setInstance(null);
		NKDeviceImpl device = Harness.device("rcp-m.json");
		GDPDataEditor editor = Harness.open(device);
		GDPTable keys = (GDPTable) device.getGDPDeviceData().getPage(1).getByName("Key Definitions");
		NKButtonLayoutPanel panel = Harness.first(editor, NKButtonLayoutPanel.class);
		List<NKButton> buttons = Harness.all(panel, NKButton.class);
		Component bg = buttons.get(0).getParent();
		Harness.edt(() -> {
			// key 2 holds Destination, default, output 2: pressing it opens the balloon below it, preselected
			Rectangle r = buttons.get(2).getBounds();
			press(bg, r.x + 3, r.y + 3);
			CustomBalloonTip tip = Harness.first(SwingUtilities.getRootPane(editor), CustomBalloonTip.class);
			assertTrue(tip.isShowing());
			assertEquals("<html><b>Key 3", Harness.all(tip, JLabel.class).get(0).getText());
			Rectangle at = SwingUtilities.convertRectangle(bg, r, tip.getParent());
			assertEquals(at.y + at.height, tip.getY());
			assertTrue(tip.getX() <= at.x + at.width / 2 && at.x + at.width / 2 <= tip.getX() + tip.getWidth());
			NKButtonEditPanel edit = Harness.first(tip, NKButtonEditPanel.class);
			JXList modes = Harness.first(edit, JXList.class);
			assertEquals(List.of("Destination", "Source", "Crosspoint", "Function Key", "Shift", "Level", "Breakaway",
					"Macro", "Menu Link", "Menu Navigate", "Salvo", "Clear Key"), names(modes.getModel()));
			assertEquals(List.of("Destination", "Default", "MON 3"), selected(edit));

			// Shift 1, then Quick Find "tx" leaves TX 1 and TX 2; the second is output 9
			choose(list(edit, 1), 1);
			JTextField find = Harness.first(edit, JTextField.class);
			find.setText("tx");
			assertEquals(2, list(edit, 2).getElementCount());
			choose(list(edit, 2), 1);
			assertEquals(List.of(0, 3, 10, 1), row(keys, 2));
			// Down in Quick Find wraps from the last row left to the first
			key(find, KeyEvent.VK_DOWN);
			assertEquals("TX 1", String.valueOf(list(edit, 2).getSelectedValue()));

			// Crosspoint commits only once Output, Input and Breakaway are all chosen
			choose(modes, 2);
			assertEquals(4, Harness.all(edit, JXList.class).size());
			choose(list(edit, 1), 4);
			choose(list(edit, 2), 2);
			assertEquals(0, cell(keys, 2, 0));
			choose(list(edit, 3), 1);
			assertEquals(List.of(2, 5, 3, 2), row(keys, 2));

			// Auto-Advance: Function Key > Take writes mode 8 and the balloon follows to key 4
			click(edit, "Auto-Advance");
			assertEquals("true", NKCustomEditorPreferences.getInstance().getValue("NK.Custom.ButtonAssignEditor.AutoAdvance"));
			choose(modes, 3);
			choose(list(edit, 1), 0);
			assertEquals(List.of(8, 1, 3, 2), row(keys, 2));
			assertEquals(3, panel.getSelectedKey());
			assertEquals("<html><b>Key 4", Harness.all(tip, JLabel.class).get(0).getText());

			// Left in Quick Find goes back a key; pressing key 10 retargets the same balloon
			key(find, KeyEvent.VK_LEFT);
			assertEquals(2, panel.getSelectedKey());
			assertEquals(List.of("Function Key", "Take"), selected(edit));
			r.setBounds(buttons.get(9).getBounds());
			press(bg, r.x + 3, r.y + 3);
			assertSame(tip, Harness.first(SwingUtilities.getRootPane(editor), CustomBalloonTip.class));
			assertEquals("<html><b>Key 10", Harness.all(tip, JLabel.class).get(0).getText());

			// Maintain Selection keeps Clear Key for key 11, where Enter commits it
			click(edit, "Maintain Selection");
			choose(modes, 11);
			assertEquals(10, panel.getSelectedKey());
			key(find, KeyEvent.VK_ENTER);
			assertEquals(List.of(17, 1, 1, 1), row(keys, 9));
			assertEquals(List.of(17, 1, 1, 1), row(keys, 10));
			assertEquals(11, panel.getSelectedKey());
		});
		// the legends follow on the event thread
		Harness.waitFor(() -> "TAKE".equals(legend(buttons.get(2))) && "UN- ASN".equals(legend(buttons.get(9))));
		Harness.edt(() -> click(editor, "Send"));
		JsonArray row = JsonParser.parseString(new String(Files.readAllBytes(device.getFile().toPath()), "UTF-8"))
				.getAsJsonObject().getAsJsonArray("pages").get(1).getAsJsonObject().getAsJsonArray("groups").get(0)
				.getAsJsonObject().getAsJsonArray("elements").get(0).getAsJsonObject().getAsJsonArray("rows").get(2)
				.getAsJsonArray();
		assertEquals("[8,1,3,2]", row.toString());
	}

	@Test
	void valuesMatchOnModeAssignAndValueOnly() throws Exception {
		KeyAssignValue a = new KeyAssignValue(0, 1, 4, "TX 1");
		assertEquals(a, new KeyAssignValue(0, 1, 4, null));
		assertEquals(a.hashCode(), new KeyAssignValue(0, 1, 4, null).hashCode());
		assertNotEquals(a, new KeyAssignValue(0, 0, 4, "TX 1"));
		assertNotEquals(a, new KeyAssignValue(1, 1, 4, "TX 1"));
		assertNotEquals(a, new KeyAssignValue(0, 1, 5, "TX 1"));
		assertEquals("TX 1", a.toString());
	}

	@Test
	void listModelsOfTheMPanel() throws Exception {
		NKDeviceImpl device = Harness.device("rcp-m.json");
		MPanelData data = new MPanelData(device, device.getGDPDeviceData());
		MPanelEditorInput input = new MPanelEditorInput(data, null);
		IKeyAssignListModel modes = input.getListModel();
		// an unknown mode (Take) falls under Function Key; the list's own modes map to their rows
		assertEquals(3, modes.getMatchIndex(new KeyAssignValue(8, 0, 0, null)));
		assertEquals(8, modes.getMatchIndex(new KeyAssignValue(14, 0, 0, null)));
		assertEquals(11, modes.getMatchIndex(new KeyAssignValue(data.getUNASSIGNED(), 0, 0, null)));
		assertEquals(List.of("Take", "Protect", "Chop", "Deassign", "MC Key", "Panel Lock", "Breakaway Step"),
				names((ListModel<?>) modes.getElementAt(3)));

		// Destination: Default / Shift 1 / Shift 2 lists of outputs whose assign is the shift
		IKeyAssignListModel dest = (IKeyAssignListModel) modes.getElementAt(0);
		assertEquals(IKeyAssignListModel.LIST_OF_LISTS, dest.getListType());
		IKeyAssignListModel shift2 = (IKeyAssignListModel) dest.getElementAt(2);
		assertEquals("Shift 2", shift2.getName());
		assertEquals(new KeyAssignValue(0, 2, 9, null), shift2.getElementAt(9));
		assertEquals(9, shift2.getMatchIndex(new KeyAssignValue(0, 2, 9, null)));
		assertEquals(-1, shift2.getMatchIndex(new KeyAssignValue(0, 1, 9, null)));
		assertEquals("TX 2", shift2.getElementAt(9).toString());

		// Crosspoint: Output, Input, Breakaway side by side with assigns 0, 1, 2
		IKeyAssignListModel xp = (IKeyAssignListModel) modes.getElementAt(2);
		assertEquals(IKeyAssignListModel.SIMULTANEOUS_LISTS, xp.getListType());
		assertEquals(List.of("Output", "Input", "Breakaway"), names(xp));
		for (int i = 0; i < 3; i++) {
			assertEquals(i, ((KeyAssignValue) ((ListModel<?>) xp.getElementAt(i)).getElementAt(0)).getAssign());
		}
		assertEquals(List.of(16, 16, 16), List.of(((ListModel<?>) xp.getElementAt(0)).getSize(),
				((ListModel<?>) xp.getElementAt(1)).getSize(), ((ListModel<?>) xp.getElementAt(2)).getSize()));

		// Shift, Menu Link, Menu Navigate, and a label left empty falls back to its number
		assertEquals(List.of("Dest 1", "Dest 2", "Source 1", "Source 2"), names((ListModel<?>) modes.getElementAt(4)));
		assertEquals(List.of("MAIN", "OUTPUTS"), names((ListModel<?>) modes.getElementAt(8)));
		assertEquals(6, ((ListModel<?>) modes.getElementAt(9)).getSize());
		data.setOutputLabel(3, "");
		assertEquals("Output 4", new KeyAssignListModelFactory().createDestModel(data, "D", 0, 0).getElementAt(3).toString());
		assertEquals("Clear Key", modes.getElementAt(11).toString());
	}

	@Test
	void assignsAreStoredOneBasedAndTheTableGrows() throws Exception {
		NKDeviceImpl device = Harness.device("rcp-m.json");
		GDPTable keys = (GDPTable) device.getGDPDeviceData().getPage(1).getByName("Key Definitions");
		NKKeyModeData k = new NKKeyModeData(keys, 17);
		int rows = keys.getNumRows();
		assertEquals(9, k.getAssign(1, 1));
		assertEquals(0, k.getAssign(rows + 5, 0));
		assertEquals(17, k.getMode(rows + 5));
		k.setAssign(rows + 2, 1, 7);
		assertEquals(rows + 3, keys.getNumRows());
		assertEquals(8, cell(keys, rows + 2, 2));
		assertEquals(7, k.getAssign(rows + 2, 1));
		assertEquals(List.of(17, 1, 1, 1), row(keys, rows));
		k.unassignKey(1);
		assertEquals(List.of(17, 1, 1, 1), row(keys, 1));
	}
}
