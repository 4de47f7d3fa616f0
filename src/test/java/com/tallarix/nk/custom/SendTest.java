/*
 * Drives the editor of a loaded IPS sample through its Swing controls. Every selected check box is
 * clicked, which must turn page 0's "Enabled" element from true to false and mark the page
 * modified. Then every button labelled Send is clicked, after which the page must read unmodified.
 * Loading the device again from its file shows the false value was written there, not only kept in
 * memory.
 */
package com.tallarix.nk.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

class SendTest {

	@Test
	void anEditSentFromTheEditorIsInTheDeviceFileAfterARestart() throws Exception {
		NKDeviceImpl device = Harness.device("ips.json");
		GDPDataEditor editor = Harness.open(device);
		GDPDataElement enabled = (GDPDataElement) device.getGDPDeviceData().getPage(0).getByName("Enabled");
		assertEquals(Boolean.TRUE, enabled.getValue());
		Harness.edt(() -> {
			for (JCheckBox box : Harness.all(editor, JCheckBox.class)) {
				if (box.isSelected()) {
					box.doClick();
				}
			}
		});
		assertEquals(Boolean.FALSE, enabled.getValue());
		assertTrue(device.getGDPDeviceData().getPage(0).isModified());
		Harness.edt(() -> {
			for (JButton b : Harness.all(editor, JButton.class)) {
				if ("Send".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		assertFalse(device.getGDPDeviceData().getPage(0).isModified());

		// A fresh instance loaded from the same file plays the role of a restart, so it can only
		// see what Send wrote to the file.
		NKDeviceImpl restarted = NKDeviceImpl.load(device.getFile());
		assertEquals(Boolean.FALSE, ((GDPDataElement) restarted.getGDPDeviceData().getPage(0).getByName("Enabled")).getValue());
	}
}
