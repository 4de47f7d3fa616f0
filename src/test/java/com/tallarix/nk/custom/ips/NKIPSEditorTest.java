/*
 * Exercises the IPS editor's network settings flow end to end, with each Swing dialog answered
 * from the test. Each case loads its own temp copy of the IPS sample through ips and opens the
 * editor. dialog and send register a handler for the next option pane before the click that raises
 * it, so the test thread can wait on futures while the modal dialog runs. Results are checked in
 * the reply message and by reloading the unit's file. Whether a reconnect happened is judged by
 * the identity of the device's ConnectionSettings object.
 */
package com.tallarix.nk.custom.ips;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NKIPSEditorTest {

	/**
	 * Counter shared by every ips call in the run. Each call increments it first, so serials run
	 * IPS-T1, IPS-T2 and so on, and no two loaded copies share one.
	 */
	private static int units;

	/**
	 * A loaded temp copy of the IPS sample with a serial of its own (the finder matches by serial among all
	 * loaded devices) and the given replacements (pairs of texts).
	 */
	static NKDeviceImpl ips(String... replace) throws Exception {
		String json = new String(Files.readAllBytes(Paths.get("stubs/devices/ips.json")), StandardCharsets.UTF_8);
		// Every occurrence of the sample's serial is replaced, giving this copy a serial that no
		// other loaded device has.
		json = json.replace("IPS0001", "IPS-T" + (++units));
		for (int i = 0; i < replace.length; i += 2) {
			// Each from-text must occur, so a replacement that matches nothing fails here instead
			// of leaving the sample unchanged. replace must hold an even count of texts.
			assertTrue(json.contains(replace[i]));
			json = json.replace(replace[i], replace[i + 1]);
		}
		File copy = File.createTempFile("ips", ".json");
		// The copy is removed when the JVM exits; tests reload it with NKDeviceImpl.load to see
		// what the unit stored.
		copy.deleteOnExit();
		Files.write(copy.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return NKDeviceImpl.load(copy);
	}

	/**
	 * Returns null when no button carries that text; the saved-file case relies on this.
	 */
	static JButton networkSettings(GDPDataEditor editor) {
		for (JButton b : Harness.all(editor, JButton.class)) {
			if ("Network Settings".equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/** The message of the next option pane dialog, after edit ran on the pane and its button was pressed. */
	static CompletableFuture<Object> dialog(final String button, final Consumer<JOptionPane> edit) {
		final CompletableFuture<Object> message = new CompletableFuture<Object>();
		// The future is completed only once the dialog is up, so get on it blocks until then or
		// times out.
		Harness.dialog(button, d -> {
			JOptionPane pane = Harness.first(d, JOptionPane.class);
			// When edit is null the pane is only read, and then its button is pressed.
			if (edit != null) {
				edit.accept(pane);
			}
			message.complete(pane.getMessage());
		});
		return message;
	}

	/** Clicks Network Settings, answers the settings dialog with edit, and gives the reply message. */
	static Object send(GDPDataEditor editor, Consumer<JOptionPane> edit) throws Exception {
		// The settings handler is registered before the click so it is ready when the modal dialog
		// opens. The click goes through invokeLater so this thread stays free to wait.
		CompletableFuture<Object> settings = dialog("Send Settings", edit);
		SwingUtilities.invokeLater(networkSettings(editor)::doClick);
		// The first dialog's message must be the IPSIPSettingsPanel itself.
		assertTrue(settings.get(10, TimeUnit.SECONDS) instanceof IPSIPSettingsPanel);
		// The reply dialog's handler is registered only after the settings dialog was answered;
		// its OK button closes it.
		return dialog("OK", null).get(10, TimeUnit.SECONDS);
	}

	/** The address, netmask, gateway and port fields of the settings dialog. */
	static List<JTextField> fields(JOptionPane pane) {
		return Harness.all(pane, JTextField.class);
	}

	@Test
	void theEditorHasTheIPSHeaderThePagesAndTheButtonBar() throws Exception {
		GDPDataEditor editor = Harness.open(Harness.device("ips.json"));
		Harness.edt(() -> {
			assertNotNull(Harness.first(editor, IPSHeaderPanel.class));
			assertNotNull(networkSettings(editor));
			assertEquals(Arrays.asList("System", "Ports", "Status"), Harness.tabs(editor));
			// Exactly two of the editor's buttons are labelled Send or Refresh.
			assertEquals(2, Harness.all(editor, JButton.class).stream().filter(b -> "Send".equals(b.getText()) || "Refresh".equals(b.getText())).count());
		});
		// a saved file has no network settings to change
		GDPDataEditor saved = Harness.open(ips("\"savedFile\": false", "\"savedFile\": true"));
		Harness.edt(() -> assertNull(networkSettings(saved)));
	}

	@Test
	void newSettingsAreSentToTheFoundUnitAndTheSLPConnectionFollowsThem() throws Exception {
		NKDeviceImpl device = ips();
		ConnectionSettings before = device.getSettings();
		GDPDataEditor editor = Harness.open(device);
		final String[] shown = new String[1];
		Object reply = send(editor, pane -> {
			List<JTextField> f = fields(pane);
			// Records the dialog's state before any edit: the DHCP check box, then the four fields
			// in order.
			shown[0] = Harness.first(pane, JCheckBox.class).isSelected() + " " + f.get(0).getText() + " " + f.get(1).getText() + " " + f.get(2).getText() + " " + f.get(3).getText();
			f.get(0).setText("127.0.0.2");
			f.get(2).setText("127.0.0.3");
			f.get(3).setText("6001");
		});
		assertEquals("false 127.0.0.1 255.255.255.0 127.0.0.1 6000", shown[0]);
		assertEquals("IPS Network settings updated succesfully", reply);
		// the unit has the new settings; about a second later the device reconnects to its new address
		NKDeviceImpl unit = NKDeviceImpl.load(device.getFile());
		assertEquals("127.0.0.2 6001 127.0.0.3", unit.getSettings().getSetting("address") + " " + unit.getSettings().getSetting("port") + " " + unit.getSettings().getSetting("gateway"));
		// The reconnect replaces the settings object, so identity against before is the signal,
		// and waitFor covers the delay.
		Harness.waitFor(() -> device.getSettings() != before);
		// The device follows the new address and port and keeps SLP discovery; the gateway is not
		// part of the connection.
		assertEquals("127.0.0.2 6001 SLP", device.getSettings().getSetting("address") + " " + device.getSettings().getSetting("port") + " " + device.getSettings().getDiscoveryType());
	}

	@Test
	void withDHCPTheUnitGetsTheBroadcastAddressAndNoReconnectFollows() throws Exception {
		NKDeviceImpl device = ips();
		ConnectionSettings before = device.getSettings();
		GDPDataEditor editor = Harness.open(device);
		Object reply = send(editor, pane -> {
			Harness.first(pane, JCheckBox.class).doClick();
			fields(pane).get(1).setText("255.0.0.0");
		});
		assertEquals("IPS Network settings updated succesfully", reply);
		// Sleeps past the delay after which a reconnect would show, so assertSame below would
		// catch one.
		Thread.sleep(1500);
		assertSame(before, device.getSettings(), "reconnected");
		assertEquals("127.0.0.1", device.getSettings().getSetting("address"));
		NKDeviceImpl unit = NKDeviceImpl.load(device.getFile());
		// With DHCP ticked, the unit stores the broadcast address. The netmask typed above does
		// not reach the unit, which keeps 255.255.255.0.
		assertEquals("255.255.255.255 255.255.255.0", unit.getSettings().getSetting("address") + " " + unit.getSettings().getSetting("netmask"));
	}

	@Test
	void onlyAnSLPConnectionIsRefreshed() throws Exception {
		// The copy's discovery type becomes Static.
		NKDeviceImpl device = ips("\"SLP\"", "\"Static\"");
		ConnectionSettings before = device.getSettings();
		GDPDataEditor editor = Harness.open(device);
		// Asks the header to refresh to a new address and port. With Static discovery the settings
		// object must stay the same.
		Harness.edt(() -> Harness.first(editor, IPSHeaderPanel.class).attemptDeviceRefresh("127.0.0.9", 6009));
		assertSame(before, device.getSettings(), "reconnected");
	}

	@Test
	void aFailedUpdateIsReported() throws Exception {
		NKDeviceImpl device = ips();
		GDPDataEditor editor = Harness.open(device);
		// the unit cannot store the settings: its file has become a folder
		assertTrue(device.getFile().delete() && device.getFile().mkdir());
		assertEquals("IPS Network settings update fail", send(editor, null));
		// Removes the empty folder made above.
		device.getFile().delete();
	}

	@Test
	void aUnitNotFoundWithinFiveSecondsOfTheLastClickIsReported() throws Exception {
		// without network settings the unit is not online
		NKDeviceImpl device = ips("\"settings\"", "\"offline\"");
		GDPDataEditor editor = Harness.open(device);
		// One reply dialog is expected for both clicks together.
		CompletableFuture<Object> reply = dialog("OK", null);
		SwingUtilities.invokeLater(networkSettings(editor)::doClick);
		// The second click comes one second after the first, so the timeout must count from the
		// second click.
		Thread.sleep(1000);
		long start = System.currentTimeMillis();
		SwingUtilities.invokeLater(networkSettings(editor)::doClick);
		assertEquals("Couldn't locate IPS using Device Finder protocol.", reply.get(10, TimeUnit.SECONDS));
		// At least 4900 ms must pass after the second click, a little under five seconds to allow
		// for timer rounding. A timer started at the first click would have had only about 4 s
		// left and would fail this.
		assertTrue(System.currentTimeMillis() - start >= 4900);
	}
}
