// Stand-in for the host application: the default editing widget of each element class, bound to the element.
package com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPBoolean;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPMask;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPRUInt;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPStringList;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

public final class GDPDefaultComponents {

	private GDPDefaultComponents() {
	}

	/** The default component of the element; it writes with setValue(v, true) and follows the element's changes. */
	public static JComponent create(GDPElement element, GDPDataEditor editor) {
		if (element instanceof GDPTable) {
			GDPTable t = (GDPTable) element;
			return new JScrollPane(new GDPJTable(t, editor, new GDPIntegerTableModel(t)));
		}
		if (!(element instanceof GDPDataElement)) return null;
		final GDPDataElement el = (GDPDataElement) element;
		if (el instanceof GDPString) {
			return textField(el, false);
		}
		if (el instanceof GDPUnsignedInt || el instanceof GDPRUInt) {
			return textField(el, true);
		}
		if (el instanceof GDPBoolean) {
			final JCheckBox box = new JCheckBox();
			box.addActionListener(e -> write(el, box.isSelected()));
			follow(box, el, (o, arg) -> box.setSelected(Boolean.TRUE.equals(value(el))));
			return box;
		}
		if (el instanceof GDPStringList) {
			final JComboBox<String> box = new JComboBox<String>(((GDPStringList) el).getOptions());
			box.addActionListener(e -> {
				if (box.getSelectedIndex() >= 0) write(el, box.getSelectedIndex());
			});
			follow(box, el, (o, arg) -> {
				int i = value(el) instanceof Integer ? (Integer) value(el) : -1;
				if (i < box.getItemCount() && i != box.getSelectedIndex()) box.setSelectedIndex(i);
			});
			return box;
		}
		if (el instanceof GDPMask) {
			final MaskVisualComponent mask = new MaskVisualComponent(false, SquareButton.getCheckboxInstance());
			mask.addChangeListener(e -> write(el, mask.getSelection()));
			follow(mask, el, (o, arg) -> mask.setSelection(value(el) instanceof Number ? ((Number) value(el)).intValue() : 0));
			return mask;
		}
		final JLabel label = new JLabel();
		follow(label, el, (o, arg) -> label.setText(String.valueOf(value(el))));
		return label;
	}

	/** A field committing on Enter and on focus loss; numbers must be unsigned and keep the element's Integer/Long type. */
	private static JTextField textField(final GDPDataElement el, final boolean number) {
		final JTextField field = new JTextField(number ? 8 : 16);
		final Observer show = (o, arg) -> {
			String s = value(el) == null ? "" : value(el).toString();
			if (!s.equals(field.getText())) field.setText(s);
		};
		final Runnable commit = () -> {
			if (!number) {
				write(el, field.getText());
				return;
			}
			try {
				long v = Long.parseLong(field.getText().trim());
				boolean isLong = value(el) instanceof Long;
				if (v < 0 || (!isLong && v > Integer.MAX_VALUE)) throw new NumberFormatException();
				write(el, isLong ? (Object) v : (Object) (int) v);
			} catch (NumberFormatException e) {
				show.update(el, null);
			}
		};
		field.addActionListener(e -> commit.run());
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit.run();
			}
		});
		follow(field, el, show);
		return field;
	}

	static Object value(GDPDataElement el) {
		return el.getValue();
	}

	private static void write(GDPDataElement el, Object v) {
		el.setValue(v, true);
	}

	/**
	 * Calls observer now and on every change of source (on the EDT), while c is displayable,
	 * so discarded components do not stay registered with the device data.
	 */
	static void follow(final JComponent c, final Observable source, final Observer observer) {
		final Observer onEdt = (o, arg) -> {
			if (SwingUtilities.isEventDispatchThread()) observer.update(o, arg);
			else SwingUtilities.invokeLater(() -> observer.update(o, arg));
		};
		c.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) == 0) return;
			if (c.isDisplayable()) {
				source.addObserver(onEdt);
				observer.update(source, null);
			} else {
				source.deleteObserver(onEdt);
			}
		});
		observer.update(source, null);
	}
}
