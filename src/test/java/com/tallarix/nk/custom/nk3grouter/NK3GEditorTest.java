/*
 * Drives the NK-3G router editor for the nk3g and carbonite samples. The Card Details tab shows a
 * chassis picture whose clicks choose an input, matrix and output slot, next to detail panels that
 * show and edit the chosen cards. Tests click the picture at computed points, read the visible
 * label and button texts with shown, and sample painted pixels. They also check that edits reach
 * the device's tables and, after Send, the saved JSON file. RouterData is checked directly for
 * both samples and for the family and device description rules; click and pick need bg, which open
 * or the test itself sets.
 */
package com.tallarix.nk.custom.nk3grouter;

import static com.tallarix.nk.custom.Harness.all;
import static com.tallarix.nk.custom.Harness.edt;
import static com.tallarix.nk.custom.Harness.first;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.nk3grouter.mask.MaskComponent;
import com.tallarix.nk.custom.nk3grouter.mask.NewStatusMask;
import com.tallarix.nk.custom.nk3grouter.mask.RoundLight;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.GDPGroup;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.MaskVisualComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class NK3GEditorTest {

	/**
	 * Set by open or by a test, and searched by panel.
	 */
	private GDPDataEditor editor;
	/**
	 * The chassis picture on the Card Details tab; click sends its events here.
	 */
	private NK3GRouterBackground bg;

	/** Opens the sample through the factory and shows the "Card Details" tab. */
	private void open(String sample) throws Exception {
		editor = Harness.open(Harness.device(sample));
		// Tab 1 is Card Details, and bg is looked up only after that tab is selected.
		edt(() -> first(editor, JTabbedPane.class).setSelectedIndex(1));
		bg = first(editor, NK3GRouterBackground.class);
	}

	/** A mouse click released on the chassis picture at (x, y). */
	private void click(int x, int y) throws Exception {
		// Only a release with one click count is sent; the picture acts on that.
		edt(() -> bg.dispatchEvent(new MouseEvent(bg, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Clicks the picture on input slot i (0-22), output slot o (0-22) or matrix m (0-1); -1 skips. */
	private void pick(int i, int m, int o) throws Exception {
		// Input slot i is at x = (int) (63 + i * 22.35) + 5 on y 100; for example, i = 5 gives
		// (int) 174.75 + 5 = 179. Matrix m is at y 300 + 53 m, and outputs use the input x on y
		// 500. Clicks go in the order input, matrix, output.
		if (i >= 0) click((int) (63 + i * 22.35f) + 5, 100);
		if (m >= 0) click(200, 300 + 53 * m);
		if (o >= 0) click((int) (63 + o * 22.35f) + 5, 500);
	}

	/** Texts of the labels and buttons that are showing, each followed by '|'. */
	private static String shown(Container c) {
		StringBuilder b = new StringBuilder();
		for (JComponent j : all(c, JComponent.class)) {
			// Components other than labels and buttons get an empty text and are skipped, as are
			// hidden ones, so the string holds only what is on screen, in component order.
			String t = j instanceof JLabel ? ((JLabel) j).getText() : j instanceof AbstractButton ? ((AbstractButton) j).getText() : "";
			if (j.isShowing() && !t.isEmpty()) b.append(t).append('|');
		}
		return b.toString();
	}

	private <T extends Component> T panel(Class<T> type) {
		return first(editor, type);
	}

	private static <T extends Component> T showing(Container c, Class<T> type) {
		for (T t : all(c, type)) {
			// Returns the first showing component of that type, or null.
			if (t.isShowing()) return t;
		}
		return null;
	}

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) return b;
		}
		return null;
	}

	/** A user's press on square i of a mask. */
	private static void press(MaskVisualComponent m, int i) throws Exception {
		// Square i's left edge is the left inset plus i * (imageSize + 2); a point 2 px further in
		// and 5 px down lands inside it.
		edt(() -> m.dispatchEvent(new MouseEvent(m, MouseEvent.MOUSE_PRESSED, 0, 0,
				m.getInsets().left + i * (m.getButton().imageSize + 2) + 2, 5, 1, false, MouseEvent.BUTTON1)));
	}

	private static MaskVisualComponent mask(Container c, int n) {
		List<MaskVisualComponent> edit = new ArrayList<MaskVisualComponent>();
		for (MaskVisualComponent m : all(c, MaskVisualComponent.class)) {
			// NewStatusMask instances are status displays, so they are left out, and n counts only
			// the other masks in component order.
			if (!(m instanceof NewStatusMask)) edit.add(m);
		}
		return edit.get(n);
	}

	private static GDPGroup group(INKDevice d, int page, int g) {
		return d.getGDPDeviceData().getPage(page).getGdpGroups()[g];
	}

	private static Object cell(INKDevice d, int page, int g, int row, int col) {
		Object v = ((GDPTable) group(d, page, g).findElement("Details")).getElement(row, col).getValue();
		return v;
	}

	private static Object swapOver(INKDevice d, int g) {
		// The flag lives on page 3, group g: job5 uses group 0 for the matrix button and group 1
		// for the control card button.
		Object v = ((GDPDataElement) group(d, 3, g).findElement("Force Redundant Swap-Over")).getValue();
		return v;
	}

	@Test
	void job1OpensWithHeaderTabsBarAndKeepsTabAndSlotsOverARebuild() throws Exception {
		editor = Harness.open(Harness.device("nk3g.json"));
		String text = shown(editor);
		assertTrue(text.contains("Family 9807 NK-3G144|"), text);
		// Router Name is shown, but Factory Test Mode is not.
		assertTrue(text.contains("Router Name:") && !text.contains("Factory Test Mode"), text);
		assertEquals(java.util.Arrays.asList("Config", "Card Details"), Harness.tabs(editor));
		assertTrue(text.contains("Send|Refresh|"), text);

		edt(() -> first(editor, JTabbedPane.class).setSelectedIndex(1));
		bg = panel(NK3GRouterBackground.class);
		// Input 5, matrix 1 and output 7 are chosen before the rebuild.
		pick(5, 1, 7);
		final RouterViewPanel old = panel(RouterViewPanel.class);
		// updatePanels rebuilds the view, and waitFor waits for a new RouterViewPanel instance.
		edt(() -> editor.updatePanels());
		Harness.waitFor(() -> panel(RouterViewPanel.class) != null && panel(RouterViewPanel.class) != old);
		assertEquals(1, first(editor, JTabbedPane.class).getSelectedIndex());
		assertEquals("Card Details", editor.getCurrentPageName());
		text = shown(editor);
		// Labels are 1-based: input 5 shows as Slot 6, matrix 1 as Matrix 2 and output 7 as Slot
		// 8, so the chosen slots survived the rebuild.
		assertTrue(text.contains("Slot 6: 3G SDI Input Card|") && text.contains("Matrix 2: ")
				&& text.contains("Slot 8: 3G Reclocking SDI Output Card|"), text);

		editor = Harness.open(Harness.device("carbonite.json"));
		assertTrue(shown(editor).contains("Carbonite eXtreme|"), shown(editor));
	}

	@Test
	void job2ReadsCardStatusFromBothColumnLayouts() throws Exception {
		open("nk3g.json");
		RouterData d = panel(InputDetailsPanel.class).getData();
		InputCardDetails in = d.getInputCardDetails(3);
		// Input slot 3, read through the getters into one string: family, device, description, EQ,
		// signal mask, serial, revision and temperature.
		assertEquals("807 5004 3G SDI Input Card 255 243 IN3G-10421 3 47", in.getFamilyNum() + " " + in.getDeviceNum() + " "
				+ in.getDeviceDescription() + " " + in.getEqOn() + " " + in.getSignalPresent() + " " + in.getSerialNum() + " "
				+ in.getHardwareRevision() + " " + in.getTemp());
		// Slot 12 holds no card.
		assertFalse(d.getInputCardDetails(12).isPresent());
		OutputCardDetails out = d.getOutputCardDetails(2);
		assertEquals("807 5003 3G Reclocking SDI Output Card 255 240 15 252 3 OUT3G-20115 2 46", out.getFamilyNum() + " "
				+ out.getDeviceNum() + " " + out.getDeviceDescription() + " " + out.getReclockOn() + " " + out.getAuto() + " "
				+ out.getDataRateProg() + " " + out.getLocked() + " " + out.getDataRateRead() + " " + out.getSerialNum() + " "
				+ out.getHardwareRevision() + " " + out.getTemp());
		MatrixCardDetails mx = d.getMatrixCardDetails(1);
		assertEquals("true false 807 5006 144x144 3G SDI Matrix MX3G-2207 58", mx.isPresent() + " " + mx.isPrimary() + " "
				+ mx.getFamilyNum() + " " + mx.getDeviceNum() + " " + mx.getDeviceDescription() + " " + mx.getSerialNum() + " " + mx.getTemp());
		assertEquals("true NK-3G144 Control Card false", d.getCPUCardDetails(0).isMaster() + " "
				+ d.getCPUCardDetails(0).getDeviceDescription() + " " + d.getCPUCardDetails(1).isPresent());
		assertEquals("true 62 500W Power Supply Unit", d.getPSUDetails(1).isAlarmEnabled() + " " + d.getPSUDetails(1).getTemp()
				+ " " + d.getPSUDetails(1).getDeviceDescription());

		// The carbonite sample lays its tables out differently, and the same getters must read it.
		open("carbonite.json");
		d = panel(InputDetailsPanel.class).getData();
		assertEquals("4803 70 Ethernet Card", d.getInputCardDetails(16).getFamilyNum() + " "
				+ d.getInputCardDetails(16).getDeviceNum() + " " + d.getInputCardDetails(16).getDeviceDescription());
		out = d.getOutputCardDetails(11);
		assertEquals("5003 15 207 4 71", out.getDeviceNum() + " " + out.getDataRateProg() + " " + out.getLocked() + " "
				+ out.getDataRateRead() + " " + out.getTemp());
		mx = d.getMatrixCardDetails(0);
		assertEquals("4803 1 eXtreme Crosspoint 144x144 3G true", mx.getFamilyNum() + " " + mx.getDeviceNum() + " "
				+ mx.getDeviceDescription() + " " + mx.isPrimary());
		CPUCardDetails cpu = d.getCPUCardDetails(0);
		assertEquals("2500 Control Card 8.1 8.10.0 build 1274 (2014-03-21)", cpu.getDeviceNum() + " "
				+ cpu.getDeviceDescription() + " " + cpu.getVersion() + " " + cpu.getBuildInfo());
		assertFalse(d.getPSUDetails(1).isAlarmEnabled());
	}

	private int rgb(BufferedImage img, int x, int y) {
		// Drops alpha so colours compare as 24-bit values.
		return img.getRGB(x, y) & 0xFFFFFF;
	}

	/** A green LED glow: bright green, little red. */
	private static boolean lit(int rgb) {
		// With alpha dropped, rgb >> 16 is the red channel, and rgb >> 8 & 0xFF is green.
		return (rgb >> 8 & 0xFF) > 200 && (rgb >> 16) < 120;
	}

	@Test
	void job3PictureShowsCardsLedsAndPsusAndAClickChoosesTheSlot() throws Exception {
		open("carbonite.json");
		// Paints the whole picture off-screen at 717 x 664.
		final BufferedImage img = new BufferedImage(717, 664, BufferedImage.TYPE_INT_RGB);
		edt(() -> bg.paint(img.createGraphics()));
		int grey = 0xB0B0B0;
		// PCB of a present input card (0) against the faint empty slot 12; same for outputs 0 and 8.
		assertTrue((rgb(img, 71, 130) >> 16) < 100 && (rgb(img, 71 + 268, 130) >> 16) > 130);
		assertTrue((rgb(img, 71, 500) >> 16) < 100 && (rgb(img, 71 + 178, 500) >> 16) > 130);
		// Signal LEDs of input 2 (mask 31): bit 0 lit, bit 7 not; locked LEDs of output 2 (63): bit 5 lit, bit 6 not.
		int x2 = (int) (66 + 2 * 22.35) - 1 + 9;
		assertTrue(lit(rgb(img, x2, 160)) && !lit(rgb(img, x2, 216)));
		// Output LEDs start at y 441: 441 + 40 is bit 5, and 441 + 48 is bit 6.
		assertTrue(lit(rgb(img, x2, 441 + 40)) && !lit(rgb(img, x2, 441 + 48)));
		// Matrix 0 present, matrix 1 empty; top PSU present with alarm, bottom PSU alarm disabled.
		assertEquals(0x720600, rgb(img, 300, 310));
		// The empty matrix must differ both from the present colour and from grey.
		assertTrue(rgb(img, 300, 363) != 0x720600 && rgb(img, 300, 363) != grey);
		assertEquals(0x808080, rgb(img, 650, 100));
		assertTrue((rgb(img, 650, 500) & 0xFF) > 150);

		pick(4, 1, 6);
		// The picture keeps all three chosen slots.
		assertEquals("4 1 6", bg.getInputSlot() + " " + bg.getMatrixSlot() + " " + bg.getOutputSlot());
		String text = shown(editor);
		assertTrue(text.contains("Slot 5: 3G SDI Input Card|") && text.contains("Matrix 2: Card Not Present|")
				&& text.contains("Slot 7: 3G Reclocking SDI Output Card|"), text);
		// Input 20 is CPU-A, and output 18 shows as Slot 19D.
		pick(20, 0, 18);
		text = shown(editor);
		assertTrue(text.contains("CPU-A: Control Card|") && text.contains("Matrix 1: eXtreme Crosspoint 144x144 3G|")
				&& text.contains("Slot 19D: 3G Reclocking SDI Output Card|"), text);
		// Slot 22 is a PSU on both rows, and -1 leaves the matrix as it was.
		pick(22, -1, 22);
		text = shown(editor);
		assertTrue(text.contains("PSU: 500W Power Supply Unit|") && text.contains("PSU: Detection Disabled|"), text);
	}

	@Test
	void job4ShowsTheDetailsOfEachKindOfCard() throws Exception {
		open("nk3g.json");
		InputDetailsPanel in = panel(InputDetailsPanel.class);
		// Input 3, matrix 0, output 2.
		pick(3, 0, 2);
		String text = shown(editor);
		assertTrue(text.contains("Slot 4: 3G SDI Input Card|EQ Enabled:|Signal Present:|"), text);
		assertTrue(text.contains("Device Num:|807-5004|Rev:|3|Serial Num:|IN3G-10421|"), text);
		assertEquals(255, mask(in, 0).getSelection());
		assertEquals(243, first(in, NewStatusMask.class).getSelection());
		assertEquals(47, first(in, ThermometerPanel.class).getTemp());
		assertTrue(text.contains("Matrix 1: 144x144 3G SDI Matrix|Primary Card:|Force Matrix Swap-Over|"), text);
		assertTrue(first(panel(MatrixDetailsPanel.class), JCheckBox.class).isSelected());
		OutputDetailsPanel out = panel(OutputDetailsPanel.class);
		assertTrue(text.contains("Slot 3: 3G Reclocking SDI Output Card|Reclocker Enabled:|Locked:|SD|HD|Auto Data Rate:|Manual Data Rate HD:|"), text);
		NewStatusMask locked = first(out, NewStatusMask.class);
		// The locked mask shows 252 while its value is ~3, that is -4, whose low eight bits are
		// 252.
		assertEquals("252 " + ~3, locked.getSelection() + " " + locked.getValue());
		assertEquals("255 240 15", mask(out, 0).getSelection() + " " + mask(out, 1).getSelection() + " " + mask(out, 2).getSelection());

		// Thermometer colour bands: 38, 52, 61, 71 degrees.
		int[] slots = { 0, 4, 6, 9 };
		Color[] colours = { Color.GREEN, Color.YELLOW, Color.ORANGE, Color.RED };
		for (int i = 0; i < 4; i++) {
			pick(slots[i], -1, -1);
			final ThermometerPanel t = first(in, ThermometerPanel.class);
			final BufferedImage img = new BufferedImage(t.getWidth(), t.getHeight(), BufferedImage.TYPE_INT_RGB);
			edt(() -> t.paint(img.createGraphics()));
			assertEquals(colours[i].getRGB() & 0xFFFFFF, rgb(img, 20, 62), "slot " + slots[i]);
		}

		pick(12, -1, 9);
		text = shown(editor);
		assertTrue(text.contains("Slot 13: Card Not Present|") && text.contains("Slot 10: Card Not Present|"), text);
		// Empty slots hide both card panels.
		assertTrue(showing(in, InputPanel.class) == null && showing(out, OutputPanel.class) == null);
		pick(20, -1, -1);
		assertTrue(shown(in).contains("CPU-A: NK-3G144 Control Card|Primary Card:|Force Swap-Over|"), shown(in));
		// CPU-A is the primary card in this sample, so its check box is ticked.
		assertTrue(first(showing(in, CPUPanel.class), JCheckBox.class).isSelected());
		pick(21, -1, 22);
		assertTrue(shown(in).contains("CPU-B: Card Not Present|"), shown(in));
		pick(22, -1, -1);
		text = shown(in);
		// The PSU view has no device number line.
		assertTrue(text.contains("PSU: 500W Power Supply Unit|") && text.contains("Alarm Enabled:|Detected:|") && !text.contains("Device Num:"), text);

		open("carbonite.json");
		in = panel(InputDetailsPanel.class);
		pick(20, -1, -1);
		// On carbonite only CPU-A gets RamazonCPUDetailsPanel; CPU-B shows its build info on a
		// line of its own.
		assertTrue(showing(in, RamazonCPUDetailsPanel.class) != null);
		assertTrue(shown(in).contains("Force Swap-Over|Build Info: 8.10.0 build 1274 (2014-03-21)|"), shown(in));
		pick(21, -1, -1);
		assertTrue(showing(in, RamazonCPUDetailsPanel.class) == null);
		assertTrue(shown(in).contains("CPU-B: Control Card|Build Info: 7.20.3 build 988 (2013-06-02)|"), shown(in));
		pick(16, -1, -1);
		assertTrue(shown(in).contains("Slot 17: Ethernet Card|") && shown(in).contains("Device Num:|4803-70|"), shown(in));
		// Output 22 alone picks the PSU, and its alarm check box must be off.
		pick(-1, -1, 22);
		assertTrue(shown(panel(OutputDetailsPanel.class)).contains("PSU: Detection Disabled|"));
		assertFalse(first(showing(panel(OutputDetailsPanel.class), PSUPanel.class), JCheckBox.class).isSelected());
	}

	@Test
	void collapseAndExpandTakeThePictureOutAndPutItBack() throws Exception {
		open("nk3g.json");
		final RouterViewPanel view = panel(RouterViewPanel.class);
		final Container details = panel(InputDetailsPanel.class).getParent(), content = bg.getParent();
		// Collapse takes bg out of its parent and moves the details container into bg's former
		// parent.
		edt(() -> view.collapseBackground());
		assertTrue(bg.getParent() == null && details.getParent() == content);
		// After expand and validate, bg is back and laid out to the left of the details.
		edt(() -> { view.expandBackground(); content.validate(); });
		assertTrue(bg.getParent() == content && bg.getX() + bg.getWidth() <= details.getX());
	}

	@Test
	void borderAndThermometerRepaintWholeAfterAChange() throws Exception {
		final JPanel p = new JPanel();
		p.setBorder(new RoundShadowBorder());
		final BufferedImage img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
		p.setSize(100, 60);
		edt(() -> p.paint(img.createGraphics()));
		// The panel grows after the first paint. Pixel (191, 60) lies outside the first 100 x 60
		// area, so its dark red channel must come from the border drawn at the new size.
		p.setSize(200, 120);
		edt(() -> p.paint(img.createGraphics()));
		assertTrue((rgb(img, 191, 60) >> 16) < 100, Integer.toHexString(rgb(img, 191, 60)));

		final ThermometerPanel t = new ThermometerPanel();
		t.setSize(t.getPreferredSize());
		t.setTemp(80);
		edt(() -> t.paint(img.createGraphics()));
		// After 80 and then 0, pixel (20, 30) must be plain background again, so the taller column
		// from the first paint is not left behind.
		t.setTemp(0);
		edt(() -> t.paint(img.createGraphics()));
		assertEquals(t.getBackground().getRGB() & 0xFFFFFF, rgb(img, 20, 30));
	}

	@Test
	void masksKeepTheirButtonAndIgnoreClicksWhileDisabled() throws Exception {
		// The preferred height follows the 20 passed to RoundLight.newInstance.
		assertEquals(20, new NewStatusMask(RoundLight.newInstance(20)).getPreferredSize().height);

		final MaskComponent m = new MaskComponent(8, true);
		final int[] events = { 0 };
		m.addChangeListener(e -> events[0]++);
		m.setEnabled(false);
		// The same release at (36, 8) is sent twice. While disabled it changes nothing and fires
		// no event; once enabled it sets selection 4, that is bit 2, and fires one change event.
		final MouseEvent release = new MouseEvent(m, MouseEvent.MOUSE_RELEASED, 0, 0, 36, 8, 1, false, MouseEvent.BUTTON1);
		edt(() -> m.dispatchEvent(release));
		assertEquals("0 0", m.getSelection() + " " + events[0]);
		m.setEnabled(true);
		edt(() -> m.dispatchEvent(release));
		assertEquals("4 1", m.getSelection() + " " + events[0]);
	}

	@Test
	void controlCardWithoutBuildInfoShowsItsOwnDetailsWithoutABuildLine() throws Exception {
		// Removes column 7, and entry 7 of every row, from element 0 of page 3, group 1, the
		// control card table.
		editor = Harness.open(Harness.variant("carbonite.json", json -> {
			JsonObject cpus = elements(json.getAsJsonArray("pages"), 3, 1).get(0).getAsJsonObject();
			cpus.getAsJsonArray("columns").remove(7);
			for (com.google.gson.JsonElement row : cpus.getAsJsonArray("rows")) row.getAsJsonArray().remove(7);
		}));
		edt(() -> first(editor, JTabbedPane.class).setSelectedIndex(1));
		bg = first(editor, NK3GRouterBackground.class);
		// An input card is chosen first, so the check below shows that its details are replaced by
		// the control card's.
		pick(4, -1, -1);
		pick(20, -1, -1);
		InputDetailsPanel in = panel(InputDetailsPanel.class);
		String text = shown(in);
		assertTrue(showing(in, RamazonCPUDetailsPanel.class) != null);
		assertTrue(text.contains("CPU-A: Control Card|") && !text.contains("Build Info") && !text.contains("3G SDI Input Card"), text);
	}

	@Test
	void job5SettingsReachTheDeviceCellsAndTheFileAfterSend() throws Exception {
		open("nk3g.json");
		INKDevice dev = editor.getDevice();
		pick(3, 0, 5);
		// Square 0 of input 3's first mask: 255 with bit 0 cleared gives 254 in page 1, row 3,
		// column 1.
		press(mask(panel(InputDetailsPanel.class), 0), 0);
		assertEquals(254, cell(dev, 1, 0, 3, 1));
		OutputDetailsPanel out = panel(OutputDetailsPanel.class);
		press(mask(out, 0), 2);
		press(mask(out, 1), 3);
		press(mask(out, 2), 7);
		// Squares 2, 3 and 7 of output 5's three masks land in columns 1 to 3 of row 5 on page 2.
		assertEquals("251 8 127", cell(dev, 2, 0, 5, 1) + " " + cell(dev, 2, 0, 5, 2) + " " + cell(dev, 2, 0, 5, 3));
		edt(() -> button(panel(MatrixDetailsPanel.class), "Force Matrix Swap-Over").doClick());
		assertEquals(true, swapOver(dev, 0));
		pick(20, -1, 22);
		edt(() -> button(panel(InputDetailsPanel.class), "Force Swap-Over").doClick());
		assertEquals(true, swapOver(dev, 1));
		// Unticking detection changes only row 1 of the PSU table, and row 0 stays true.
		edt(() -> first(first(panel(OutputDetailsPanel.class), PSUPanel.class), JCheckBox.class).doClick());
		assertEquals(false, cell(dev, 3, 2, 1, 1));
		assertTrue(shown(panel(OutputDetailsPanel.class)).contains("PSU: Detection Disabled|"));
		assertEquals(true, cell(dev, 3, 2, 0, 1));

		// Send writes the file, which is read back as plain JSON rather than through NKDeviceImpl.
		edt(() -> button(editor, "Send").doClick());
		File file = ((NKDeviceImpl) dev).getFile();
		JsonArray pages = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonArray("pages");
		// The path is page, group and element, then row and column.
		assertEquals("254", rows(pages, 1, 0, 0).get(3).getAsJsonArray().get(1).toString());
		JsonArray out5 = rows(pages, 2, 0, 0).get(5).getAsJsonArray();
		assertEquals("251 8 127", out5.get(1) + " " + out5.get(2) + " " + out5.get(3));
		assertEquals("true", elements(pages, 3, 0).get(1).getAsJsonObject().get("value").toString());
		assertEquals("true", elements(pages, 3, 1).get(1).getAsJsonObject().get("value").toString());
		assertEquals("[[true,true,35],[true,false,62]]", rows(pages, 3, 2, 0).toString());
	}

	private static JsonArray elements(JsonArray pages, int p, int g) {
		return pages.get(p).getAsJsonObject().getAsJsonArray("groups").get(g).getAsJsonObject().getAsJsonArray("elements");
	}

	private static JsonArray rows(JsonArray pages, int p, int g, int e) {
		return elements(pages, p, g).get(e).getAsJsonObject().getAsJsonArray("rows");
	}

	@Test
	void descriptionsFollowFamilyAndDevice() throws Exception {
		// Each pair overwrites one row of page 1's input table: column 0 becomes true, column 4
		// the family and column 5 the device.
		int[][] pairs = { { 807, 5004 }, { 807, 5003 }, { 807, 5006 }, { 807, 0 }, { 807, 5001 }, { 807, 1 }, { 807, 2500 },
				{ 4803, 2500 }, { 4803, 1 }, { 4803, 70 }, { 4803, 72 }, { 807, 70 }, { 4803, 5004 }, { 2500, 1 } };
		String[] expected = { "3G SDI Input Card", "3G Reclocking SDI Output Card", "144x144 3G SDI Matrix", "144x144 3G SDI Matrix",
				"NK-3G144 Control Card", "Carbonite eXtreme", "Control Card", "Control Card", "Carbonite eXtreme", "Ethernet Card",
				"GPIO Card", "Unknown", "Unknown", "Unknown" };
		JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/devices/carbonite.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray rows = rows(json.getAsJsonArray("pages"), 1, 0, 0);
		for (int i = 0; i < pairs.length; i++) {
			JsonArray row = rows.get(i).getAsJsonArray();
			row.set(0, new com.google.gson.JsonPrimitive(true));
			row.set(4, new com.google.gson.JsonPrimitive(pairs[i][0]));
			row.set(5, new com.google.gson.JsonPrimitive(pairs[i][1]));
		}
		File f = File.createTempFile("descriptions", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
		NKDeviceImpl dev = NKDeviceImpl.load(f);
		for (int p = 1; p <= 3; p++) {
			// Each of pages 1 to 3 is fetched with the true flag before RouterData reads the
			// device.
			dev.getGDPDeviceData().getPage(p, true);
		}
		RouterData d = new RouterData(dev);
		for (int i = 0; i < pairs.length; i++) {
			// Examples: 807/0 still names the matrix and 4803/2500 the control card, while 807/70
			// and 2500/1 are Unknown, so a description depends on both numbers.
			assertEquals(expected[i], d.getInputCardDetails(i).getDeviceDescription(), pairs[i][0] + "/" + pairs[i][1]);
		}
	}

	@Test
	void clickPointsMapToSlots() throws Exception {
		open("nk3g.json");
		// {x, y, input, matrix, output} after a click at (x, y), in order.
		int[][] cases = { { 157, 100, 4, 0, 0 }, { 40, 100, 0, 0, 0 }, { 443, 100, 17, 0, 0 }, { 470, 100, 17, 0, 0 },
				{ 515, 100, 20, 0, 0 }, { 540, 100, 21, 0, 0 }, { 580, 100, 21, 0, 0 }, { 600, 100, 22, 0, 0 },
				{ 690, 100, 22, 0, 0 }, { 200, 22, 22, 0, 0 }, { 157, 23, 4, 0, 0 }, { 200, 252, 4, 0, 0 },
				{ 200, 349, 4, 1, 0 }, { 200, 348, 4, 0, 0 }, { 200, 402, 4, 0, 0 }, { 200, 401, 4, 1, 0 },
				{ 470, 500, 4, 1, 18 }, { 580, 500, 4, 1, 22 }, { 540, 500, 4, 1, 21 }, { 690, 500, 4, 1, 21 },
				{ 157, 413, 4, 1, 21 }, { 157, 642, 4, 1, 4 } };
		for (int[] c : cases) {
			click(c[0], c[1]);
			assertEquals(c[2] + " " + c[3] + " " + c[4], bg.getInputSlot() + " " + bg.getMatrixSlot() + " " + bg.getOutputSlot(),
					c[0] + "," + c[1]);
			// The details panels must follow the picture's input and output slots.
			assertEquals(c[2], panel(InputDetailsPanel.class).getSlot());
			assertEquals(c[4], panel(OutputDetailsPanel.class).getSlot());
		}
	}

	@Test
	void matrixSwapOverIsOfferedPerCardAndMasterControlCard() throws Exception {
		open("carbonite.json");
		final MatrixDetailsPanel mp = panel(MatrixDetailsPanel.class);
		RouterData d = mp.getData();
		MatrixCardDetails mx = d.getMatrixCardDetails(0);
		CPUCardDetails a = d.getCPUCardDetails(0), b = d.getCPUCardDetails(1);
		// {family, device, cpu A master, cpu A version, cpu B master, cpu B version, offered}
		Object[][] cases = { { 4803, 1, true, 8.1f, false, 7.2f, true }, { 4803, 1, true, 7.9f, false, 9f, false },
				{ 4803, 1, false, 9f, true, 8f, true }, { 4803, 1, false, 9f, false, 9f, false }, { 807, 5006, false, 0f, false, 0f, true },
				{ 807, 0, false, 0f, false, 0f, true }, { 2500, 77, false, 0f, false, 0f, true }, { 4803, 70, true, 9f, false, 0f, false } };
		for (Object[] c : cases) {
			mx.setFamilyNum((Integer) c[0]);
			mx.setDeviceNum((Integer) c[1]);
			a.setMaster((Boolean) c[2]);
			a.setVersion((Float) c[3]);
			b.setMaster((Boolean) c[4]);
			b.setVersion((Float) c[5]);
			// The refresh property change makes the panel show the changed details.
			edt(() -> mp.firePropertyChange("refresh", false, true));
			assertEquals(c[6], button(mp, "Force Matrix Swap-Over").isShowing(), java.util.Arrays.toString(c));
			assertEquals(c[6], shown(mp).contains("Primary Card:"));
		}
		// With the matrix absent, only the not-present line shows.
		mx.setPresent(false);
		edt(() -> mp.firePropertyChange("refresh", false, true));
		assertTrue(shown(mp).startsWith("Matrix 1: Card Not Present|") && !shown(mp).contains("Force Matrix Swap-Over"), shown(mp));
	}
}
