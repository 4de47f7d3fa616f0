/*
 * Checks that the provider's factory service maps each registered family/type pair to its editor
 * class, and that createEditor gives null for unknown pairs, a null device or a device with null
 * info. Test devices are anonymous INKDevice stubs whose GDP data is null, so the registered
 * editors must be built without device data.
 */
package com.tallarix.nk.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.nk.custom.ips.NKIPSEditor;
import com.tallarix.nk.custom.nk1rcp.NKRCP1Editor;
import com.tallarix.nk.custom.nk3g320.NK3G320Editor;
import com.tallarix.nk.custom.nk3g72.NK3G72Editor;
import com.tallarix.nk.custom.nk3grouter.NK3GEditor;
import com.tallarix.nk.custom.nkm.MPanelEditor;
import com.tallarix.nk.custom.nkq.QPanelEditor;
import com.tallarix.nk.custom.qe36.QEPanelEditor;
import com.tallarix.nk.custom.vcore.VCoreResourceTopComponent;
import com.tallarix.nk.host.HostMain;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class CustomEditorProviderTest {

	/**
	 * The stub returns null GDP data and the given info, which may itself be null.
	 */
	static INKDevice device(final GDPDeviceInfo info) {
		return new INKDevice() {
			public GDPDeviceData getGDPDeviceData() {
				return null;
			}

			public GDPDeviceInfo getGDPDeviceInfo() {
				return info;
			}
		};
	}

	/**
	 * Only family and type vary between stubbed devices; the other info fields are the same for
	 * each.
	 */
	static INKDevice device(int family, int type) {
		return device(new GDPDeviceInfo(family, type, "T", "S1", 1.0f, 0, "N", false));
	}

	@Test
	void eachRegisteredPairGetsItsEditor() {
		// Keys are "family/type"; two pairs each map to QEPanelEditor and to NK3GEditor.
		Map<String, Class<?>> expected = new LinkedHashMap<String, Class<?>>();
		expected.put("9806/1007", MPanelEditor.class);
		expected.put("9806/1006", QPanelEditor.class);
		expected.put("9806/207", QEPanelEditor.class);
		expected.put("9806/208", QEPanelEditor.class);
		expected.put("9807/1001", NKRCP1Editor.class);
		expected.put("9807/1004", NKIPSEditor.class);
		expected.put("9807/1009", VCoreResourceTopComponent.class);
		expected.put("9807/3101", NK3G72Editor.class);
		expected.put("9807/5001", NK3GEditor.class);
		expected.put("2700/2500", NK3GEditor.class);
		expected.put("9807/5501", NK3G320Editor.class);

		HostMain.Services services = Harness.services();
		// Comparing sorted key sets first fails on any extra or missing registration, not only on
		// a wrong class.
		assertEquals(new TreeSet<String>(expected.keySet()), new TreeSet<String>(services.editors.keySet()));
		for (Map.Entry<String, Class<?>> e : expected.entrySet()) {
			String[] pair = e.getKey().split("/");
			INKDevice d = device(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
			// The key is the assertion message, so a failure names its pair.
			assertEquals(e.getValue(), services.createEditor(d).getClass(), e.getKey());
		}
	}

	@Test
	void nothingForUnknownPairsNullDevicesOrMissingInfo() {
		CustomEditorProvider provider = new CustomEditorProvider();
		assertNull(provider.createEditor(null));
		assertNull(provider.createEditor(device(null)));
		// 1001 is registered only under family 9807, and 1007 only under 9806, so each probe mixes
		// a known part with the wrong partner.
		assertNull(provider.createEditor(device(9806, 1001)));
		assertNull(provider.createEditor(device(1234, 1007)));
	}
}
