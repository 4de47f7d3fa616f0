/*
 * Drives the VCore resource editor end to end through Swing and checks the results in the device's
 * GDP data. Each test loads a sample device through Harness and opens its editor. It then works
 * the physical-map panel, the resource and route tables, the Edit dialog and the log view. Swing
 * state is read and changed inside Harness.edt, and page loads and dialog actions finish
 * asynchronously, so tests wait on Harness.waitFor before reading data. The fields set by open are
 * shared by the cell and set helpers, so those helpers act on the device from the most recent
 * open. The last two tests call the log decoder and the combo renderer directly, with no device.
 */
package com.tallarix.nk.custom.vcore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.globallabels.GlobalLabelsData;
import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPStringList;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPUnsignedInt;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPJTable;
import com.tallarix.tbusprotocols.gdp.GDPProtocol;
import com.tallarix.tbusprotocols.nk2.NKProtocol;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

class VCoreResourceEditorTest {

	/**
	 * Set by open and replaced when a test opens a second sample, after which cell and set address
	 * the newer device.
	 */
	NKDeviceImpl device;
	VCoreResourceTopComponent editor;

	/**
	 * Returns only once the editor has built its map panel and that panel reports page 1, so a
	 * test never starts against a half-built editor.
	 */
	VCorePhysicalMapEditorJPanel open(String sample) throws Exception {
		device = Harness.device(sample);
		editor = (VCoreResourceTopComponent) Harness.open(device);
		Harness.waitFor(() -> editor.physMapEditor != null && editor.physMapEditor.getPageNum() == 1);
		return editor.physMapEditor;
	}

	/**
	 * Pages are 1-based and the buttons are in page order, so page 20 clicks the element at index
	 * 19. The wait also requires the table to be showing, because a load hides the table behind a
	 * "Loading Page n..." label until it completes.
	 */
	static void page(VCorePhysicalMapEditorJPanel map, int page) throws Exception {
		Harness.edt(() -> Collections.list(map.buttons.getElements()).get(page - 1).doClick());
		Harness.waitFor(() -> map.getPageNum() == page && map.virtualTable.isShowing());
	}

	/**
	 * Reads element 1 of a GDP page as the map table. Each page holds 100 map rows: map row 95 is
	 * page 1 row 94, and map row 105 is page 2 row 4. Source rows start at page 11, so source row
	 * 100 is page 11 row 99.
	 */
	int cell(int page, int row, int col) {
		GDPTable t = (GDPTable) device.getGDPDeviceData().getPage(page).getDataElements()[1];
		return ((Number) t.getElement(row, col).getValue()).intValue();
	}

	/**
	 * Writes into the same GDP table cell that cell reads, straight into the device data rather
	 * than through the Swing table.
	 */
	void set(int page, int row, int col, int value) {
		((GDPTable) device.getGDPDeviceData().getPage(page).getDataElements()[1]).getElement(row, col).setValue(value, false);
	}

	/**
	 * Runs the cell through the table's own renderer, so it returns the text the user sees (a
	 * label or a class name) rather than the model value. It assumes a JLabel renderer and must
	 * run on the event thread.
	 */
	static String text(JTable table, int row, int col) {
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText();
	}

	/**
	 * Exact text match; returns the first such button found, or null, which callers such as the
	 * level loop in edit then dereference.
	 */
	static AbstractButton button(Component root, String text) {
		for (AbstractButton b : Harness.all((java.awt.Container) root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/** Opens the Edit dialog, sets it up (Start, End, checked levels, more) and presses the button. */
	static void edit(VCorePhysicalMapEditorJPanel map, String start, String end, String press,
			Consumer<VCorePhysicalMapEditorJPanel.EditDialog> setup, String... levels) throws Exception {
		// The click is queued with invokeLater rather than run and waited on, so this thread goes
		// on to look for the dialog while the click is handled.
		AbstractButton edit = button(map, "Edit...");
		SwingUtilities.invokeLater(edit::doClick);
		// A one-element array, because the lambda below cannot assign a captured local.
		final VCorePhysicalMapEditorJPanel.EditDialog[] dialog = new VCorePhysicalMapEditorJPanel.EditDialog[1];
		// Scans every window; if several showing EditDialogs exist, the last one listed is kept.
		Harness.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof VCorePhysicalMapEditorJPanel.EditDialog && w.isShowing()) {
					dialog[0] = (VCorePhysicalMapEditorJPanel.EditDialog) w;
				}
			}
			return dialog[0] != null;
		});
		Harness.edt(() -> {
			VCorePhysicalMapEditorJPanel.EditDialog d = dialog[0];
			d.rangeStartTextfield.setText(start);
			d.rangeEndTextfield.setText(end);
			// Levels are checkbox labels such as "L1" or "L9"; an unknown label makes button
			// return null and this line throw.
			for (String level : levels) {
				button(d.levelPanel, level).setSelected(true);
			}
			if (setup != null) {
				setup.accept(d);
			}
			// The action button is pressed last, after the range, levels and any setup are in
			// place.
			button(d, press).doClick();
		});
	}

	// Job 1: header, Physical Map, a tab per page from 21 (Log as the log view), button bar; place kept over a rebuild.
	@Test
	void editorShowsTheMapThePagesFromTwentyOneAndKeepsItsPlace() throws Exception {
		VCorePhysicalMapEditorJPanel map = open("vcore-210.json");
		JTabbedPane tabs = Harness.first(editor, JTabbedPane.class);
		// Tab order matters below: index 0 is the map and index 3 is the log view.
		assertEquals(List.of("Physical Map", "Resources", "Class Routes", "Log"), Harness.tabs(editor));
		assertSame(map, tabs.getComponentAt(0));
		assertFalse(tabs.getComponentAt(1) instanceof VCoreLogJPanel);
		assertTrue(tabs.getComponentAt(1) instanceof GDPDataPanel2);
		assertTrue(tabs.getComponentAt(3) instanceof VCoreLogJPanel);
		assertTrue(Harness.first(editor, GDPHeaderPanel.class) != null && button(editor, "Send") != null);

		page(map, 20);
		// The page name combines the tab title with the map page number.
		assertEquals("Physical Map.20", editor.getCurrentPageName());
		Harness.edt(editor::updatePanels);
		// updatePanels replaces the map panel; the new one must open on page 20, not page 1.
		Harness.waitFor(() -> editor.physMapEditor != map && editor.physMapEditor.getPageNum() == 20);

		Harness.edt(() -> Harness.first(editor, JTabbedPane.class).setSelectedIndex(3));
		// The log tab's page name still carries the last map page, 20.
		assertEquals("Log.20", editor.getCurrentPageName());
		Harness.edt(editor::updatePanels);
		Harness.waitFor(() -> Harness.first(editor, JTabbedPane.class).getSelectedIndex() == 3);
		// back on the map: the last source page, its button selected
		Harness.edt(() -> Harness.first(editor, JTabbedPane.class).setSelectedIndex(0));
		VCorePhysicalMapEditorJPanel back = editor.physMapEditor;
		Harness.waitFor(() -> back.getPageNum() == 20 && back.virtualTable.isShowing());
		// The first row header of page 20 is (20 - 1) * 100 + 1 = 901.
		assertEquals(901, back.rowHeader.getModel().getElementAt(0));
		assertTrue(Collections.list(back.buttons.getElements()).get(19).isSelected());
	}

	// Job 2 (and the destroy mend): Type and Class columns as named choices, refreshed when the labels change.
	@Test
	void typeAndClassColumnsShowAndEditNamesAndFollowLabelChanges() throws Exception {
		VCorePhysicalMapEditorJPanel oldMap = open("vcore-210.json");
		GlobalLabelsData labels = GlobalLabelsProvider.instance().getGlobalLabelsData();
		String[] classes = labels.getResourceClasses();
		// The first GDPJTable found is the Resources table and the second is Class Routes.
		List<GDPJTable> tables = Harness.all(editor, GDPJTable.class);
		GDPJTable resources = tables.get(0);
		GDPJTable routes = tables.get(1);
		Harness.edt(() -> {
			// Resources column 1 shows type names and column 2 shows class names, both indexed by
			// the stored number.
			assertEquals(labels.getResourceTypes()[1], text(resources, 1, 1));
			assertEquals(classes[2], text(resources, 3, 2));
			assertTrue(routes.getCellRenderer(0, 1) instanceof VCoreTableCellOverrides.ClassRendererEditor);
			assertTrue(routes.getCellRenderer(0, 2) instanceof VCoreTableCellOverrides.ClassRendererEditor);
			assertTrue(routes.getCellRenderer(0, 3) instanceof VCoreTableCellOverrides.TypeRendererEditor);
			assertFalse(routes.getCellRenderer(0, 0) instanceof VCoreTableCellOverrides.OverrideComboRenderer);
			// Choosing a class by name in the editor commits its index, so classes[5] is stored as
			// 5.
			resources.editCellAt(2, 2);
			((JComboBox<?>) resources.getEditorComponent()).setSelectedItem(classes[5]);
			resources.getCellEditor().stopCellEditing();
		});
		GDPTable data = (GDPTable) resources.getDataElement();
		assertEquals(5, (Integer) data.getElement(2, 2).getValue());

		// Keeps the old panel's renderer so the test can later check that a discarded panel is not
		// refreshed.
		Object oldRenderer = oldMap.virtualTable.getColumnModel().getColumn(1).getCellRenderer();
		Harness.edt(editor::updatePanels);
		Harness.waitFor(() -> editor.physMapEditor != oldMap);
		VCorePhysicalMapEditorJPanel map = editor.physMapEditor;
		Object newRenderer = map.virtualTable.getColumnModel().getColumn(1).getCellRenderer();
		GDPJTable rebuilt = Harness.all(editor, GDPJTable.class).get(0);
		try {
			// With only two class names, class 1 shows as "One", and class 5, which has no name,
			// falls back to "Class 5".
			Harness.edt(() -> labels.setResourceClasses(new String[] { "Zero", "One" }));
			Harness.edt(() -> {
				assertEquals("One", text(rebuilt, 1, 2));
				assertEquals("Class 5", text(rebuilt, 2, 2));
			});
			// The live panel gets a new class renderer after the label change, while the discarded
			// one keeps its old renderer.
			assertNotSame(newRenderer, map.virtualTable.getColumnModel().getColumn(1).getCellRenderer());
			assertSame(oldRenderer, oldMap.virtualTable.getColumnModel().getColumn(1).getCellRenderer());
		} finally {
			// The labels object is a shared instance, so the original classes are restored even
			// when an assertion fails.
			Harness.edt(() -> labels.setResourceClasses(classes));
		}
	}

	// Job 3 (and the cell-update mend): pages, row numbers, labels, in-place edits, header selection, loading.
	@Test
	void mapBrowsesPagesAndEditsLevels() throws Exception {
		VCorePhysicalMapEditorJPanel map = open("vcore-201.json");
		JTable table = map.virtualTable;
		GlobalLabelsData labels = GlobalLabelsProvider.instance().getGlobalLabelsData();
		assertEquals(labels.getDestLabels()[0], table.getValueAt(0, 0));

		Harness.edt(() -> {
			// Clicking and checking in one event-thread task catches the loading label before the
			// page load replaces it.
			Collections.list(map.buttons.getElements()).get(6).doClick();
			assertEquals("Loading Page 7...", loadingText(map));
			assertFalse(table.isShowing());
		});
		Harness.waitFor(() -> map.getPageNum() == 7 && table.isShowing());
		// Page 7 starts at row 601.
		assertEquals(601, map.rowHeader.getModel().getElementAt(0));

		page(map, 12);
		// Page 12 is the second source page, so its first row is 101 and its label is source label
		// index 100.
		assertEquals(101, map.rowHeader.getModel().getElementAt(0));
		assertEquals(labels.getSourceLabels()[100], table.getValueAt(0, 0));

		page(map, 5);
		assertEquals(401, map.rowHeader.getModel().getElementAt(0));
		final List<Integer> updated = new ArrayList<Integer>();
		Harness.edt(() -> {
			assertEquals("", text(table, 10, 1));
			assertEquals("401", text(table, 0, 4));
			// Records the column of every model event; the edit must raise exactly one, for column
			// 5, rather than a whole-table refresh.
			table.getModel().addTableModelListener(e -> updated.add(e.getColumn()));
			// In this sample table column 5 is model column 4, because column 0 holds the labels;
			// hence the check on cell(5, 0, 4).
			table.editCellAt(0, 5);
			((javax.swing.text.JTextComponent) table.getEditorComponent()).setText("42");
			table.getCellEditor().stopCellEditing();
		});
		assertEquals(42, cell(5, 0, 4));
		assertEquals(List.of(5), updated);

		JTableHeader header = table.getTableHeader();
		Harness.edt(() -> {
			Rectangle r = header.getHeaderRect(5);
			// A click on a level header selects that column over all 100 rows of the page.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, 2, 1, false));
			assertArrayEquals(new int[] { 5 }, table.getSelectedColumns());
			assertEquals(100, table.getSelectedRowCount());
			r = header.getHeaderRect(0);
			// A click on the label column header selects every column, and a second click clears
			// the selection.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, 2, 1, false));
			assertEquals(table.getColumnCount(), table.getSelectedColumnCount());
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, 2, 1, false));
			assertEquals(0, table.getSelectedColumnCount());
		});
	}

	static String loadingText(VCorePhysicalMapEditorJPanel map) {
		for (JLabel l : Harness.all(map, JLabel.class)) {
			if (l.getText().startsWith("Loading")) {
				return l.getText();
			}
		}
		return null;
	}

	// Job 4: MC level from page 0 group 65281 (firmware 2.02 and later only).
	@Test
	void mcLevelComboShowsAndSetsTheLevel() throws Exception {
		VCorePhysicalMapEditorJPanel map = open("vcore-210.json");
		// The MC level lives in group 65281 of page 0; the combo shows it as text and writes the
		// chosen number back.
		GDPDataElement level = (GDPDataElement) device.getGDPDeviceData().getPage(0).getGDPGroup(65281)[0];
		Harness.edt(() -> {
			assertEquals("4", map.MCLevel.getSelectedItem());
			map.MCLevel.setSelectedItem("7");
		});
		assertEquals(7, ((Number) level.getValue()).intValue());

		// The older sample gets no MC level combo at all.
		assertNull(open("vcore-201.json").MCLevel);
	}

	// Job 5: Fill with Increment over the checked levels of a range of rows, across pages; the page switch
	// (button, page load) runs on the event thread.
	@Test
	void fillIncrementsOverCheckedLevelsAcrossPages() throws Exception {
		VCorePhysicalMapEditorJPanel map = open("vcore-201.json");
		List<Boolean> onEdt = Collections.synchronizedList(new ArrayList<Boolean>());
		// Both listeners record whether they ran on the event thread; the test expects exactly two
		// events, both true.
		Collections.list(map.buttons.getElements()).get(1).addItemListener(e -> onEdt.add(SwingUtilities.isEventDispatchThread()));
		map.addPageChangeListener(e -> onEdt.add(SwingUtilities.isEventDispatchThread()));
		// Rows 95 to 105 over L1 and L3 (model columns 0 and 2), starting at 10 and incrementing,
		// so row 95 gets 10 and row 105 gets 20.
		edit(map, "95", "105", "Fill", d -> {
			d.valueTextfield.setText("10");
			d.autoIncrementCheckBox.setSelected(true);
		}, "L1", "L3");
		// The map ends on page 2, the last page written, with its button selected.
		Harness.waitFor(() -> map.loaded && map.getPageNum() == 2 && cell(2, 4, 2) == 20);
		for (int row = 94; row < 105; row++) {
			int page = row < 100 ? 1 : 2;
			assertEquals(10 + row - 94, cell(page, row % 100, 0));
			assertEquals(10 + row - 94, cell(page, row % 100, 2));
			// L2 (column 1) is not checked, so it keeps the sample's values: 0 on page 1 and 101
			// upward on page 2.
			assertEquals(row < 100 ? 0 : 101 + row - 100, cell(page, row % 100, 1));
		}
		assertTrue(((AbstractButton) Collections.list(map.buttons.getElements()).get(1)).isSelected());
		assertEquals(List.of(true, true), onEdt);
	}

	// Fill rules: source rows sit 1000 above, Blank writes 0, values stop at 65535.
	@Test
	void fillBlanksSourceRowsAndStopsAtTheTopValue() throws Exception {
		VCorePhysicalMapEditorJPanel map = open("vcore-201.json");
		set(11, 99, 0, 5);
		set(12, 0, 0, 6);
		// Source rows 100 and 101 are page 11 row 99 and page 12 row 0; Blank writes 0 to both.
		edit(map, "100", "101", "Fill", d -> {
			d.sourceRadioButton.setSelected(true);
			d.blankCheckBox.setSelected(true);
		}, "L1");
		Harness.waitFor(() -> map.getPageNum() == 12 && cell(12, 0, 0) == 0);
		assertEquals(0, cell(11, 99, 0));

		// Starting at 65534 with increment over rows 1 to 3 gives 65534, 65535, then 65535 again,
		// because values stop at the top.
		edit(map, "1", "3", "Fill", d -> {
			d.destRadioButton.setSelected(true);
			d.valueTextfield.setText("65534");
			d.autoIncrementCheckBox.setSelected(true);
		}, "L9");
		Harness.waitFor(() -> map.getPageNum() == 1 && cell(1, 2, 8) == 65535);
		assertEquals(65534, cell(1, 0, 8));
		assertEquals(65535, cell(1, 1, 8));
	}

	// Copy and Paste rules: rows outer and levels inner, from the first checked level on, never past row 999;
	// the resource model's class column is model column 1.
	@Test
	void copyAndPasteKeepRowsAndLevelsAndStopAtTheLastRow() throws Exception {
		VCorePhysicalMapEditorJPanel map = open("vcore-210.json");
		int[][] values = { { 7, 8 }, { 9, 10 }, { 11, 12 } };
		for (int i = 0; i < 3; i++) {
			int page = i == 0 ? 11 : 12;
			int row = i == 0 ? 99 : i - 1;
			set(page, row, 2, values[i][0]);
			set(page, row, 3, values[i][1]);
		}
		// Copies three source rows over L2 and L3 into buffer[row][level]; buffer[2][1] is the
		// third row's L3 value, 12.
		edit(map, "100", "102", "Copy", d -> d.sourceRadioButton.setSelected(true), "L2", "L3");
		Harness.waitFor(() -> map.getPageNum() == 12 && map.buffer != null && map.buffer.buffer[2][1] == 12);

		set(11, 0, 5, 33);
		// Pasting at 999 from L5 writes the buffered levels into L5 and L6, not L5 and L9. The
		// first two buffered rows land on page 10 rows 98 and 99. The third row is dropped, so
		// page 11 keeps 33.
		edit(map, "999", "999", "Paste", d -> d.destRadioButton.setSelected(true), "L5", "L9");
		Harness.waitFor(() -> map.loaded && map.getPageNum() == 10 && cell(10, 99, 6) == 10);
		assertEquals(7, cell(10, 98, 5));
		assertEquals(8, cell(10, 98, 6));
		assertEquals(9, cell(10, 99, 5));
		assertEquals(0, cell(10, 99, 9));
		assertEquals(33, cell(11, 0, 5));
	}

	// Job 6: from firmware 2.07 the map's model column 1 is the resource class (table column 0).
	@Test
	void classColumnShowsAndEditsClassNames() throws Exception {
		VCorePhysicalMapEditorJPanel map = open("vcore-210.json");
		JTable table = map.virtualTable;
		String[] classes = GlobalLabelsProvider.instance().getGlobalLabelsData().getResourceClasses();
		// With firmware 2.07 or later there are 34 columns: labels, Class, then L1 onward. Table
		// column 4 is model column 3.
		assertEquals(34, table.getColumnCount());
		assertEquals("Class", table.getColumnName(1));
		assertEquals("L1", table.getColumnName(2));
		assertEquals(101, table.getValueAt(0, 4));
		Harness.edt(() -> {
			assertEquals(classes[1], text(table, 0, 1));
			assertEquals(classes[7], text(table, 5, 1));
			// The class editor stores the chosen index, so classes[5] on row 6 becomes 5 in model
			// column 0.
			table.editCellAt(6, 1);
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem(classes[5]);
			table.getCellEditor().stopCellEditing();
		});
		assertEquals(5, cell(1, 6, 0));
		// after a level edit a click on a class cell opens the list, and the chosen class is stored
		Harness.edt(() -> {
			// A level edit first, then one click on a class cell. The click alone must open the
			// class list with its popup visible.
			table.editCellAt(2, 3);
			((javax.swing.text.JTextComponent) table.getEditorComponent()).setText("7");
			table.getCellEditor().stopCellEditing();
			Rectangle r = table.getCellRect(8, 1, false);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
		});
		Harness.waitFor(() -> true);
		Harness.edt(() -> {
			assertEquals(1, table.getEditingColumn());
			JComboBox<?> classList = (JComboBox<?>) table.getEditorComponent();
			assertTrue(classList.isPopupVisible());
			classList.setSelectedItem(classes[3]);
			table.getCellEditor().stopCellEditing();
		});
		assertEquals(7, cell(1, 2, 2));
		assertEquals(3, cell(1, 8, 0));
		// a class past the list is added to it and chosen, so a commit keeps it
		set(1, 9, 0, 300);
		// A stored class of 300 has no entry; the editor adds "Class 300" and selects it, so
		// committing without a change keeps 300.
		Harness.edt(() -> {
			table.editCellAt(9, 1);
			assertEquals("Class 300", ((JComboBox<?>) table.getEditorComponent()).getSelectedItem());
			table.getCellEditor().stopCellEditing();
		});
		assertEquals(300, cell(1, 9, 0));

		JTable plain = open("vcore-201.json").virtualTable;
		// The older sample has no Class column: 33 columns, with L1 right after the labels.
		assertEquals(33, plain.getColumnCount());
		assertEquals("L1", plain.getColumnName(1));
		assertFalse(plain.getCellRenderer(0, 1) instanceof VCoreTableCellOverrides.OverrideComboRenderer);
	}

	// Job 7 (and the red-line mend): the Log page as colour-coded GDP and NK packet lines.
	@Test
	void logPageShowsColouredPacketLines() throws Exception {
		open("vcore-210.json");
		StyledDocument doc = (StyledDocument) Harness.first(editor, JTextPane.class).getDocument();
		String[] lines = doc.getText(0, doc.getLength()).split("\n", -1);
		// The document's final newline gives split an empty last element, which is included in the
		// 18.
		assertEquals(18, lines.length);
		assertTrue(lines[0].startsWith("time\tdir\tprot\tfunction"));
		assertTrue(lines[2].startsWith("1004\tRX\tGDP\t" + GDPProtocol.FUNCTION_NAMES[1]));
		assertTrue(lines[2].endsWith("PC01 \t0021 \t9,1\t35  9807-1009\tVCore\tCore Router A\t"));
		assertTrue(lines[3].startsWith("1010\tTX\tGDP\t" + GDPProtocol.FUNCTION_NAMES[2]));
		assertTrue(lines[3].endsWith("\t2,0\t2   "));
		assertTrue(lines[6].endsWith(" 00 ff"));
		assertEquals("1040\tRX_ERR\tc50207", lines[8]);
		assertEquals("1060\tCOLL", lines[10]);
		assertEquals("1080\tTX_ERR\td90501", lines[12]);
		assertTrue(lines[13].contains("NK2," + NKProtocol.FUNCTION_NAMES[21]));
		assertTrue(lines[11].endsWith("link addr:3,DEST=17, SOURCE=42, "));

		assertEquals(Color.RED, StyleConstants.getBackground(at(doc, "1040\tRX_ERR")));
		assertEquals(Color.WHITE, StyleConstants.getForeground(at(doc, "1040\tRX_ERR")));
		assertEquals(Color.BLUE, StyleConstants.getForeground(at(doc, "GDP\t")));
		assertEquals(Color.RED.darker(), StyleConstants.getForeground(at(doc, GDPProtocol.FUNCTION_NAMES[0])));
		assertEquals(Color.RED, StyleConstants.getForeground(at(doc, String.format("%-15s\t", GDPProtocol.FUNCTION_NAMES[1]))));
		assertEquals(Color.GRAY, StyleConstants.getForeground(at(doc, " 00 ff")));
		assertEquals(Color.BLUE, StyleConstants.getForeground(at(doc, "NK2," + NKProtocol.FUNCTION_NAMES[21])));
		assertEquals(Color.RED, StyleConstants.getForeground(at(doc, "NK2," + NKProtocol.FUNCTION_NAMES[20])));
	}

	static AttributeSet at(StyledDocument doc, String text) throws Exception {
		// Takes the first occurrence of the text, so the searched strings must not appear earlier
		// in the document.
		int offset = doc.getText(0, doc.getLength()).indexOf(text);
		assertTrue(offset >= 0, text);
		return doc.getCharacterElement(offset).getAttributes();
	}

	/**
	 * Builds a log table whose rows are event index, time and hex data. Event index 0 is TX, 1 RX,
	 * 2 RX_ERR, 3 COLL and 4 TX_ERR.
	 */
	static GDPTable log(Object[]... rows) {
		GDPTable t = new GDPTable("Log", "Log", new GDPDataElement[] {
				new GDPStringList("Event", new String[] { "TX", "RX", "RX_ERR", "COLL", "TX_ERR" }),
				new GDPUnsignedInt("Time", 32), new GDPString("Data") });
		t.setNumRows(rows.length);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < 3; c++) {
				t.getElement(r, c).setValue(rows[r][c], false);
			}
		}
		return t;
	}

	// Merging: same event and same time, or TX less than 3 ticks after the entry's first row; bad tokens skipped.
	@Test
	void logDecoderMergesContiguousRowsOfOneEvent() {
		// TX at 100, 101 and 102 merges into 1, 2, 3, 4, but TX at 103 is three ticks after 100
		// and starts entry 1. RX at 103 twice merges into 6, 7, 8, with "zz" skipped. RX at 104,
		// TX at 104 and the two COLL rows at the same time each start a new entry, six in all.
		GDPLogEntry[] e = GDPLogDecoder.formatGDPLog(log(
				new Object[] { 0, 100L, "01 02" }, new Object[] { 0, 101L, "03" }, new Object[] { 0, 102L, "04" },
				new Object[] { 0, 103L, "05" },
				new Object[] { 1, 103L, "06 zz 07" }, new Object[] { 1, 103L, "08" }, new Object[] { 1, 104L, "09" },
				new Object[] { 0, 104L, "0a" }, new Object[] { 3, 104L, "" }, new Object[] { 3, 104L, "" }));
		assertEquals(6, e.length);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, e[0].data);
		assertEquals(100, e[0].timestamp);
		assertArrayEquals(new byte[] { 5 }, e[1].data);
		assertArrayEquals(new byte[] { 6, 7, 8 }, e[2].data);
		assertEquals(GDPLogEntry.Event.RX, e[3].event);
		assertEquals(104, e[3].timestamp);
		assertEquals(GDPLogEntry.Event.TX, e[4].event);
		assertEquals(GDPLogEntry.Event.COLL, e[5].event);
	}

	// The type and class renderer: label or prefix text for a number, and the number back from a choice.
	@Test
	void comboRendererTextAndValue() throws Exception {
		Harness.edt(() -> {
			// Label 1 is empty and label 2 is null, so both fall back to the prefix, as does 9,
			// which is past the array. The string "2" is read as a number.
			VCoreTableCellOverrides.OverrideComboRenderer r = new VCoreTableCellOverrides.OverrideComboRenderer(
					new String[] { "Cam", "", null, "Cam", "VTR" }, "Resource Type ", 256, false);
			JTable t = new JTable(1, 2);
			assertEquals("Cam", ((JLabel) r.getTableCellRendererComponent(t, 0, false, false, 0, 1)).getText());
			assertEquals("Resource Type 1", ((JLabel) r.getTableCellRendererComponent(t, 1, false, false, 0, 1)).getText());
			assertEquals("Resource Type 2", ((JLabel) r.getTableCellRendererComponent(t, "2", false, false, 0, 1)).getText());
			assertEquals("Resource Type 9", ((JLabel) r.getTableCellRendererComponent(t, 9, false, false, 0, 1)).getText());
			JComboBox<?> box = (JComboBox<?>) r.getTableCellEditorComponent(t, 4, false, 0, 1);
			assertEquals(4, r.getCellEditorValue());
			// Index 3 holds a second "Cam", which maps back to the first matching label, 0.
			box.setSelectedIndex(3);
			assertEquals(0, r.getCellEditorValue());
			// An index past the names returns that index itself, 200.
			box.setSelectedIndex(200);
			assertEquals(200, r.getCellEditorValue());
			// A value that is not a number is shown as it is.
			assertEquals("Other", ((JLabel) r.getTableCellRendererComponent(t, "Other", false, false, 0, 1)).getText());
		});
	}
}
