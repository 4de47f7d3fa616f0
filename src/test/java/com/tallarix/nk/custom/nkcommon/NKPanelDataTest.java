/*
 * Tests the panel data rules shared by the M and Q panels. Each test either builds the data
 * straight from a sample device that Harness loads, or opens the full editor and drives it on the
 * event thread. The tests cover: observer counts before and after destroy and reattach, which data
 * object observes after a panel rebuild, key writes made through the layout panel and by copying a
 * menu page, the default menu colour, function changes that keep the menu within its block, and a
 * declined copy of inputs to outputs.
 */
package com.tallarix.nk.custom.nkcommon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignValue;
import com.tallarix.nk.custom.nkm.MButton;
import com.tallarix.nk.custom.nkm.MPanelData;
import com.tallarix.nk.custom.nkq.QPanelData;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/** Shared panel data rules, through the M panel. */
class NKPanelDataTest {

	/**
	 * Reads the legend from the private displayText field by reflection. getDeclaredField only
	 * looks at the concrete class, so this throws if a button subclass does not declare that field
	 * itself.
	 */
	static String text(NKButton b) throws Exception {
		Field f = b.getClass().getDeclaredField("displayText");
		f.setAccessible(true);
		return (String) f.get(b);
	}

	@Test
	void rebuiltEditorKeepsEveryTableObserver() throws Exception {
		NKDeviceImpl d = Harness.device("rcp-m.json");
		MPanelData fresh = new MPanelData(d, d.getGDPDeviceData());
		GDPTable[] tables = {fresh.getKeyDefsTable(), fresh.getMenuDetailsTable(), fresh.getLabelsTable(),
				fresh.getInputAssignsTable(), fresh.getOutputAssignsTable(), fresh.getBreakawaysTable(),
				fresh.getDestAccessTable(), fresh.getSourceAccessTable()};
		// Observer counts are taken per table before destroy, so the check after reattaching
		// compares each table with its own starting count.
		int[] before = new int[tables.length];
		for (int i = 0; i < tables.length; i++) {
			before[i] = tables[i].countObservers();
		}
		fresh.destroy();
		// reattachObservers runs twice on purpose: the counts must still match the first snapshot,
		// so a repeated reattach must not register duplicate observers.
		fresh.reattachObservers();
		fresh.reattachObservers();
		for (int i = 0; i < tables.length; i++) {
			assertEquals(before[i], tables[i].countObservers(), "table " + i);
		}

		// in the editor: a breakaway renamed on Configuration shows on the key that uses it
		NKPanelEditor ed = (NKPanelEditor) Harness.open(Harness.device("rcp-m.json"));
		// Index 29 of the MButton list; the M sample gives this key the breakaway legend VIDEO.
		MButton key29 = Harness.all(ed, MButton.class).get(29);
		assertEquals("VIDEO", text(key29));
		// The rename runs on the event thread, and the legend repaint may come later, so waitFor
		// polls for the new text.
		Harness.edt(() -> ed.nkPaneldata.getBreakawaysTable().getElement(1, 0).setValue("VID", true));
		Harness.waitFor(() -> "VID".equals(text(key29)));
	}

	@Test
	void afterRefreshOnlyThePresentDataObservesAndItsKeyWritesAreNotUnassignedHalfWay() throws Exception {
		NKPanelEditor ed = (NKPanelEditor) Harness.open(Harness.device("rcp-m.json"));
		// The first data object is kept so that the wait below can tell when updatePanels has put
		// a new one in place.
		NKPanelData first = ed.nkPaneldata;
		Harness.edt(ed::updatePanels);
		Harness.waitFor(() -> ed.nkPaneldata != first && ed.getComponentCount() > 0);
		NKPanelData m = ed.nkPaneldata;
		NKButtonLayoutPanel p = ed.buttonLayoutPanel;
		// only the present build's data checks the keys
		assertEquals(1, m.getKeyDefsTable().countObservers());
		// key 31 is "Macro 1": as Macro 31 it holds a value no output has, then becomes output 5
		Harness.edt(() -> {
			// Assign 30 matches no output. The press is 2 pixels inside key 31's bounds so that it
			// selects that key before the commit writes output value 4.
			m.setKeyAssign(31, 0, 30);
			java.awt.Rectangle r = p.buttons[31].getBounds();
			p.mousePressed(new MouseEvent(p.backgroundPanel, MouseEvent.MOUSE_PRESSED, 0L, 0, r.x + 2, r.y + 2, 1, false));
			p.commitSelectedKey(new KeyAssignValue[] {new KeyAssignValue(0, 0, 4, "PGM")});
		});
		// After the commit, mode 0 and assign 4 are expected, with no in-between unassigned state.
		assertEquals(0, m.getKeyMode(31));
		assertEquals(4, m.getKeyAssign(31, 0));
		Harness.edt(() -> {
			m.setKeyMode(40, 6);
			m.setKeyAssign(40, 0, 30);
			// Key 40 is first set to mode 6 with assign 30; after copyMenuPage(0, 1, 40) it is
			// expected to read mode 0 and assign 0.
			m.copyMenuPage(0, 1, 40);
		});
		assertEquals(0, m.getKeyMode(40));
		assertEquals(0, m.getKeyAssign(40, 0));
	}

	@Test
	void aMenuWithNoColourIsBlack() throws Exception {
		NKDeviceImpl d = Harness.device("q-panel.json");
		QPanelData q = new QPanelData(d, d.getGDPDeviceData());
		// -1 stands for a menu with no colour, and getMenuColor must turn it into black.
		q.setMenuColorInteger(0, -1);
		assertEquals(Color.BLACK, q.getMenuColor(0));
	}

	@Test
	void aNewFunctionKeepsTheMenuWithinItsBlock() throws Exception {
		// blocks of 4, 8 and 2 menus: value 7 is menu 3 of the second block, and stays menu 3 in the first
		GDPUnsignedInt value = new GDPUnsignedInt("Function", 8);
		// With blocks of 4, 8 and 2, value 7 is 7 − 4 = 3 within block B; choosing function A
		// keeps offset 3, so the value becomes 3.
		value.setValue(7);
		new NKPanelCommonFunctionProperty(value, new String[] {"A", "B", "C"}, new int[] {4, 8, 2}).setValue("A");
		assertEquals(3, (int) value.getValue());
	}

	@Test
	void declinedCopyLeavesTheOutputsAsTheyWere() throws Exception {
		NKDeviceImpl d = Harness.device("rcp-m.json");
		MPanelData m = new MPanelData(d, d.getGDPDeviceData());
		// With Yes as the queued answer, setNumInputs(8) takes effect; No is queued later so the
		// copy is declined.
		Harness.answer("Yes");
		Harness.edt(() -> m.setNumInputs(8));
		assertEquals(8, m.getNumInputs());
		String output9 = m.getOutputLabel(9);
		Harness.answer("No");
		Harness.edt(m::copyInputsToOutputs);
		// After the declined copy, the output count (16), the label of output 9 and key 40's DEST
		// mode must all be unchanged.
		assertEquals(16, m.getNumOutputs());
		assertEquals(output9, m.getOutputLabel(9));
		assertEquals(MPanelData.DEST, m.getKeyMode(40));
	}
}
