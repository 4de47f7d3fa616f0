/*
 * Supplies table cell renderers and editors that show numeric resource type and class codes as
 * names from the global labels data. Each factory call returns a new OverrideComboRenderer, which
 * serves as both renderer and editor. It draws a JLabel and edits with a JComboBox that is built
 * once, on the first render, from the label list. Stored numbers are shown as their label, or as
 * the prefix plus the number when no label exists, and getCellEditorValue turns the chosen text
 * back into a number.
 */
package com.tallarix.nk.custom.vcore;

import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.phoenix.gdpdatasupport.editor.BluePanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * VCore Resource Table Cell Overrides, using global labels
 */
public class VCoreTableCellOverrides {

	/**
	 * Every factory call returns a fresh instance, so each caller gets its own label and combo box
	 * and no component is shared between tables.
	 */
	public TableCellRenderer getResourceTypeRenderer() {
		return new TypeRendererEditor();
	}
	
	public TableCellEditor getResourceTypeEditor() {
		return new TypeRendererEditor();
	}

	
	public TableCellRenderer getResourceClassRenderer() {
		return new ClassRendererEditor();
	}
	
	public TableCellEditor getResourceClassEditor() {
		return new ClassRendererEditor();
	}
	
	
	
	protected class ClassRendererEditor extends OverrideComboRenderer {
		private static final long serialVersionUID = -1189065395418463637L;
		
		public ClassRendererEditor() {
			// The label array is fetched when the instance is made. The combo list has 256
			// entries, and free text cannot be typed into it.
			super(GlobalLabelsProvider.instance().getGlobalLabelsData().getResourceClasses(),"Class ",256, false);
		}
		

	}
	
	protected class TypeRendererEditor  extends OverrideComboRenderer {
		private static final long serialVersionUID = -1189065395418463637L;
		
		public TypeRendererEditor() {
			super(GlobalLabelsProvider.instance().getGlobalLabelsData().getResourceTypes(), "Resource Type ",256, false);
		}

	}
	
	
	public static class OverrideComboRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
		
		private static final long serialVersionUID = 957670376108647445L;
		/**
		 * Labels indexed by code. The array must have no more than maxVal entries, or building the
		 * combo list overruns its array.
		 */
		private String[] definedTypes = null;
		private JLabel label;
		private JComboBox comboBox;
		private boolean editable;
		private int maxVal;
		private String prefix;
		

		public OverrideComboRenderer(String[] definedTypes,  String prefix, int maxVal, boolean editable) {
			this.prefix = prefix;
			this.definedTypes = definedTypes;		
			this.maxVal = maxVal;
			this.editable = editable;
		}
		
		@Override
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The label and combo are made lazily on the first render, so getCellEditorValue
			// returns null before any render.
			if (comboBox == null) {			
				label = new JLabel();
				comboBox = new JComboBox();
				comboBox.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						// Losing focus or pressing Enter ends the edit, so the chosen item is
						// committed through the normal cell-editor path.
						OverrideComboRenderer.this.stopCellEditing();
					}
				});
				comboBox.addKeyListener(new KeyAdapter() {

					@Override
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER)
							OverrideComboRenderer.this.stopCellEditing();
					}
				});
				
				// Each code from 0 to maxVal-1 gets one entry: its label, or the prefix plus the
				// number where the label is null or empty, such as "Class 7".
				String types[] = new String[maxVal];
				
				
				for (int j = 0; j < definedTypes.length ; j++){
					if ((definedTypes[j] == null) || definedTypes[j].isEmpty()) {
						types[j] = prefix + String.valueOf(j);
							
					} else {
						types[j] = definedTypes[j];
					}
				}
				for (int j = definedTypes.length; j < types.length ; j++){
					types[j] = prefix + String.valueOf(j);
				}
				
				comboBox.setEditable(editable);
				comboBox.setModel(new DefaultComboBoxModel(types));
			}
			
			// value must not be null. A digit string is looked up as an index: "3" with a label at
			// index 3 shows that label, while "300" past the label array shows "Class 300". Digits
			// too large for an int make parseInt throw.
			String strValue = value.toString();
			if (strValue.matches("\\d+")) {
				int intValue = Integer.parseInt(strValue);
				if ((intValue >= 0) && (intValue < definedTypes.length)) {
					strValue = definedTypes[intValue];
				} else {
					strValue = "";
				}
				if (strValue == null || strValue.isEmpty()) {
					strValue = prefix + String.valueOf(intValue);
				}
			}
			comboBox.setSelectedItem(strValue);
			// A value missing from the list, such as "Class 300" or an unknown name, is appended
			// to the model once; later renders of it find it there.
			if (!strValue.equals(comboBox.getSelectedItem())) {
				comboBox.addItem(strValue);
				comboBox.setSelectedItem(strValue);
			}
			
			label.setText(strValue);
			// Sizing the label to the combo keeps the drawn cell the same size as the editor that
			// replaces it.
			label.setPreferredSize(comboBox.getPreferredSize());
			if (!isSelected) {
				label.setOpaque(false);
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());
			} else {
				label.setOpaque(true);
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			}
			
			if (hasFocus) {
				comboBox.setBorder(BorderFactory.createLineBorder(GDPDataElement.CODAN_YELLOW_2));
			} else {
				comboBox.setBorder(BorderFactory.createLineBorder(BluePanel.CODAN_BLUE_1));
			}
			label.setBorder(comboBox.getBorder());
			
			// Column 0 gets a disabled combo.
			if (column == 0) {
				comboBox.setEnabled(false);
				
			} else {
				comboBox.setEnabled(true);
				
			}
		  // The label is what gets drawn; the combo is only handed out by
		  // getTableCellEditorComponent.
		  return label;
		}

		/**
		 * Text that is all digits is returned as that number. A defined label returns its index.
		 * The prefix and a number, such as an unlabelled "Class 7" or an appended "Class 300",
		 * returns that number. Any other item returns its list position.
		 */
		@Override
		public Object getCellEditorValue() {
			if (comboBox == null) {
				return null;
			} 
			
			Object item = comboBox.getSelectedItem();
			
			if (item == null) {
				return null;
			}
			String strVal = item.toString();
			
			if (strVal.matches("\\d+")) {
				return Integer.parseInt(strVal);
			} else {
				for (int i = 0; i< definedTypes.length; i++) {
					if (strVal.equals(definedTypes[i])) {
						return i;
					}
				}
				if (strVal.startsWith(prefix) && strVal.substring(prefix.length()).matches("\\d+")) {
					return Integer.parseInt(strVal.substring(prefix.length()));
				}
				return (comboBox.getSelectedIndex() >= 0) ? Integer.valueOf(comboBox.getSelectedIndex()  ) : null;
			}
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Runs the renderer setup with hasFocus true, so the editing combo gets the yellow
			// border and has the current value selected.
			getTableCellRendererComponent(table, value, isSelected, true, row, column);
			return comboBox;
		}

	
	}
}
