/*
 * Checks the NK-3G72 editor's I/O page. It tests which table columns are drawn as read-only LEDs
 * by StatusMaskRenderer, and that edits to other columns reach the device data and, after Send,
 * the file. It also checks how the renderer paints a mask. sample loads a temp copy with one text
 * replaced, which lets a test change the version and so the table layout. table finds a table by
 * its data element's name, and assertLeds checks every column of a table against a list of LED
 * column names.
 */
package com.tallarix.nk.custom.nk3g72;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.StatusMaskRenderer;
import com.tallarix.nk.custom.nk3grouter.mask.NewStatusMask;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.BluePanel;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPJTable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

class NK3G72EditorTest {

	/** A loaded temp copy of a sample with one piece of text replaced. */
	static NKDeviceImpl sample(String name, String from, String to) throws Exception {
		String json = new String(Files.readAllBytes(Paths.get("stubs/devices", name)), StandardCharsets.UTF_8);
		// The text must be present, so a from-string that matches nothing fails instead of loading
		// the sample unchanged.
		assertTrue(json.contains(from));
		File copy = File.createTempFile(name.replace(".json", ""), ".json");
		copy.deleteOnExit();
		Files.write(copy.toPath(), json.replace(from, to).getBytes(StandardCharsets.UTF_8));
		return NKDeviceImpl.load(copy);
	}

	static GDPJTable table(GDPDataEditor editor, String name) {
		for (GDPJTable t : Harness.all(editor, GDPJTable.class)) {
			if (name.equals(((GDPTable) t.getDataElement()).getName())) {
				return t;
			}
		}
		// Returns null when no table has that name; callers use the result directly.
		return null;
	}

	/** Per column: whether it is drawn by a StatusMaskRenderer, and whether row 0 of it can be edited. */
	static void assertLeds(GDPJTable t, String... ledColumns) {
		for (int c = 0; c < t.getColumnCount(); c++) {
			boolean led = Arrays.asList(ledColumns).contains(t.getColumnName(c));
			assertEquals(led, t.getColumnModel().getColumn(c).getCellRenderer() instanceof StatusMaskRenderer, t.getColumnName(c));
			// An LED column must be read-only on row 0, and every other column must be editable
			// there.
			assertEquals(!led, t.isCellEditable(0, c), t.getColumnName(c));
		}
	}

	@Test
	void theIOPageShowsStatusColumnsAsReadOnlyLedsAndOtherColumnsEdit() throws Exception {
		NKDeviceImpl device = Harness.device("nk3g72.json");
		GDPDataEditor editor = Harness.open(device);
		Harness.edt(() -> {
			assertNotNull(Harness.first(editor, GDPHeaderPanel.class));
			assertEquals(Arrays.asList("Config", "I/O"), Harness.tabs(editor));
			GDPJTable in = table(editor, "Input Cards");
			GDPJTable out = table(editor, "Output Cards");
			assertLeds(in, "Signal Detect");
			// Output Cards has two LED columns in the sample as shipped, version 2.01.
			assertLeds(out, "HD Data Rate", "Signal Detect");
			// an edit of another column reaches the device data and is sent
			in.setValueAt(7, 1, 0);
			assertEquals((Object) 7, ((GDPDataElement) ((GDPTable) in.getDataElement()).getElement(1, 0)).getValue());
			for (JButton b : Harness.all(editor, JButton.class)) {
				if ("Send".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		// Reloading the file shows that the Send click inside the edt block stored the value in
		// page 1's Input Cards.
		assertEquals((Object) 7, ((GDPDataElement) ((GDPTable) NKDeviceImpl.load(device.getFile()).getGDPDeviceData().getPage(1)
				.getByName("Input Cards")).getElement(1, 0)).getValue());
	}

	@Test
	void from202OnTheOutputTableIsTheDefaultOne() throws Exception {
		// Only the version changes. From 2.02 on, Output Cards has no LED columns, while Input
		// Cards still has one.
		GDPDataEditor editor = Harness.open(sample("nk3g72.json", "\"version\": 2.01", "\"version\": 2.02"));
		Harness.edt(() -> {
			assertLeds(table(editor, "Input Cards"), "Signal Detect");
			assertLeds(table(editor, "Output Cards"));
		});
	}

	@Test
	void theRendererDrawsTheMaskAsLedsWithFocusAndSelection() throws Exception {
		GDPDataEditor editor = Harness.open(Harness.device("nk3g72.json"));
		Harness.edt(() -> {
			GDPJTable in = table(editor, "Input Cards");
			int col = in.getColumnModel().getColumnIndex("Signal Detect");
			// row 4 holds 195 = bits 0, 1, 6, 7
			JComponent cell = (JComponent) in.getCellRenderer(4, col).getTableCellRendererComponent(in, in.getValueAt(4, col), false, true, 4, col);
			NewStatusMask mask = Harness.first((JPanel) cell, NewStatusMask.class);
			assertEquals(195, mask.getSelection());
			assertEquals(GDPDataElement.CODAN_YELLOW_2, ((LineBorder) cell.getBorder()).getLineColor());
			assertEquals(in.getBackground(), cell.getBackground());

			// The mask gets its preferred size before painting because it is painted off-screen.
			mask.setSize(mask.getPreferredSize());
			BufferedImage img = new BufferedImage(mask.getWidth(), mask.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			mask.paint(g);
			g.dispose();
			int size = mask.getButton().imageSize;
			// LED i starts at i * (size + 2), so its centre is sampled at x = i * (size + 2) +
			// size / 2, y = size / 2; with size 16, LED 1 is sampled at (26, 8). Bits 0, 1, 6 and
			// 7 of 195 must match the lit image, and the rest the square.
			for (int i = 0; i < 8; i++) {
				BufferedImage expected = (195 & (1 << i)) != 0 ? mask.getButton().lit : mask.getButton().square;
				assertEquals(new Color(expected.getRGB(size / 2, size / 2), true), new Color(img.getRGB(i * (size + 2) + size / 2, size / 2), true), "bit " + i);
			}

			// Selected, not focused, row 2: a blue border and the selection background. The mask
			// found in the first component now reads 0, so the renderer reuses that mask for row
			// 2.
			cell = (JComponent) in.getCellRenderer(2, col).getTableCellRendererComponent(in, in.getValueAt(2, col), true, false, 2, col);
			assertEquals(0, mask.getSelection());
			assertEquals(BluePanel.CODAN_BLUE_1, ((LineBorder) cell.getBorder()).getLineColor());
			assertEquals(in.getSelectionBackground(), cell.getBackground());
		});
	}
}
