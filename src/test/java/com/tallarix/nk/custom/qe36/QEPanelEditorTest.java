/*
 * Tests that open sample QE device files in the panel editor and drive it as a user would: they
 * press keys, pick from balloon lists, set combos, edit tables and click spinner Update buttons.
 * Each test then checks both the device's GDP table cells and the pixels the keys paint. The
 * fields device and editor hold the last opened device and editor, and every helper reads them, so
 * a test must open one first. shown() turns a painted key back into text by matching each 6x12
 * cell against the glyphs of the shared bitmap font. Private fields are read by reflection.
 */
package com.tallarix.nk.custom.qe36;

import static com.tallarix.nk.custom.Harness.all;
import static com.tallarix.nk.custom.Harness.edt;
import static com.tallarix.nk.custom.Harness.first;
import static com.tallarix.nk.custom.Harness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKPanelEditor;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.java.balloontip.CustomBalloonTip;

import org.jdesktop.swingx.JXList;
import org.junit.jupiter.api.Test;

class QEPanelEditorTest {

	/**
	 * Set by open() or directly by the variant tests; table() and cell() read the GDP data through
	 * it.
	 */
	NKDeviceImpl device;
	GDPDataEditor editor;

	/**
	 * Both fields are reassigned here, so after a second open (qe18 after qe36) every helper
	 * searches the new editor.
	 */
	GDPDataEditor open(String sample) throws Exception {
		device = Harness.device(sample);
		editor = Harness.open(device);
		return editor;
	}

	QEPanelData data() throws Exception {
		// The field is declared on NKPanelEditor, so it is looked up there and read from the
		// editor; the cast fails if the editor holds another kind of panel data.
		Field f = NKPanelEditor.class.getDeclaredField("nkPaneldata");
		f.setAccessible(true);
		return (QEPanelData) f.get(editor);
	}

	GDPTable table(int page, String name) {
		// The named element on that page is assumed to be a table; the cast throws otherwise.
		return (GDPTable) device.getGDPDeviceData().getPage(page).getByName(name);
	}

	Object cell(int page, String name, int row, int col) {
		// Returns the raw cell value, so assertions compare boxed Integer, Boolean or String
		// values.
		return table(page, name).getElement(row, col).getValue();
	}

	/** The elements of group g on page p of a device file. */
	static JsonArray elements(JsonObject o, int p, int g) {
		return o.getAsJsonArray("pages").get(p).getAsJsonObject().getAsJsonArray("groups").get(g).getAsJsonObject()
				.getAsJsonArray("elements");
	}

	/**
	 * The Display Options table is found by its model class rather than its position; returns null
	 * when no table uses that model.
	 */
	JTable options() {
		for (JTable t : all(editor, JTable.class)) {
			if (t.getModel() instanceof QEModeOptionsTableModel) {
				return t;
			}
		}
		return null;
	}

	/** Selects the menu page from the key panel's Menu combo. */
	void menu(final int page) throws Exception {
		edt(() -> {
			// Every combo whose first item is a NameValuePair counts as the Menu combo and gets
			// the index, so page must be below its item count or setSelectedIndex throws.
			for (JComboBox<?> c : all(layout(), JComboBox.class)) {
				if (c.getItemCount() > 0 && c.getItemAt(0) instanceof NKButtonLayoutPanel.NameValuePair) {
					c.setSelectedIndex(page);
				}
			}
		});
		waitFor(() -> true);
	}

	QEButtonLayoutPanel layout() {
		return first(editor, QEButtonLayoutPanel.class);
	}

	List<QEButton> keys() {
		return all(layout(), QEButton.class);
	}

	List<QEFunctionButton> fkeys() {
		return all(layout(), QEFunctionButton.class);
	}

	/** A mouse press on the key, as the user selects it; the balloon editor opens. */
	void press(final NKButton key) throws Exception {
		// The press goes to the key's parent at the key's position plus 5 px, so the parent's own
		// hit test finds the key; it carries no modifiers and a click count of 1.
		edt(() -> key.getParent().dispatchEvent(new MouseEvent(key.getParent(), MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, key.getX() + 5, key.getY() + 5, 1, false)));
		waitFor(() -> balloon() != null);
	}

	CustomBalloonTip balloon() {
		// Balloons live in the editor root pane's layered pane; hidden ones left from earlier
		// presses are skipped, and the first visible one wins.
		for (CustomBalloonTip b : all(SwingUtilities.getRootPane(editor).getLayeredPane(), CustomBalloonTip.class)) {
			if (b.isVisible()) {
				return b;
			}
		}
		return null;
	}

	/** Picks the entry of the balloon's list (0 = modes, 1 = first value list) with that text. */
	void pick(final int list, final String text) throws Exception {
		edt(() -> {
			// The list index counts the balloon's JXLists in the order all() returns them.
			JXList l = all(balloon(), JXList.class).get(list);
			for (int i = 0; i < l.getElementCount(); i++) {
				if (text.equals(String.valueOf(l.getElementAt(i)))) {
					l.setSelectedIndex(i);
					// A mouse release follows the selection, as a user's click would end, so the
					// balloon acts on the pick.
					l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
					return;
				}
			}
			// No entry with that exact text fails with the text and the list index.
			throw new AssertionError(text + " not in list " + list);
		});
		waitFor(() -> true);
	}

	/** Default (0) or select (1) colour combo of the function key balloon. */
	void colour(final int combo, final int index) throws Exception {
		edt(() -> all(balloon(), JComboBox.class).get(combo).setSelectedIndex(index));
		waitFor(() -> true);
	}

	static BufferedImage paint(QEButton b) throws Exception {
		// The image takes the button's own size and is ARGB, so pixels the button leaves unpainted
		// stay 0; paintComponent is called directly on that image's graphics.
		final BufferedImage img = new BufferedImage(b.getButtonWidth(), b.getButtonHeight(), BufferedImage.TYPE_INT_ARGB);
		edt(() -> b.paintComponent(img.createGraphics()));
		return img;
	}

	static BufferedImage paint(QEFunctionButton b) throws Exception {
		final BufferedImage img = new BufferedImage(b.getButtonWidth(), b.getButtonHeight(), BufferedImage.TYPE_INT_ARGB);
		edt(() -> b.paintComponent(img.createGraphics()));
		return img;
	}

	/** The legend a function key was given. */
	static String text(QEFunctionButton b) throws Exception {
		Field f = QEFunctionButton.class.getDeclaredField("displayText");
		f.setAccessible(true);
		return (String) f.get(b);
	}

	/** The 10 characters the key shows, read back from its painted 6x12 glyph cells. */
	static String shown(QEButton b) throws Exception {
		BufferedImage img = paint(b);
		// A selected key uses its select-invert flag, any other key its default-invert flag.
		boolean inverted = b.isSelected() ? b.isSelectInvert() : b.isDefaultInvert();
		BitmapFont font = QEBitmapFontSingleton.getInstance().getFont();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Five 6 px cells per row start at x = 5, the first row at y = 5 and the second at y =
			// 19. For example, i = 7 gives x0 = 5 + 6*2 = 17 and y0 = 19.
			int x0 = 5 + 6 * (i % 5), y0 = i < 5 ? 5 : 19;
			char found = '?';
			// Printable ASCII 32 to 126 are tried in turn; the first glyph matching all 72 pixels
			// is taken, so a blank cell reads as a space, and no match leaves '?'.
			for (char c = 32; c < 127 && found == '?'; c++) {
				BufferedImage g = font.getCharImage(c);
				boolean same = true;
				for (int y = 0; y < 12 && same; y++) {
					for (int x = 0; x < 6 && same; x++) {
						// Ink is a pure opaque black pixel, flipped when the key is inverted; a
						// glyph pixel counts as ink when its alpha is not zero.
						boolean ink = (img.getRGB(x0 + x, y0 + y) == 0xff000000) != inverted;
						same = ink == ((g.getRGB(x, y) >>> 24) != 0);
					}
				}
				found = same ? c : '?';
			}
			sb.append(found);
		}
		return sb.toString();
	}

	/** The key's display colour (a display pixel outside the text area). */
	static Color shade(QEButton b) throws Exception {
		// Pixel (3,20) lies left of the first text column at x = 5, so it shows the display colour
		// and never glyph ink.
		return new Color(paint(b).getRGB(3, 20));
	}

	/**
	 * Colour indexes from the tables are compared against the Color this maps each one to.
	 */
	static final QEColorIconsNames QE = new QEColorIconsNames();

	// Job 1
	@Test
	void opensBothPanelsWithTheirKeysAndTabs() throws Exception {
		// The qe36 sample shows ten tabs in this order, 36 keys, 8 function keys and the 36
		// background; reopening with qe18 replaces the editor, and it has 18 keys.
		open("qe36.json");
		assertEquals(Arrays.asList("Configuration", "Menu Details", "Output Assigns", "Input Assigns", "Display Options",
				"Macro Names", "Level Names", "Options", "Dest Label Access", "Source Label Access"), Harness.tabs(editor));
		assertEquals(36, keys().size());
		assertEquals(8, fkeys().size());
		assertNotNull(first(layout(), QE36Background.class));
		open("qe18.json");
		assertEquals(18, keys().size());
		assertEquals(8, fkeys().size());
		assertNotNull(first(layout(), QE18Background.class));
		assertEquals("Display Options", Harness.tabs(editor).get(4));
	}

	// Job 2
	@Test
	void keysShowTheirTextInBitmapGlyphsAndModeColours() throws Exception {
		open("qe36.json");
		List<QEButton> k = keys();
		// The text is padded with spaces to all ten cells.
		assertEquals("PGM       ", shown(k.get(0)));
		assertEquals(QE.getColor(1), shade(k.get(0)));
		assertEquals("DISP OUTPT", shown(k.get(16)));
		// inverted: the ink of D (row 3 = F0) in the mode colour, the rest black
		assertEquals(QE.getColor(1), new Color(paint(k.get(16)).getRGB(5, 8)));
		// Pixel (5,5) is the top-left of the first glyph cell; it is black here because the key is
		// inverted.
		assertEquals(0xff000000, paint(k.get(16)).getRGB(5, 5));
		// menu link to MONITORS: the menu's colour, not the Menu Link display options
		assertEquals("MONITORS  ", shown(k.get(15)));
		assertEquals(QE.getColor(6), shade(k.get(15)));
	}

	// Job 3
	@Test
	void functionKeysShowTextAndTintAndTakeColourEdits() throws Exception {
		open("qe36.json");
		QEFunctionButton lock = fkeys().get(3);
		assertEquals("LOCK", text(lock));
		press(lock);
		// The default combo takes index 2 and the select combo index 4; they land in columns 4 and
		// 5 of Function Keys row 3, the row of this fourth function key.
		colour(0, 2);
		colour(1, 4);
		assertEquals(2, cell(12, "Function Keys", 3, 4));
		assertEquals(4, cell(12, "Function Keys", 3, 5));
		// Pressing another key takes the selection off LOCK, so LOCK paints with its default
		// colour.
		press(keys().get(0));
		int on = ImageIO.read(getClass().getResource("images/qe36_nk_button_on.png")).getRGB(3, 3);
		// The mask keeps the on image's alpha and green and clears red and blue, which is that
		// image tinted by colour index 2, pure green.
		assertEquals(on & 0xff00ff00, paint(lock).getRGB(3, 3));
		assertEquals(new Color(0, 255, 0), lock.getDefaultColorOption().color);
	}

	// Colours whose RGB and hint columns are unsigned numbers of other widths
	@Test
	void functionKeyColoursFromAnyUnsignedWidth() throws Exception {
		device = Harness.variant("qe36.json", o -> {
			// The columns of page 12 group 0 element 1 are changed: column 1 becomes 24 bits wide
			// and column 2 becomes 32 bits wide.
			JsonArray cols = elements(o, 12, 0).get(1).getAsJsonObject().getAsJsonArray("columns");
			cols.get(1).getAsJsonObject().addProperty("bits", 24);
			cols.get(2).getAsJsonObject().addProperty("bits", 32);
		});
		editor = Harness.open(device);
		// TAKE: "Dim Red" (hint 1), red at alpha 128
		assertEquals(new Color(255, 0, 0, 128), fkeys().get(0).getDefaultColorOption().color);
	}

	// Job 4
	@Test
	void displayOptionsAndMenuColoursRecolourKeys() throws Exception {
		open("qe36.json");
		final JTable t = options();
		edt(() -> {
			t.setRowSelectionInterval(3, 3);
			// View column 1 takes colour index 4 and view column 2 takes true; the true lands in
			// data column 3 of Display Options row 3, so view and data columns differ.
			t.setValueAt(4, 3, 1);
			t.setValueAt(true, 3, 2);
		});
		waitFor(() -> true);
		assertEquals(4, cell(0, "Display Options", 3, 1));
		assertEquals(true, cell(0, "Display Options", 3, 3));
		QEButton level = keys().get(8);
		assertEquals(QE.getColor(4), shade(level));
		// Black at the first glyph cell's corner shows the key now paints inverted, from the flag
		// just set.
		assertEquals(0xff000000, paint(level).getRGB(5, 5));
		assertEquals("VIDEO     ", shown(level));
		QEModeOptionsPanel panel = first(editor, QEModeOptionsPanel.class);
		// The preview key in the mode options panel takes the new colour too.
		assertEquals(QE.getColor(4), shade(all(panel, QEButton.class).get(0)));
		// a change made in the Display Options table itself reaches the keys too
		edt(() -> table(0, "Display Options").getElement(3, 1).setValue(5, true));
		waitFor(() -> true);
		assertEquals(QE.getColor(5), shade(level));

		final JTable menus = first(first(editor, QEMenuDetailsPanel.class), JTable.class);
		// Menu details view column 4 of row 1 maps to data column 3 of Menu Configuration row 1,
		// the menu that key 15 links to, so key 15 changes to colour 2.
		edt(() -> menus.setValueAt(2, 1, 4));
		waitFor(() -> true);
		assertEquals(2, cell(2, "Menu Configuration", 1, 3));
		assertEquals(QE.getColor(2), shade(keys().get(15)));
	}

	// Menu Link keys take their menu's colour, so Display Options skips its row; a press on a row selects its mode
	@Test
	void displayOptionsRowsSkipMenuLink() throws Exception {
		open("qe36.json");
		final JTable t = options();
		// There are 18 rows, with no Menu Link row; Menu Navigate sits at row 13.
		assertEquals(18, t.getRowCount());
		assertEquals("Menu Navigate", t.getValueAt(13, 0));
		edt(() -> {
			t.setRowSelectionInterval(13, 13);
			// The y coordinate 13*25+5 assumes 25 px rows and lands 5 px into row 13; x = 10 falls
			// in the first column.
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, 10, 13 * 25 + 5, 1, false, MouseEvent.BUTTON1));
		});
		// The mode is checked straight after the edt() call, with no waitFor.
		assertEquals(QEPanelData.MENU_NAV, data().selectedMode);
	}

	// Job 5
	@Test
	void keyEditAndUnicodeLabels() throws Exception {
		open("qe36.json");
		press(keys().get(5));
		// Mode Source is stored as 1 and CAM 3 as 3 in Key Definitions row 5, the row of the sixth
		// key.
		pick(0, "Source");
		pick(1, "CAM 3");
		assertEquals(1, cell(1, "Key Definitions", 5, 0));
		assertEquals(3, cell(1, "Key Definitions", 5, 1));
		assertEquals("CAM 3     ", shown(keys().get(5)));

		final JTable outputs = first(first(editor, QELabelEditPanel.class), JTable.class);
		// Output label row 0 is stored in Labels row 2, and a non-ASCII character survives both in
		// the table and in the text the key data reads.
		edt(() -> outputs.setValueAt("Kamera \u00fc", 0, 1));
		waitFor(() -> true);
		assertEquals("Kamera \u00fc", cell(3, "Labels", 2, 0));
		assertEquals("Kamera \u00fc", data().getKeyText(0));
	}

	// The font: the shipped BDF's rows for a character, inverted, and a character it lacks
	@Test
	void fontGlyphsFollowTheBdfRows() throws Exception {
		List<Integer> rows = new ArrayList<Integer>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("fonts/6x12.bdf"), "US-ASCII"))) {
			String line;
			boolean inA = false, bits = false;
			while ((line = r.readLine()) != null) {
				// inA turns on at ENCODING 65 and stays on, and bits turns on only after that
				// glyph's BITMAP line. Because the ENDCHAR check and the parse come before the
				// bits update, neither BITMAP nor ENDCHAR is parsed as a hex row.
				inA = inA || line.equals("ENCODING 65");
				if (inA && line.equals("ENDCHAR")) {
					break;
				}
				if (bits) {
					rows.add(Integer.parseInt(line, 16));
				}
				bits = bits || (inA && line.equals("BITMAP"));
			}
		}
		assertEquals(12, rows.size());
		BitmapFont font = QEBitmapFontSingleton.getInstance().getFont();
		BufferedImage a = font.getCharImage('A'), inv = font.getCharImageInverted('A');
		for (int y = 0; y < 12; y++) {
			for (int x = 0; x < 6; x++) {
				// Column x reads bit 0x80 >> x, with the leftmost pixel in the top bit: x = 0
				// tests 0x80 and x = 5 tests 0x04. A set bit is opaque black in the plain glyph
				// and transparent in the inverted one.
				boolean set = (rows.get(y) & (0x80 >> x)) != 0;
				assertEquals(set ? 0xff000000 : 0, a.getRGB(x, y), "A " + x + "," + y);
				assertEquals(set ? 0 : 0xff000000, inv.getRGB(x, y), "inverted A " + x + "," + y);
			}
		}
		// A character missing from the font still gives a 6 px wide image, blank at (2,6).
		BufferedImage none = font.getCharImage(0xfc);
		assertEquals(6, none.getWidth());
		assertEquals(0, none.getRGB(2, 6));
	}

	// Function key text rules, dim colours on the dark image, and Clear Key taking colour row 0
	@Test
	void functionKeyTextAndColourRows() throws Exception {
		open("qe18.json");
		QEPanelData d = data();
		// Each call takes a mode and three values; an all-zero array stands for no selected
		// values.
		assertEquals("UN- ASN", d.getFunctionKeyText(18, new int[3]));
		assertEquals("SRC SH1", d.getFunctionKeyText(QEPanelData.SHIFT, new int[] {2, 0, 0}));
		assertEquals("X- PNT", d.getFunctionKeyText(QEPanelData.XPOINT, new int[3]));
		assertEquals("X-PNT LAYER", d.getFunctionKeyText(QEPanelData.MENU_NAV, new int[] {5, 0, 0}));
		assertEquals("CAT  MODE", d.getFunctionKeyText(QEPanelData.CATEGORY, new int[3]));
		assertEquals("REC 1", d.getFunctionKeyText(QEPanelData.DEST, new int[] {2, 0, 0}));

		// TAKE: Colours row 6, "Dim Red" (hint 1): red at alpha 128 multiplied into the dark image
		QEFunctionButton take = fkeys().get(0);
		int off = ImageIO.read(getClass().getResource("images/qe36_nk_button_off.png")).getRGB(3, 3);
		// Green and blue each lose value * 128 / 255 in integer division, while alpha and red
		// stay, which is the result of multiplying red at alpha 128 into the image. For example,
		// green 200 loses 25600 / 255 = 100, leaving 100.
		int g = (off >> 8) & 0xff, b = off & 0xff;
		int dim = (off & 0xffff0000) | (g - g * 128 / 255) << 8 | (b - b * 128 / 255);
		assertEquals(dim, paint(take).getRGB(3, 3));

		press(take);
		// Clear Key stores mode 18 in column 0 and leaves colour column 4 at 6, while both colour
		// options become white at alpha 128.
		pick(0, "Clear Key");
		assertEquals(18, cell(12, "Function Keys", 0, 0));
		assertEquals(6, cell(12, "Function Keys", 0, 4));
		assertEquals(new Color(255, 255, 255, 128), take.getDefaultColorOption().color);
		assertEquals(new Color(255, 255, 255, 128), take.getSelectedColorOption().color);
	}

	// Function keys are not paged: an edit on the second menu goes to the key's own row
	@Test
	void functionKeyEditOnALaterMenu() throws Exception {
		open("qe36.json");
		// The second menu is selected; its first key reads REC 1.
		menu(1);
		assertEquals("REC 1     ", shown(keys().get(0)));
		QEFunctionButton prot = fkeys().get(2);
		press(prot);
		pick(0, "Function Key");
		pick(1, "Take");
		// The edit lands in Function Keys row 2, the key's own index, even on the second menu, and
		// Take is stored as 8.
		assertEquals(8, cell(12, "Function Keys", 2, 0));
		assertEquals("TAKE", text(prot));
	}

	// With a loaded key function list (unassigned at 18) and plain mode cells, a new menu's keys are unassigned
	@Test
	void newMenuKeysAreUnassignedWithLoadedKeyFunctions() throws Exception {
		device = Harness.variant("qe36.json", o -> {
			// The options of the first mode column on page 1 become KeyFunctions rows of the form
			// [index, name, name, 1], with the index counting 0, 1, 2 and so on. Each name is a
			// JsonElement, so its quoted JSON form keeps the row text parseable. The column itself
			// becomes a plain uint column.
			JsonObject modes = elements(o, 1, 0).get(0).getAsJsonObject().getAsJsonArray("columns").get(0).getAsJsonObject();
			JsonArray rows = new JsonArray();
			for (JsonElement name : modes.remove("options").getAsJsonArray()) {
				rows.add(JsonParser.parseString("[" + rows.size() + ", " + name + ", " + name + ", 1]"));
			}
			modes.addProperty("type", "uint");
			JsonObject functions = JsonParser.parseString("{\"name\": \"KeyFunctions\", \"type\": \"table\", \"columns\": ["
					+ "{\"name\": \"Enum\", \"type\": \"uint\"}, {\"name\": \"Name\", \"type\": \"string\"},"
					+ "{\"name\": \"Preview\", \"type\": \"string\"}, {\"name\": \"Cols\", \"type\": \"uint\"}]}").getAsJsonObject();
			functions.add("rows", rows);
			elements(o, 0, 0).add(functions);
		});
		editor = Harness.open(device);
		final QEMenuDetailsPanel menus = first(editor, QEMenuDetailsPanel.class);
		edt(() -> {
			// Three menus are set and applied with the spinner's Update button, so menu(2) below
			// shows the newly made third menu.
			first(menus, JSpinner.class).setValue(3);
			for (AbstractButton b : all(menus, AbstractButton.class)) {
				if ("Update".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		waitFor(() -> true);
		menu(2);
		assertEquals(" UN- ASIGN", shown(keys().get(0)));
	}

	/** Lowers the output count in the Output Assigns tab and returns the keys the warning lists (answered No). */
	List<String> warnedKeys(final int outputs) throws Exception {
		// The dialog is answered No, and the future yields the dialog's texts.
		CompletableFuture<List<String>> warning = Harness.dialog("No", null);
		final QELabelEditPanel panel = first(editor, QELabelEditPanel.class);
		// invokeLater returns at once, so the test thread can wait on the future while the Update
		// click runs and the warning is shown.
		SwingUtilities.invokeLater(() -> {
			first(panel, JSpinner.class).setValue(outputs);
			for (AbstractButton b : all(panel, AbstractButton.class)) {
				if ("Update".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		List<String> listed = new ArrayList<String>();
		// The wait fails with a TimeoutException after 12 seconds; only the lines starting "[Page"
		// name keys.
		for (String text : warning.get(12, TimeUnit.SECONDS)) {
			if (text.startsWith("[Page")) {
				listed.add(text);
			}
		}
		waitFor(() -> true);
		return listed;
	}

	// The invalid-key warning names page and key with the panel's keys per page (36 / 18)
	@Test
	void invalidKeyWarningNamesPageAndKey() throws Exception {
		open("qe36.json");
		// Lowering the outputs to 15 on qe36 flags page 2 key 8, and lowering them to 7 on qe18
		// flags page 2 key 12, each counted with that panel's keys per page.
		assertEquals(Arrays.asList("[Page 2, Key 8]"), warnedKeys(15));
		open("qe18.json");
		assertEquals(Arrays.asList("[Page 2, Key 12]"), warnedKeys(7));
	}

	// The panel's own table observers survive the editor build: a macro renamed elsewhere shows
	@Test
	void macroNameChangeOutsideTheKeyPanelRefreshesKeys() throws Exception {
		open("qe36.json");
		assertEquals("BARS+TONE ", shown(keys().get(12)));
		// Macro 0 is renamed through the GDP element rather than the key panel, and key 12, which
		// shows that macro, repaints with the new name.
		edt(() -> table(6, "Macro Names").getElement(0, 0).setValue("OPEN", true));
		waitFor(() -> true);
		assertEquals("OPEN      ", shown(keys().get(12)));
	}
}
