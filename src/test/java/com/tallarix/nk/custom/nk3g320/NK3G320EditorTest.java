/*
 * Opens the NK-3G320 sample and checks its two Details tables, on the Inputs and Outputs pages.
 * Their status columns must be drawn by StatusMaskRenderer and refuse edits. All other columns
 * must stay editable and write through to the device data.
 */
package com.tallarix.nk.custom.nk3g320;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallarix.nk.custom.Harness;
import com.tallarix.nk.custom.StatusMaskRenderer;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPJTable;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class NK3G320EditorTest {

	@Test
	void statusColumnsOfBothDetailsTablesAreReadOnlyLedsAndOtherColumnsEdit() throws Exception {
		NKDeviceImpl device = Harness.device("nk3g320.json");
		GDPDataEditor editor = Harness.open(device);
		Harness.edt(() -> {
			assertTrue(Harness.first(editor, GDPHeaderPanel.class) != null);
			assertEquals(Arrays.asList("Config", "Inputs", "Outputs"), Harness.tabs(editor));
			List<GDPJTable> tables = Harness.all(editor, GDPJTable.class);
			assertEquals(2, tables.size());
			// Status columns per table: the first table has one, and the second has two.
			List<List<String>> leds = Arrays.asList(Arrays.asList("Signal Present"), Arrays.asList("Locked", "Detected SD"));
			for (int i = 0; i < 2; i++) {
				GDPJTable t = tables.get(i);
				// Table i must be bound to the Details element of page i + 1, so table order
				// matches page order.
				assertEquals(device.getGDPDeviceData().getPage(i + 1).getByName("Details"), t.getDataElement());
				for (int c = 0; c < t.getColumnCount(); c++) {
					boolean led = leds.get(i).contains(t.getColumnName(c));
					assertEquals(led, t.getColumnModel().getColumn(c).getCellRenderer() instanceof StatusMaskRenderer, t.getColumnName(c));
					assertEquals(!led, t.isCellEditable(3, c), t.getColumnName(c));
				}
			}
			// an editable column writes into the device data
			tables.get(1).setValueAt(12, 3, 0);
			assertEquals((Object) 12, ((GDPDataElement) ((GDPTable) tables.get(1).getDataElement()).getElement(3, 0)).getValue());
		});
	}
}
