/*
 * Drives the M panel editor that Harness opens on the rcp-m sample, changing it through its Swing
 * components on the event thread. It then checks the device's GDP tables, page modified flags,
 * button legends and the JSON file that Send writes. Menu details, output and input label editing,
 * the label access filter and key handling, and the label layout rules of MPanelData are each
 * covered by their own test.
 */
package com.tallarix.nk.custom.nkcommon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.nkm.MLabelEditPanel;
import com.tallarix.nk.custom.nkm.MPanelData;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/** Menu details, output and input labels and label access of the M panel editor the start builds, and their rules. */
class PanelEditingTest {

	/**
	 * Looks up an element by page index and name; the cast assumes that element is a GDPTable.
	 */
	static GDPTable table(NKDeviceImpl d, int page, String name) {
		return (GDPTable) d.getGDPDeviceData().getPage(page).getByName(name);
	}

	static Object cell(GDPTable t, int row, int col) {
		return t.getElement(row, col).getValue();
	}

	/**
	 * Collects one column over every row, so a list comparison also checks the row count.
	 */
	static List<Object> column(GDPTable t, int col) {
		List<Object> l = new ArrayList<Object>();
		for (int r = 0; r < t.getNumRows(); r++) {
			l.add(cell(t, r, col));
		}
		return l;
	}

	/**
	 * Clicks every button whose text matches, not only the first one found.
	 */
	static void click(Container root, String text) {
		for (AbstractButton b : Harness.all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				b.doClick();
			}
		}
	}

	/** Hands a key to the component's key listeners, as when it has the focus. */
	static void type(java.awt.Component c, KeyEvent e) {
		for (java.awt.event.KeyListener l : c.getKeyListeners()) {
			l.keyTyped(e);
		}
	}

	static String legend(NKButton b) throws Exception {
		Field f = b.getClass().getDeclaredField("displayText");
		f.setAccessible(true);
		return (String) f.get(b);
	}

	/** A page of the device file as written by Send. */
	static JsonArray sent(NKDeviceImpl d, int page) throws Exception {
		// Reads the device file as UTF-8 JSON and walks pages[page].groups[0].elements[0].rows, so
		// it assumes each of those levels exists.
		return JsonParser.parseString(new String(Files.readAllBytes(d.getFile().toPath()), "UTF-8")).getAsJsonObject()
				.getAsJsonArray("pages").get(page).getAsJsonObject().getAsJsonArray("groups").get(0).getAsJsonObject()
				.getAsJsonArray("elements").get(0).getAsJsonObject().getAsJsonArray("rows");
	}

	@Test
	void menuDetailsChangeTheMenusAndTheirLegends() throws Exception {
		NKDeviceImpl d = Harness.device("rcp-m.json");
		NKPanelEditor ed = (NKPanelEditor) Harness.open(d);
		GDPTable menus = table(d, 2, "Menu Configuration");
		NKMenuDetailsPanel p = ed.menuDetailsPanel;
		Harness.edt(() -> {
			// Setting the spinner to 3 and pressing Update resizes the menu table to three rows.
			Harness.first(p, JSpinner.class).setValue(3);
			click(p, "Update");
			JTable t = Harness.first(p, JTable.class);
			assertEquals(3, t.getRowCount());
			// Table view columns 1..3 map to data columns 0..2: the view row 1 name becomes NEWS,
			// and view row 2 gets 3 in data column 1 and 1 in data column 2.
			t.setValueAt("NEWS", 1, 1);
			t.setValueAt(3, 2, 2);
			t.setValueAt(1, 2, 3);
			assertEquals("Specified Menu", ((javax.swing.JLabel) t.prepareRenderer(t.getCellRenderer(2, 2), 2, 2)).getText());
		});
		// The new third row takes the default name Menu 3.
		assertEquals(List.of("MAIN", "NEWS", "Menu 3"), column(menus, 0));
		assertEquals(List.of(0, 3, 3), column(menus, 1));
		assertEquals(List.of(0, 0, 1), column(menus, 2));
		// key 38 links to menu 2: its legend and the panel's Menu combo follow
		NKButton link = Harness.all(ed.buttonLayoutPanel, NKButton.class).get(37);
		Harness.waitFor(() -> "NEWS".equals(legend(link)));
		// The menu combo is found as the only combo holding three items, one for each menu.
		JComboBox<?> combo = Harness.all(ed.buttonLayoutPanel, JComboBox.class).stream()
				.filter(c -> c.getItemCount() == 3).findFirst().get();
		assertEquals("NEWS", combo.getItemAt(1).toString());
	}

	@Test
	void renameCopyResizeAndImportLabels() throws Exception {
		NKDeviceImpl d = Harness.device("rcp-m.json");
		NKPanelEditor ed = (NKPanelEditor) Harness.open(d);
		GDPDeviceData dd = d.getGDPDeviceData();
		GDPTable labels = table(d, 3, "Labels");
		NKLabelEditPanel out = ed.outputLabelPanel;
		Harness.edt(() -> {
			JTable t = Harness.first(out, JTable.class);
			t.editCellAt(0, 1);
			((JTextField) t.getEditorComponent()).setText("STUDIO");
			t.getCellEditor().stopCellEditing();
			t.editCellAt(1, 1);
			((JTextField) t.getEditorComponent()).setText("CAM\u00e9");
			t.getCellEditor().stopCellEditing();
		});
		// output 0 is label 16 (after the 16 inputs): row 2 col 0
		assertEquals("STUDIO", cell(labels, 2, 0));
		// Without unicode support, é is stored as ~, and the labels page (3) and output label
		// assign page (5) are marked modified. The input assigns page (4) is not.
		assertEquals("CAM~", cell(labels, 2, 1));
		assertTrue(dd.getPage(3).isModified() && dd.getPage(5).isModified());
		assertFalse(dd.getPage(4).isModified());
		NKButton key0 = Harness.all(ed.buttonLayoutPanel, NKButton.class).get(0);
		Harness.waitFor(() -> "STUDIO".equals(legend(key0)));

		Harness.edt(() -> {
			// The labels are copied to the input assigns, then the outputs are resized to 24, so
			// the first page range reads 1-24.
			click(out, "Copy to Input Assigns");
			Harness.first(out, JSpinner.class).setValue(24);
			click(out, "Update");
			assertEquals("1-24", Harness.first(out, JComboBox.class).getItemAt(0));
		});
		// With 16 inputs and 24 outputs there are 40 labels in rows of eight, so 5 rows. Output
		// rows start at one-based labels 17, 25 and 33.
		assertEquals("STUDIO", cell(labels, 0, 0));
		assertTrue(dd.getPage(4).isModified());
		assertEquals(5, labels.getNumRows());
		assertEquals(List.of(17, 25, 33), column(table(d, 5, "Output Label Assign"), 0));
		assertEquals("STUDIO", ed.nkPaneldata.getOutputLabel(0));

		Harness.answer("Yes");
		Harness.edt(() -> click(ed.inputLabelPanel, "Import Global Labels"));
		assertEquals("Cam 1", ed.nkPaneldata.getInputLabel(0));
		// Send writes the file; row 0 of page 3 holds the eight imported Cam labels, and row 2
		// still starts with STUDIO.
		Harness.edt(() -> click(ed, "Send"));
		assertEquals("[\"Cam 1\",\"Cam 2\",\"Cam 3\",\"Cam 4\",\"Cam 5\",\"Cam 6\",\"Cam 7\",\"Cam 8\"]",
				sent(d, 3).get(0).toString());
		assertEquals("STUDIO", sent(d, 3).get(2).getAsJsonArray().get(0).getAsString());
	}

	@Test
	void tabStaysOnTheLastLabelAndNoLabelsShowNoTable() throws Exception {
		NKPanelEditor ed = (NKPanelEditor) Harness.open(Harness.device("rcp-m.json"));
		NKLabelEditPanel out = ed.outputLabelPanel;
		Harness.edt(() -> {
			Harness.first(out, JSpinner.class).setValue(120);
			click(out, "Update");
			// Tab on output 120, the last of the only page, stays there
			JTable t = Harness.all(out, JTable.class).get(2);
			t.changeSelection(39, 1, false, false);
			Object tab = t.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
			t.getActionMap().get(tab).actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, null));
			assertEquals(39, t.getSelectedRow());
		});
		Harness.answer("Yes");
		Harness.edt(() -> {
			// Confirmed with Yes, zero outputs leave no label tables in the panel.
			Harness.first(out, JSpinner.class).setValue(0);
			click(out, "Update");
		});
		assertEquals(0, ed.nkPaneldata.getNumOutputs());
		assertEquals(0, Harness.all(out, JTable.class).size());
	}

	@Test
	void accessFilterSetClearAndSpace() throws Exception {
		NKDeviceImpl d = Harness.device("rcp-m.json");
		NKPanelEditor ed = (NKPanelEditor) Harness.open(d);
		GDPTable access = table(d, 9, "Access Enabled");
		QE36LabelAccessPanel p = Harness.all(ed, QE36LabelAccessPanel.class).get(0);
		Harness.edt(() -> {
			JTextField filter = Harness.first(p, JTextField.class);
			JTable t = Harness.first(p, JTable.class);
			click(p, "Clear");
			// After Clear, the filter MON|TX 2 leaves 5 visible rows.
			filter.setText("MON|TX 2");
			assertEquals(5, t.getRowCount());
			// typing on to an invalid pattern keeps the last filter
			try {
				// Inserting [ at offset 8, the end of the 8-character filter, makes the pattern
				// invalid, and the row count must not change.
				filter.getDocument().insertString(8, "[", null);
			} catch (javax.swing.text.BadLocationException e) {
				throw new RuntimeException(e);
			}
			assertEquals(5, t.getRowCount());
			click(p, "Set");
			filter.setText("");
			// rows 3..6 hold true, false, false, false: Space sets them all, a second Space clears them
			t.setRowSelectionInterval(3, 6);
			KeyEvent space = new KeyEvent(t, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ' ');
			// Rows 3..6 hold a mix of values, so the first Space sets them all and the second
			// Space clears them all.
			type(t, space);
			assertEquals(List.of(true, true, true, true, true, true, true), column(access, 1).subList(0, 7));
			type(t, space);
			assertEquals(List.of(true, true, true, false, false, false, false), column(access, 1).subList(0, 7));
		});
		// Final state: rows 0..2 and 9 stay enabled and all other rows of the 16 are cleared.
		List<Object> expected = new ArrayList<Object>(List.of(true, true, true, false));
		for (int i = 4; i < 16; i++) {
			expected.add(i == 9);
		}
		assertEquals(expected, column(access, 1));
	}

	@Test
	void labelsAreLaidOutInputsFirstAndAccessIsBoundedByTheTable() throws Exception {
		NKDeviceImpl d = Harness.device("rcp-m.json");
		MPanelData data = new MPanelData(d, d.getGDPDeviceData());
		// With 24 inputs, the input rows start at labels 1, 9 and 17 and the outputs at 25 and 33.
		// MON 1 moves to row 3, and row 2 (label 17) is left empty.
		data.setNumInputs(24);
		// inputs take labels 1..24, the outputs follow from 25; the text moves with them
		assertEquals(List.of(1, 9, 17), column(table(d, 4, "Input Label Assign"), 0));
		assertEquals(List.of(25, 33), column(table(d, 5, "Output Label Assign"), 0));
		assertEquals(5, table(d, 3, "Labels").getNumRows());
		assertEquals("MON 1", cell(table(d, 3, "Labels"), 3, 0));
		assertEquals("", cell(table(d, 3, "Labels"), 2, 0));
		assertEquals("MON 1", data.getOutputLabel(0));

		// the access rows are the fewer of the table's rows and the outputs; past the table all are enabled
		GDPTable access = table(d, 9, "Access Enabled");
		// The access size is the smaller of the table's rows and the 16 outputs, so 20 rows gives
		// 16 and 4 rows gives 4. A write to index 10 falls past the 4 rows, is not kept, and reads
		// back as enabled.
		access.setNumRows(20);
		assertEquals(16, data.getDestAccessSize());
		access.setNumRows(4);
		assertEquals(4, data.getDestAccessSize());
		data.setDestAccess(10, false);
		assertTrue(data.getDestAccess(10));
		data.setDestAccess(3, false);
		assertFalse(data.getDestAccess(3));

		NKLabelEditPanel ascii = new MLabelEditPanel(0, data);
		// In ASCII mode, é, the two-char emoji and the tab each become a single ~, while spaces
		// are kept. With unicode supported, é passes through.
		assertEquals("~1 ~ ~", ascii.getDisplayString("\u00e91 \ud83d\ude00 \t"));
		ascii.setUnicodeSupported(true);
		assertEquals("\u00e91", ascii.getDisplayString("\u00e91"));
	}
}
