/*
 * Checks MPanelData's key rules on the RCP-M sample: the legend each key shows per mode, how
 * testValue caps and resets assign values per mode, and how checkKeyLabel accepts or rejects a key
 * per check type. Each test gets its own new MPanelData from data(), so assigns changed with
 * setKeyAssign stay within that test.
 */
package com.tallarix.nk.custom.nkm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.model.NKDeviceImpl;

import org.junit.jupiter.api.Test;

/** The rules the M panel jobs rest on, on the RCP-M sample's data. */
class MPanelDataTest {

	static MPanelData data() throws Exception {
		NKDeviceImpl d = Harness.device("rcp-m.json");
		return new MPanelData(d, d.getGDPDeviceData());
	}

	@Test
	void legendPerMode() throws Exception {
		MPanelData m = data();
		int[] keys = {0, 8, 16, 17, 18, 28, 29, 30, 31, 32, 34, 35, 36, 37, 38, 39, 48, 49, 50, 51};
		String[] legends = {"MON 1", "CAM 1", "DST SH1", "SRC SH1", "VIDEO", "X- PNT", "VIDEO", "BRK STEP", "Macro  1",
				"Salvo 1", "PROT", "TAKE", "CHOP", "OUTPUTS", "NEXT MENU", "UN- ASN", "DE- ASN", "MC KEY", "LOCK", "MAIN"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(legends[i], m.getKeyText(keys[i]), "key " + keys[i]);
		}
		// A key's mode decides its legend: mode 4 on key 16 gives an empty legend, and mode 5 on
		// key 38 gives X-PNT LAYER.
		m.setKeyAssign(16, 0, 4);
		m.setKeyAssign(38, 0, 5);
		assertEquals("", m.getKeyText(16));
		assertEquals("X-PNT LAYER", m.getKeyText(38));
		// a key past the table
		assertEquals("UN- ASN", m.getKeyText(200));
	}

	@Test
	void testValueCapsRoutesAndResetsLayerAndShift() throws Exception {
		MPanelData m = data();
		int[] in = {40001, 32769, 32768};
		// For a DEST key, values above 32768 come back as 32768, and the caller's array keeps its
		// values, so testValue hands back a new array.
		assertArrayEquals(new int[] {32768, 32768, 32768}, m.testValue(MPanelData.DEST, in));
		assertArrayEquals(new int[] {40001, 32769, 32768}, in);
		// For XPOINT the first value is capped the same way, and the third is reset to 1 when it
		// is 30 but kept when it is 24.
		assertArrayEquals(new int[] {32768, 3, 1}, m.testValue(MPanelData.XPOINT, new int[] {40000, 3, 30}));
		assertArrayEquals(new int[] {1, 1, 24}, m.testValue(MPanelData.XPOINT, new int[] {1, 1, 24}));
		// A SHIFT first value of 5 is reset to 1 while 4 is kept, and MACRO values are not capped
		// at all.
		assertArrayEquals(new int[] {1, 9, 9}, m.testValue(MPanelData.SHIFT, new int[] {5, 9, 9}));
		assertArrayEquals(new int[] {4, 9, 9}, m.testValue(MPanelData.SHIFT, new int[] {4, 9, 9}));
		assertArrayEquals(new int[] {40000, 1, 1}, m.testValue(MPanelData.MACRO, new int[] {40000, 1, 1}));
	}

	@Test
	void keyCheckPerModeAndCheckType() throws Exception {
		MPanelData m = data();
		// key 28: crosspoint output 0, input 3; key 37: menu link to menu 1; key 32: salvo 0
		assertTrue(m.checkKeyLabel(28, 0, 1, 3, 2));
		assertFalse(m.checkKeyLabel(28, 1, 1, 3, 2));
		assertFalse(m.checkKeyLabel(28, 3, 1, 3, 2));
		assertTrue(m.checkKeyLabel(37, 0, 16, 16, 1));
		assertFalse(m.checkKeyLabel(37, 2, 16, 16, 1));
		// Salvo key 32 with assign 10 passes check type 2 but fails type 3, and with assign 9 it
		// passes type 3.
		m.setKeyAssign(32, 0, 10);
		assertTrue(m.checkKeyLabel(32, 2, 16, 16, 2));
		assertFalse(m.checkKeyLabel(32, 3, 16, 16, 2));
		m.setKeyAssign(32, 0, 9);
		assertTrue(m.checkKeyLabel(32, 3, 16, 16, 2));
		// dest output 0 needs one output
		assertFalse(m.checkKeyLabel(0, 0, 0, 16, 2));
	}
}
