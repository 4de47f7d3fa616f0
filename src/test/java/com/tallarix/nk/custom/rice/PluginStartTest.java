/*
 * Tests that check what Activator.start registers with the host: button preview factories, a VCP
 * settings helper, editor preferences and tree icons. They also check that stop removes those
 * registrations again. Further tests call the tree node factory and the VCP setting helper
 * directly with stub devices made by device(), which carry only an identity: family, type and
 * flags. Tests that start an activator stop it in a finally block, so the shared registries are
 * empty for the next test, and tests that set the nk.prefs property clear it the same way.
 */
package com.tallarix.nk.custom.rice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.nk.custom.ImageProvider;
import com.tallarix.nk.custom.nkcommon.NKCustomEditorPreferences;
import com.tallarix.nk.custom.nkq.QModeOptionsData;
import com.tallarix.nk.custom.tree.VCoreFileTreeObject;
import com.tallarix.nk.custom.tree.VCoreNodeFactory;
import com.tallarix.nk.custom.tree.VCoreTreeObject;
import com.tallarix.nk.custom.vcpconfigs.NKVCPSettingHelper;
import com.tallarix.nk.globallabels.GlobalLabelsData;
import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.nk.host.HostMain;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.swingutils.INKButtonPreview;
import com.tallarix.nk.swingutils.INKButtonPreviewFactory;
import com.tallarix.nk.swingutils.NKButtonFactory;
import com.tallarix.nk.vcp.options.INKVCPSettingsHelper;
import com.tallarix.nk.vcp.options.NKVCPModel;
import com.tallarix.nk.vcp.options.NKVCPSettingsForConfig;
import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import javax.swing.JComponent;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs the host asks of the plug-in besides its editors, as the start joins them. */
class PluginStartTest {

	/**
	 * Any preference key would do; this one is written and read back to show where values are
	 * stored.
	 */
	static final String AUTO_ADVANCE = "NK.Custom.ButtonAssignEditor.AutoAdvance";

	/**
	 * The stub returns null GDP data; only family, type and flags vary between tests, and the
	 * other info fields are fixed.
	 */
	static INKDevice device(int family, int type, int flags) {
		final GDPDeviceInfo info = new GDPDeviceInfo(family, type, "T", "S1", 1.0f, flags, "N", false);
		return new INKDevice() {
			public GDPDeviceData getGDPDeviceData() {
				return null;
			}

			public GDPDeviceInfo getGDPDeviceInfo() {
				return info;
			}
		};
	}

	static List<INKVCPSettingsHelper> helpers() {
		// These are the helpers registered on the default NKS service; start adds one and stop
		// removes it.
		return NKVCPModel.getDefault().getDefaultNKSService().getSettingsHelpers();
	}

	@Test
	void startRegistersAndStopUndoes(@TempDir File dir) throws Exception {
		// The property is set before start so that start builds a file-backed preference store in
		// the temp dir.
		System.setProperty("nk.prefs", new File(dir, "prefs").getPath());
		Activator activator = new Activator();
		try {
			activator.start(HostMain.bundleContext());
			// Start adds two preview factories, NK-M and NK-Q, which the last test walks through.
			assertEquals(2, NKButtonFactory.getInstance().getPreviewFactories().size());
			assertEquals(1, helpers().size());
			assertTrue(helpers().get(0) instanceof NKVCPSettingHelper);
			assertTrue(NKCustomEditorPreferences.getInstance() instanceof PersistantCustomEditorPreferences);
		} finally {
			activator.stop(null);
			System.clearProperty("nk.prefs");
		}
		assertEquals(0, NKButtonFactory.getInstance().getPreviewFactories().size());
		assertEquals(0, helpers().size());
		// After stop, the preferences instance is no longer the persistent kind.
		assertFalse(NKCustomEditorPreferences.getInstance() instanceof PersistantCustomEditorPreferences);
	}

	@Test
	void withoutAStoreThePreferencesStayInMemory() throws Exception {
		Activator activator = new Activator();
		activator.start(HostMain.bundleContext());
		try {
			NKCustomEditorPreferences prefs = NKCustomEditorPreferences.getInstance();
			// With no nk.prefs property set, the preferences are not persistent, yet put and get
			// still work.
			assertFalse(prefs instanceof PersistantCustomEditorPreferences);
			prefs.putValue(AUTO_ADVANCE, "true");
			assertEquals("true", prefs.getValue(AUTO_ADVANCE));
		} finally {
			activator.stop(null);
		}
	}

	@Test
	void editorPreferencesSurviveARestart(@TempDir File dir) throws Exception {
		File file = new File(dir, "prefs");
		System.setProperty("nk.prefs", file.getPath());
		Activator activator = new Activator();
		try {
			activator.start(HostMain.bundleContext());
			NKCustomEditorPreferences.getInstance().putValue(AUTO_ADVANCE, "true");
		} finally {
			activator.stop(null);
			System.clearProperty("nk.prefs");
		}
		// A fresh PreferenceStore on the same path reads the value back, so it must have reached
		// the file by the time stop returned.
		PreferenceStore reread = new PreferenceStore(file.getPath());
		reread.load();
		assertEquals("true", reread.getString(AUTO_ADVANCE));
	}

	@Test
	void treeIconsComeFromTheBundleByFamilyAndType() throws Exception {
		Activator activator = new Activator();
		activator.start(HostMain.bundleContext());
		try {
			HostMain.Services services = new HostMain.Services();
			new ImageProvider().setImageService(services);
			// The ImageProvider fills the service's map with nine URLs. Family 9807 type 1009 maps
			// to the vcore icon, family 9806 types 1006 and 208 share one image, and family 9807
			// type 1001 maps to NKIcon.
			assertEquals(9, services.images.size());
			URL vcore = services.getImage(device(9807, 1009, 0).getGDPDeviceInfo());
			assertTrue(vcore.getPath().endsWith("icons/vcoreIcon16.GIF"), vcore.toString());
			assertEquals(services.getImage(device(9806, 1006, 0).getGDPDeviceInfo()),
					services.getImage(device(9806, 208, 0).getGDPDeviceInfo()));
			URL rcp1 = services.getImage(device(9807, 1001, 0).getGDPDeviceInfo());
			assertTrue(rcp1.getPath().endsWith("icons/NKIcon.png"), rcp1.toString());
			for (URL url : services.images.values()) {
				assertNotNull(url);
			}
		} finally {
			activator.stop(null);
		}
	}

	@Test
	void vcoreNodesAreFileNodesOnlyForCbdFiles() {
		ConnectionSettings cbd = new ConnectionSettings();
		cbd.setPersistentSetting("file-extension", "cbd");
		ConnectionSettings nkd = new ConnectionSettings();
		nkd.setPersistentSetting("file-extension", "nkd");
		VCoreNodeFactory factory = new VCoreNodeFactory();
		INKDevice d = device(9807, 1009, 0);
		// Only the cbd file extension yields a file node; another extension or null settings yield
		// a plain VCore node.
		assertTrue(factory.getNKTreeObject(cbd, d) instanceof VCoreFileTreeObject);
		assertTrue(factory.getNKTreeObject(nkd, d) instanceof VCoreTreeObject);
		assertTrue(factory.getNKTreeObject(null, d) instanceof VCoreTreeObject);
	}

	static NKVCPSettingsForConfig configure(boolean expected, INKDevice... devices) {
		NKVCPSettingsForConfig s = new NKVCPSettingsForConfig();
		// The helper's result is asserted before the settings are returned for further checks.
		assertEquals(expected, new NKVCPSettingHelper().configure(s, devices));
		return s;
	}

	@Test
	void vcpCountsOnlyGrowAcrossDevices() {
		// Three devices of different types leave 144 ins and outs, with virtual enabled. Type 4242
		// is not handled, so configure returns false with 0 ins and virtual off.
		NKVCPSettingsForConfig s = configure(true, device(9807, 5001, 0), device(9807, 2001, 0), device(9807, 1009, 0));
		assertEquals(144, s.getNumIns());
		assertEquals(144, s.getNumOuts());
		assertEquals(144, s.getInputs().getValues().length);
		assertTrue(s.isVirtualEnabled());
		s = configure(false, device(9807, 4242, 0));
		assertEquals(0, s.getNumIns());
		assertFalse(s.isVirtualEnabled());
	}

	@Test
	void vcpLaysOutTheSwitcherForOneOrTwoBlades() {
		GlobalLabelsData labels = GlobalLabelsProvider.instance().getGlobalLabelsData();
		String[] dest = labels.getDestLabels();
		String[] src = labels.getSourceLabels();
		// The shared global labels are swapped for one destination and one source label and
		// restored in finally.
		labels.setDestLabels(new String[] { "Mon 1" });
		labels.setSourceLabels(new String[] { "Cam 1" });
		try {
			// One blade gives 154 ins: ten switcher entries come first, so source label Cam 1 sits
			// at index 10 with value 0, and unlabelled sources fall back to In n. The 168 outs
			// begin with 24 switcher inputs from value 144, then Mon 1 at 24 and Out 2 at 25.
			NKVCPSettingsForConfig one = configure(true, device(2700, 2500, 0));
			assertEquals(154, one.getNumIns());
			assertEquals(168, one.getNumOuts());
			assertArrayEquals(new int[] { 152, 153, 144 }, java.util.Arrays.copyOf(one.getInputs().getValues(), 3));
			assertEquals(0, one.getInputs().getValues()[10]);
			assertEquals("Switcher Preview", one.getInputs().getLabels()[0]);
			assertEquals("Cam 1", one.getInputs().getLabels()[10]);
			assertEquals("In 2", one.getInputs().getLabels()[11]);
			assertEquals(144, one.getOutputs().getValues()[0]);
			assertEquals("Switcher Input 24", one.getOutputs().getLabels()[23]);
			assertEquals("Mon 1", one.getOutputs().getLabels()[24]);
			assertEquals("Out 2", one.getOutputs().getLabels()[25]);
			assertArrayEquals(new String[] { "Carbonite eXtreme" }, one.getLevels().getLabels());

			// Flag 0x08 adds a second blade: 10 more ins (164) and 24 more outs (192), so sources
			// move to index 20 and destinations to 48.
			NKVCPSettingsForConfig two = configure(true, device(2700, 2500, 0x08));
			assertEquals(164, two.getNumIns());
			assertEquals(192, two.getNumOuts());
			assertEquals(162, two.getInputs().getValues()[10]);
			assertEquals("Switcher B Preview", two.getInputs().getLabels()[10]);
			assertEquals("Cam 1", two.getInputs().getLabels()[20]);
			assertEquals("Switcher B Input 1", two.getOutputs().getLabels()[24]);
			assertEquals(0, two.getOutputs().getValues()[48]);
			assertEquals("Mon 1", two.getOutputs().getLabels()[48]);
		} finally {
			labels.setDestLabels(dest);
			labels.setSourceLabels(src);
		}
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the concrete class, so an inherited field would throw
		// NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	void buttonPreviewsShowTheTextByType() throws Exception {
		Activator activator = new Activator();
		activator.start(HostMain.bundleContext());
		try {
			for (INKButtonPreviewFactory f : NKButtonFactory.getInstance().getPreviewFactories()) {
				// Types 0 to 2 are tried. NK-M keeps an array of rows, putting type 1 in row 1 and
				// the others in row 0, with SRC: and DST: prefixes for types 0 and 1. NK-Q keeps
				// only the first ten characters and picks its default colour by type.
				for (int type = 0; type < 3; type++) {
					INKButtonPreview preview = f.getButtonPreview();
					preview.setDisplayText("CAMERA ONE LEFT", type);
					JComponent c = preview.getComponent();
					if (f.getFamilyName().equals("NK-M")) {
						String[] rows = (String[]) field(c, "displayText");
						String[] expected = { "SRC:CAMERA ONE LEFT", "DST:CAMERA ONE LEFT", "CAMERA ONE LEFT" };
						assertEquals(expected[type], rows[type == 1 ? 1 : 0]);
					} else {
						assertEquals("NK-Q", f.getFamilyName());
						assertEquals("CAMERA ONE", field(c, "displayText"));
						Object[] colours = { QModeOptionsData.BRIGHT_RED, QModeOptionsData.DARK_GREEN, QModeOptionsData.OFF };
						assertEquals(colours[type], c.getClass().getMethod("getDefaultColor").invoke(c));
					}
				}
			}
		} finally {
			activator.stop(null);
		}
	}
}
