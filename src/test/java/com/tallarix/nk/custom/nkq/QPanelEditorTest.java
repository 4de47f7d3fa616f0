package com.tallarix.nk.custom.nkq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKPanelEditor;
import com.tallarix.nk.custom.nkcommon.keyassign.NKButtonEditPanel;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXList;
import org.junit.jupiter.api.Test;

/** The Q panel editor (9806/1006) as the plug-in builds it for stubs/devices/q-panel.json. */
class QPanelEditorTest {

	static final Color DARK_GREEN = new Color(170, 170, 0), BRIGHT_GREEN = new Color(220, 220, 0),
			DARK_RED = new Color(200, 0, 0), BRIGHT_RED = new Color(255, 0, 0), DARK_ORANGE = new Color(210, 140, 0),
			BRIGHT_ORANGE = new Color(255, 160, 0);

	NKDeviceImpl device;
	GDPDataEditor editor;
	QPanelData data;
	QButtonLayoutPanel panel;

	void open() throws Exception {
		device = Harness.device("q-panel.json");
		editor = Harness.open(device);
		Field f = NKPanelEditor.class.getDeclaredField("nkPaneldata");
		f.setAccessible(true);
		data = (QPanelData) f.get(editor);
		panel = Harness.first(editor, QButtonLayoutPanel.class);
	}

	GDPTable table(int page, String name) {
		return (GDPTable) device.getGDPDeviceData().getPage(page).getByName(name);
	}

	Object cell(int page, String name, int row, int col) {
		return table(page, name).getElement(row, col).getValue();
	}

	QButton button(int i) {
		return Harness.all(panel, QButton.class).get(i);
	}

	static String text(QButton b) throws Exception {
		Field f = QButton.class.getDeclaredField("displayText");
		f.setAccessible(true);
		return (String) f.get(b);
	}

	/** The colour painted at (x, y) of the button. */
	static Color pixel(QButton b, int x, int y) {
		BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
		b.paint(img.getGraphics());
		return new Color(img.getRGB(x, y));
	}

	/** A press on the panel's background over the button, as the user clicks it. */
	static void click(QButton b) {
		b.getParent().dispatchEvent(new MouseEvent(b.getParent(), MouseEvent.MOUSE_PRESSED, 0, 0,
				b.getX() + 5, b.getY() + 5, 1, false, MouseEvent.BUTTON1));
	}

	/** Chooses an entry of a list of the key editor, as a click on it does. */
	static void choose(JXList list, int index) {
		list.setSelectedIndex(index);
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	Component tab(String title) {
		JTabbedPane tabs = Harness.first(editor, JTabbedPane.class);
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	static List<String> names(ListModel m) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < m.getSize(); i++) {
			names.add(m.getElementAt(i).toString());
		}
		return names;
	}

	static boolean hasLabel(Container c, String text) {
		for (JLabel l : Harness.all(c, JLabel.class)) {
			if (text.equals(l.getText())) {
				return true;
			}
		}
		return false;
	}

	// Job 1
	@Test
	void opensWithItsTabs() throws Exception {
		open();
		Harness.edt(() -> {
			assertEquals(Arrays.asList("Configuration", "Menu Details", "Output Assigns", "Input Assigns", "Display Options",
					"Macro Names", "Level Names", "Options", "Dest Label Access", "Source Label Access"), Harness.tabs(editor));
			Container config = (Container) tab("Configuration");
			assertTrue(hasLabel(config, "Panel ID:"));
			assertFalse(hasLabel(config, "Brightness:"));
			assertTrue(Harness.all(config, QModeOptionsPanel.class).isEmpty());
			Container display = (Container) tab("Display Options");
			assertTrue(hasLabel(display, "Brightness:"));
			assertFalse(hasLabel(display, "Panel ID:"));
			assertEquals(1, Harness.all(display, QModeOptionsPanel.class).size());
		});
	}

	// Job 2, and the colour rules: per mode, per menu link, inversion, the selected key's look
	@Test
	void keyPanelShowsTextAndColours() throws Exception {
		open();
		Harness.edt(() -> {
			try {
				assertEquals(17, Harness.all(panel, QButton.class).size());
				assertEquals("MON 1", text(button(0)));
				assertEquals("TAKE", text(button(13)));
				assertEquals("DISP OUTPT", text(button(16)));
				// mode colours from Display Options: Destination 1/2, select inverted; Take 4
				assertEquals(DARK_GREEN, button(0).getDefaultColor());
				assertEquals(BRIGHT_GREEN, button(0).getSelectColor());
				assertFalse(button(0).isDefaultInvert());
				assertTrue(button(0).isSelectInvert());
				assertEquals(BRIGHT_RED, button(13).getDefaultColor());
				// menu links take their menu's colour (SOURCES 5, UTILITY 3), selected inverted
				assertEquals(DARK_ORANGE, button(14).getDefaultColor());
				assertEquals(DARK_ORANGE, button(14).getSelectColor());
				assertEquals(DARK_RED, button(15).getDefaultColor());
				assertFalse(button(15).isDefaultInvert());
				assertTrue(button(15).isSelectInvert());
				// Menu Display is inverted by default: black screen behind the glyphs
				assertEquals(DARK_GREEN, pixel(button(16), 6, 9));
				assertEquals(Color.BLACK, pixel(button(16), 15, 20));
				assertEquals(DARK_GREEN, pixel(button(0), 15, 20));
				// a name longer than a row is split over the two rows of five glyphs
				data.setOutputLabel(0, "MON 12");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Harness.waitFor(() -> "MON  12".equals(text(button(0))));
		Harness.edt(() -> click(button(0)));
		Harness.waitFor(() -> button(0).isSelected());
		Harness.edt(() -> {
			assertEquals(BRIGHT_GREEN, pixel(button(0), 6, 9));
			assertEquals(Color.BLACK, pixel(button(0), 15, 20));
		});
	}

	// Job 3, and the model's rows and columns
	@Test
	void displayOptionsEditModeColours() throws Exception {
		open();
		Harness.edt(() -> {
			QModeOptionsPanel options = Harness.first(editor, QModeOptionsPanel.class);
			JTable t = Harness.first(options, JTable.class);
			// a row per mode but Menu Link, whose keys take their menu's colour
			assertEquals(18, t.getRowCount());
			assertEquals(5, t.getColumnCount());
			assertEquals(Arrays.asList("Mode", "Default", "Invert", "Select", "Invert"),
					Arrays.asList(t.getColumnName(0), t.getColumnName(1), t.getColumnName(2), t.getColumnName(3), t.getColumnName(4)));
			assertEquals("Menu Navigate", t.getValueAt(13, 0));
			// row 14 Menu Display: colours 1/1, default inverted, select not
			assertEquals(Arrays.asList("Menu Display", 1, true, 1, false),
					Arrays.asList(t.getValueAt(14, 0), t.getValueAt(14, 1), t.getValueAt(14, 2), t.getValueAt(14, 3), t.getValueAt(14, 4)));
			assertEquals("*Unassigned*", t.getValueAt(17, 0));
			// a click on that row, also on the row already chosen, selects its mode
			Rectangle r = t.getCellRect(14, 0, true);
			for (int i = 0; i < 2; i++) {
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1,
						false, MouseEvent.BUTTON1));
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
				assertEquals(QPanelData.MENU_DISPLAY, data.selectedMode);
			}
			JLabel colour = (JLabel) t.prepareRenderer(t.getCellRenderer(8, 1), 8, 1);
			assertEquals("Bright Red", colour.getText());
			assertTrue(colour.getIcon() != null);

			// choosing a row shows that mode's default and select look on the previews
			t.setRowSelectionInterval(8, 8);
			List<QButton> previews = Harness.all(options, QButton.class);
			assertEquals(BRIGHT_RED, previews.get(0).getDefaultColor());
			assertFalse(previews.get(0).isDefaultInvert());
			assertEquals(BRIGHT_RED, previews.get(1).getDefaultColor());
			assertTrue(previews.get(1).isDefaultInvert());

			// an edit through the colour combo writes Display Options and every Take key follows
			t.editCellAt(8, 1);
			JComboBox<?> combo = (JComboBox<?>) t.getEditorComponent();
			assertEquals(9, combo.getItemCount());
			combo.setSelectedItem(6);
			assertEquals(6, cell(0, "Display Options", 8, 1));
			t.setValueAt(true, 8, 2);
			assertEquals(true, cell(0, "Display Options", 8, 3));
		});
		Harness.waitFor(() -> BRIGHT_ORANGE.equals(button(13).getDefaultColor()) && button(13).isDefaultInvert());
		Harness.edt(() -> assertEquals(BRIGHT_ORANGE, Harness.all(Harness.first(editor, QModeOptionsPanel.class), QButton.class)
				.get(0).getDefaultColor()));
		// a change of the device tables themselves reaches the keys too (observers attached again)
		Harness.edt(() -> table(0, "Display Options").getElement(0, 1).setValue(4, true));
		Harness.waitFor(() -> BRIGHT_RED.equals(button(0).getDefaultColor()));
		final int[] notices = new int[1];
		Harness.edt(() -> {
			data.addObserver((o, arg) -> notices[0]++);
			table(6, "Macro Names").getElement(0, 0).setValue("STUDIO B", true);
		});
		assertEquals(1, notices[0]);
	}

	// Job 4
	@Test
	void menuColoursAndNewMenu() throws Exception {
		open();
		Harness.edt(() -> {
			JTable t = Harness.first((Container) tab("Menu Details"), JTable.class);
			assertEquals(5, t.getColumnCount());
			assertEquals("Menu Color", t.getColumnName(4));
			assertEquals("Dark Red", ((JLabel) t.prepareRenderer(t.getCellRenderer(2, 4), 2, 4)).getText());
			t.editCellAt(2, 4);
			((JComboBox<?>) t.getEditorComponent()).setSelectedItem(1);
			assertEquals(1, cell(2, "Menu Configuration", 2, 3));
		});
		Harness.waitFor(() -> DARK_GREEN.equals(button(15).getDefaultColor()));

		// last key of the last menu, then one step on: a new menu with a name and a colour
		Harness.edt(() -> {
			for (JComboBox<?> c : Harness.all(panel, JComboBox.class)) {
				if (c.getItemCount() > 0 && c.getItemAt(0) instanceof NKButtonLayoutPanel.NameValuePair) {
					c.setSelectedIndex(2);
				}
			}
			click(button(16));
		});
		Harness.answer("OK");
		Harness.edt(() -> panel.selectNextKey());
		Harness.waitFor(() -> panel.getSelectedKey() == 51);
		GDPTable menus = table(2, "Menu Configuration");
		assertEquals(4, menus.getNumRows());
		assertEquals("Menu 4", menus.getElement(3, 0).getValue());
		assertEquals((Object) 1, menus.getElement(3, 3).getValue());
	}

	// Job 5
	@Test
	void keyEditorListsAndWrites() throws Exception {
		open();
		Harness.edt(() -> click(button(0)));
		Harness.waitFor(() -> Harness.first(SwingUtilities.getWindowAncestor(editor), NKButtonEditPanel.class) != null);
		Harness.edt(() -> {
			NKButtonEditPanel edit = Harness.first(SwingUtilities.getWindowAncestor(editor), NKButtonEditPanel.class);
			JXList modes = Harness.first(edit, JXList.class);
			ListModel m = modes.getModel();
			assertEquals(Arrays.asList("Destination", "Source", "Crosspoint", "Function Key", "Level", "Breakaway", "Macro",
					"Menu Link", "Menu Navigate", "Menu Display", "Salvo", "Clear Key"), names(m));
			// plain lists for Destination and Source, three lists for a crosspoint
			assertEquals(0, ((com.tallarix.nk.custom.nkcommon.keyassign.IKeyAssignListModel) m.getElementAt(0)).getListType());
			assertEquals(16, ((ListModel) m.getElementAt(0)).getSize());
			assertEquals(24, ((ListModel) m.getElementAt(1)).getSize());
			assertEquals(2, ((com.tallarix.nk.custom.nkcommon.keyassign.IKeyAssignListModel) m.getElementAt(2)).getListType());
			assertEquals(Arrays.asList("Take", "Protect", "Chop", "Deassign", "MC Key", "Panel Lock", "Breakaway Step",
					"Category Mode"), names((ListModel) m.getElementAt(3)));
			assertEquals("VIDEO", ((ListModel) m.getElementAt(4)).getElementAt(0).toString());
			assertEquals("ALL", ((ListModel) m.getElementAt(5)).getElementAt(0).toString());
			assertEquals("STUDIO A", ((ListModel) m.getElementAt(6)).getElementAt(0).toString());
			assertEquals(Arrays.asList("MAIN", "SOURCES", "UTILITY"), names((ListModel) m.getElementAt(7)));
			assertEquals(6, ((ListModel) m.getElementAt(8)).getSize());
			assertEquals(10, ((ListModel) m.getElementAt(10)).getSize());
			assertEquals(Arrays.asList("Current Output", "Current Input", "Current Breakaway"), names((ListModel) m.getElementAt(9)));

			// Menu Display -> Current Input
			choose(modes, 9);
			choose(Harness.all(edit, JXList.class).get(1), 1);
		});
		Harness.waitFor(() -> "DISP INPUT".equals(text(button(0))));
		assertEquals(15, cell(1, "Key Definitions", 0, 0));
		assertEquals(2, cell(1, "Key Definitions", 0, 1));
	}

	// Job 6: an out-of-range key is unassigned at open (warning) and on a change (message)
	@Test
	void invalidKeysAreUnassigned() throws Exception {
		device = Harness.device("q-panel.json");
		GDPTable keys = (GDPTable) device.getGDPDeviceData().getPage(1).getByName("Key Definitions");
		keys.getElement(1, 1).setValue(40, false); // output 39 of 16
		keys.getElement(12, 3).setValue(30, false); // crosspoint breakaway past 24
		Harness.answer("OK");
		editor = Harness.open(device);
		Field f = NKPanelEditor.class.getDeclaredField("nkPaneldata");
		f.setAccessible(true);
		data = (QPanelData) f.get(editor);
		assertEquals((Object) 18, keys.getElement(1, 0).getValue());
		assertEquals(" UN- ASIGN", data.getKeyText(1));
		assertEquals((Object) 1, keys.getElement(12, 3).getValue());

		CompletableFuture<List<String>> warning = Harness.dialog("OK", null);
		Harness.edt(() -> keys.getElement(14, 1).setValue(9, true)); // menu 8 of 3
		assertTrue(warning.get(10, TimeUnit.SECONDS).contains("Selected menu does not have a label. Key will become 'UNASSIGNED'"));
		assertEquals((Object) 18, keys.getElement(14, 0).getValue());
		assertEquals(0, data.getKeyAssign(14, 0));
	}

	// The texts of the Menu Display and the other fixed legends
	@Test
	void menuDisplayTexts() throws Exception {
		open();
		Harness.edt(() -> {
			String[] expected = { "DISP OUTPT", "DISP INPUT", "DISP LEVEL", "" };
			for (int v = 0; v < expected.length; v++) {
				data.setKeyAssign(16, 0, v);
				assertEquals(expected[v], data.getKeyText(16));
			}
			assertEquals("VTR 1", data.getKeyText(12)); // a crosspoint shows its input
			assertEquals("STUDIO A", data.getKeyText(31)); // macro names from page 6
			assertEquals(" UN- ASIGN", data.getKeyText(48));
		});
	}
}
