/*
 * Checks the RCP1 key panel editor built for the rcp1 sample. The key panel sits above the generic
 * editor and shows 40 key legends drawn from the Key Definitions table and the global labels;
 * balloon edits are written back to that table. Each test gets a freshly opened editor from open,
 * and close tears it down. The helpers read legends in key order, write table cells with
 * notification as an outside change would, and read cells back, so tests check both directions
 * between table and panel.
 */
package com.tallarix.nk.custom.nk1rcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.nkcommon.keyassign.NKButtonEditPanel;
import com.tallarix.nk.globallabels.GlobalLabelsData;
import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.phoenix.gdpdatasupport.editor.MainEditorPanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The RCP1 editor (9807/1001) as the plug-in's editor factory builds it for stubs/devices/rcp1.json. */
class NKRCP1EditorTest {

	private GDPDataEditor editor;
	/**
	 * The Key Definitions table of page 0: one row per key, column 0 the mode and columns 1 to 3
	 * the stored values, as the tests below write them.
	 */
	private GDPTable table;
	private NKRCP1Panel panel;

	@BeforeEach
	void open() throws Exception {
		editor = Harness.open(Harness.device("rcp1.json"));
		table = (GDPTable) editor.getDevice().getGDPDeviceData().getPage(0).getByName("Key Definitions");
		panel = Harness.first(editor, NKRCP1Panel.class);
	}

	@AfterEach
	void close() throws Exception {
		Harness.edt(() -> {
			// Panels are destroyed before the window is disposed, so each test starts from a new
			// editor and window.
			editor.destroyPanels();
			SwingUtilities.getWindowAncestor(editor).dispose();
		});
	}

	/** The legends of the 40 keys, top row first. */
	private List<String> legends() {
		List<String> texts = new ArrayList<String>();
		for (NKRCP1Button b : Harness.all(panel, NKRCP1Button.class)) {
			// Legend order follows the order Harness.all returns the buttons, so index k is key k.
			texts.add(b.getText());
		}
		return texts;
	}

	private String legend(int key) {
		return legends().get(key);
	}

	/** Writes a Key Definitions cell as the device or another view would (with notification). */
	private void set(int row, int col, int value) throws Exception {
		Harness.edt(() -> table.getElement(row, col).setValue(value, true));
	}

	private int cell(int row, int col) {
		// Unboxes to int, so a null cell would throw here.
		return table.getElement(row, col).<Integer>getValue();
	}

	@Test
	void opensWithHeaderKeyPanelAboveTheGenericEditorWithoutKeyDefinitionsAndButtonBar() throws Exception {
		assertTrue(editor instanceof NKRCP1Editor);
		assertNotNull(Harness.first(editor, GDPHeaderPanel.class));
		assertEquals(40, Harness.all(panel, NKRCP1Button.class).size());
		MainEditorPanel main = Harness.first(editor, MainEditorPanel.class);
		// The key panel's bottom edge must lie at or above the generic editor's top on screen.
		assertTrue(panel.getLocationOnScreen().y + panel.getHeight() <= main.getLocationOnScreen().y);
		List<String> labels = new ArrayList<String>();
		for (JLabel l : Harness.all(main, JLabel.class)) {
			labels.add(l.getText());
		}
		assertTrue(labels.containsAll(Arrays.asList("Panel Name:", "Panel ID:", "Lock On Start:")), labels.toString());
		// Key Definitions is edited only through the key panel, so the generic editor shows no
		// label for it.
		assertFalse(labels.contains("Key Definitions:"), labels.toString());
		List<String> buttons = new ArrayList<String>();
		for (AbstractButton b : Harness.all(editor, AbstractButton.class)) {
			buttons.add(b.getText());
		}
		assertTrue(buttons.containsAll(Arrays.asList("Send", "Refresh")), buttons.toString());
	}

	@Test
	void keysShowTheSampleAssignmentsWithGlobalLabels() {
		assertEquals(Arrays.asList("Cam 1", "Cam 2", "Cam 3", "Cam 4", "Cam 5", "Cam 6", "Cam 7", "Cam 8", "Cam 9",
				"Cam 10", "Cam 11", "Cam 12", "Cam 13", "Cam 14", "Cam 15", "Cam 16", "Level 1", "Level 2", "Brk 1",
				"Macro 1", "Mon 1", "Mon 2", "Mon 3", "Mon 4", "Mon 5", "Mon 6", "Mon 7", "Mon 8", "Mon 9", "Mon 10",
				"Mon 11", "Mon 12", "Dst-sh 1", "Src-sh 1", "X-Pnt Mon 1", "Brk Step", "Take", "Prot", "Lock",
				"Not Used"), legends());
	}

	/** In the open balloon: selects the entry with that text in list n and releases the mouse on it, as a click does. */
	private void pick(int n, String text) throws Exception {
		Harness.edt(() -> {
			// The balloon is looked up in the editor's layered pane, where it is shown above the
			// content.
			Container root = SwingUtilities.getRootPane(editor).getLayeredPane();
			// List n of the balloon's edit panel: list 0 picks the kind of key, and the later
			// lists pick its values.
			JList<?> list = Harness.all(Harness.first(root, NKButtonEditPanel.class), JList.class).get(n);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (text.equals(String.valueOf(list.getModel().getElementAt(i)))) {
					list.setSelectedIndex(i);
					// The release event follows the selection as a real click would, and the
					// balloon acts on it.
					list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
					return;
				}
			}
			fail(text + " not in list " + n);
		});
	}

	@Test
	void editingAKeyInTheBalloonWritesKeyDefinitionsAndRefreshesTheLegend() throws Exception {
		Harness.edt(() -> {
			Component key = Harness.all(panel, NKRCP1Button.class).get(0);
			Container bg = key.getParent();
			// The press goes to the key's parent, 5 px inside key 0, because the key's bounds are
			// in the parent's coordinates.
			bg.dispatchEvent(new MouseEvent(bg, MouseEvent.MOUSE_PRESSED, 0, 0, key.getX() + 5, key.getY() + 5, 1, false, MouseEvent.BUTTON1));
		});
		// The balloon may appear later, so the test waits for its edit panel.
		Harness.waitFor(() -> Harness.first(SwingUtilities.getRootPane(editor).getLayeredPane(), NKButtonEditPanel.class) != null);

		pick(0, "Source");
		pick(1, "Shift 1");
		pick(2, "Cam 4");
		// Source with Shift 1 and Cam 4 stores 1, 1, 4 in row 0.
		assertEquals(Arrays.asList(1, 1, 4), Arrays.asList(cell(0, 0), cell(0, 1), cell(0, 2)));

		pick(0, "Shift");
		pick(1, "Source 2");
		Harness.waitFor(() -> "Src-sh 2".equals(legend(0)));
		// A Shift key with Source 2 shows Src-sh 2 and stores 10 and 4.
		assertEquals(Arrays.asList(10, 4), Arrays.asList(cell(0, 0), cell(0, 1)));

		pick(0, "Crosspoint");
		pick(1, "Mon 3");
		pick(2, "Cam 2");
		pick(3, "Breakaway 16");
		Harness.waitFor(() -> "X-Pnt Mon 3".equals(legend(0)));
		// A crosspoint fills all four cells of the row.
		assertEquals(Arrays.asList(2, 3, 2, 16), Arrays.asList(cell(0, 0), cell(0, 1), cell(0, 2), cell(0, 3)));

		pick(0, "Function Key");
		pick(1, "Deassign");
		Harness.waitFor(() -> "Deass".equals(legend(0)));
		// Function Key with Deassign stores 11 in the mode cell.
		assertEquals(11, cell(0, 0));

		pick(0, "Clear Key");
		Harness.waitFor(() -> "Not Used".equals(legend(0)));
		assertEquals(14, cell(0, 0));
	}

	@Test
	void outOfRangeValuesAreClampedAndLabelChangesRefreshTheLegends() throws Exception {
		set(20, 1, 300);
		// 300 is out of range for column 1 of row 20 and is stored back as 1; the legend then
		// follows the clamped value.
		assertEquals(1, cell(20, 1));
		Harness.waitFor(() -> "Mon 1".equals(legend(20)));

		GlobalLabelsData labels = GlobalLabelsProvider.instance().getGlobalLabelsData();
		final String[] dest = labels.getDestLabels();
		// The labels come from a shared provider instance, so both arrays are saved here and
		// restored in finally, leaving other tests' legends unchanged.
		final String[] source = labels.getSourceLabels();
		try {
			Harness.edt(() -> labels.setDestLabels(new String[] { "Studio A" }));
			// With only one destination label, key 21 falls back to a default Out name.
			Harness.waitFor(() -> "Studio A".equals(legend(20)) && "Out 2".equals(legend(21)));
			Harness.edt(() -> labels.setSourceLabels(new String[] { "", "Cam B" }));
			// An empty source label also falls back: the empty first entry shows In 1, while the
			// second shows Cam B.
			Harness.waitFor(() -> "In 1".equals(legend(0)) && "Cam B".equals(legend(1)));
		} finally {
			Harness.edt(() -> {
				labels.setDestLabels(dest);
				labels.setSourceLabels(source);
			});
		}
	}

	@Test
	void valueChecksPerMode() throws Exception {
		// row, mode, then the three stored values written and the three expected back
		int[][] cases = {
				{ 0, NK1PanelData.SOURCE, 255, 256, 999, 255, 1, 1 },
				{ 1, NK1PanelData.XPOINT, 256, 255, 24, 1, 255, 24 },
				{ 2, NK1PanelData.XPOINT, 5, 6, 25, 5, 6, 1 },
				{ 32, NK1PanelData.SHIFT, 4, 300, 300, 4, 300, 300 },
				{ 33, NK1PanelData.SHIFT, 5, 1, 1, 1, 1, 1 },
				{ 36, NK1PanelData.TAKE, 300, 300, 300, 300, 300, 300 } };
		for (int[] c : cases) {
			set(c[0], 0, c[1]);
			for (int v = 0; v < 3; v++) {
				set(c[0], v + 1, c[2 + v]);
			}
			assertEquals(Arrays.asList(c[1], c[5], c[6], c[7]), Arrays.asList(cell(c[0], 0), cell(c[0], 1), cell(c[0], 2), cell(c[0], 3)), "row " + c[0]);
		}
	}

	@Test
	void legendPerMode() throws Exception {
		// row, mode, stored first value, legend (labels from stubs/labels.json: 32 destinations, 32 sources)
		Object[][] cases = {
				{ 0, NK1PanelData.DEST, 41, "Out 41" },
				{ 1, NK1PanelData.SOURCE, 100, "In 100" },
				{ 6, NK1PanelData.SHIFT, 2, "Dst-sh 2" },
				{ 7, NK1PanelData.SHIFT, 4, "Src-sh 2" },
				{ 8, NKRCP1Panel.UNASSIGNED, 1, "Not Used" } };
		for (Object[] c : cases) {
			set((Integer) c[0], 1, (Integer) c[2]);
			set((Integer) c[0], 0, (Integer) c[1]);
		}
		// Waits for one legend to change before checking all of them.
		Harness.waitFor(() -> "Src-sh 2".equals(legend(7)));
		for (Object[] c : cases) {
			assertEquals(c[3], legend((Integer) c[0]), "mode " + c[1]);
		}
	}
}
