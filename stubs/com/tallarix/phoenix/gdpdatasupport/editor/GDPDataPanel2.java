// Stand-in for the host application: generic view of one device page (titled groups, a row per element).
package com.tallarix.phoenix.gdpdatasupport.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPGroup;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;

public class GDPDataPanel2 extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Builds the view of one element when the page is built. */
	public interface ICustomElementEditorComponent {
		JComponent getCustomerEditor(GDPElement el);
	}

	/** A replacement view for the element of that name (in that group, or any group when group is -1). */
	private static class Custom {
		String name;
		int group;
		JComponent comp;
		ICustomElementEditorComponent factory;
		boolean showName;
	}

	private final INKDevice device;
	private final int pageNum;
	private final GDPDataEditor topComp;
	private final List<Custom> customs = new ArrayList<Custom>();
	private final Set<Integer> ignoreGroups = new HashSet<Integer>();
	private final Set<Integer> whiteListGroups = new HashSet<Integer>();
	private final Set<String> ignoreElements = new HashSet<String>();
	private boolean built;

	public GDPDataPanel2(INKDevice device, int pageNum, GDPDataEditor topComp) {
		super(new BorderLayout());
		this.device = device;
		this.pageNum = pageNum;
		this.topComp = topComp;
	}

	public void addCustomeElementEditor(JComponent editor, String elementName, boolean showName) {
		addCustom(elementName, -1, editor, null, showName);
	}

	public void addCustomeElementEditor(ICustomElementEditorComponent factory, String elementName, boolean showName) {
		addCustom(elementName, -1, null, factory, showName);
	}

	public void removeCustomElementEditors() {
		customs.clear();
		changed();
	}

	/** Hides the elements of that group number. */
	public void addIgnoreGroup(int groupNum) {
		ignoreGroups.add(groupNum);
		changed();
	}

	/** Shows only the white-listed group numbers. */
	public void addWhiteListGroup(int groupNum) {
		whiteListGroups.add(groupNum);
		changed();
	}

	/** For MainEditorPanel: shows the element of that name in that group as comp. */
	void replaceElement(int groupNum, String elementName, JComponent comp) {
		addCustom(elementName, groupNum, comp, null, false);
	}

	/** For MainEditorPanel: hides the element of that name. */
	void ignoreElement(String elementName) {
		ignoreElements.add(elementName);
		changed();
	}

	private void addCustom(String name, int group, JComponent comp, ICustomElementEditorComponent factory, boolean showName) {
		Custom c = new Custom();
		c.name = name;
		c.group = group;
		c.comp = comp;
		c.factory = factory;
		c.showName = showName;
		customs.add(c);
		changed();
	}

	/** The view is built when the panel first becomes displayable, and rebuilt on changes after that. */
	@Override
	public void addNotify() {
		super.addNotify();
		if (!built) build();
	}

	private void changed() {
		built = false;
		if (isDisplayable()) build();
	}

	private void build() {
		built = true;
		removeAll();
		GDPPageData page = device.getGDPDeviceData().getPage(pageNum);
		Form form = new Form();
		int y = 0;
		for (GDPGroup group : page.getGdpGroups()) {
			JPanel groupPanel = buildGroup(group);
			if (groupPanel == null) continue;
			boolean grows = Boolean.TRUE.equals(groupPanel.getClientProperty("grows"));
			form.add(groupPanel, new GridBagConstraints(0, y++, 1, 1, 1, grows ? 1 : 0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		}
		// takes the spare height when no group grows
		form.add(new JPanel(), new GridBagConstraints(0, y, 1, 1, 1, 0.001, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		JScrollPane scroll = new JScrollPane(form);
		scroll.setBorder(null);
		add(scroll, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** The titled panel of one group, or null when the group is hidden or shows nothing. */
	private JPanel buildGroup(GDPGroup group) {
		int num = group.getGroupEnum();
		if (num == 0xff00 || ignoreGroups.contains(num) || (!whiteListGroups.isEmpty() && !whiteListGroups.contains(num))) return null;
		JPanel panel = new JPanel(new GridBagLayout());
		String title = group.getGroupName();
		if (num != 0xffff && title != null && title.length() > 0) {
			panel.setBorder(BorderFactory.createTitledBorder(title));
		} else {
			panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}
		int y = 0;
		boolean grows = false;
		for (GDPElement element : group.getElements()) {
			String name = element.getName();
			if (name == null || name.length() == 0 || ignoreElements.contains(name)) continue;
			Custom custom = findCustom(name, num);
			JComponent comp;
			if (custom == null) {
				comp = element.getDefaultComponent(topComp);
			} else if (custom.factory != null) {
				comp = custom.factory.getCustomerEditor(element);
			} else {
				comp = custom.comp;
			}
			if (comp == null) continue;
			// custom views and scrolled views (tables) fill the space; other editors keep their size
			boolean fill = custom != null || comp instanceof JScrollPane;
			grows |= fill;
			int x = 0;
			if (custom == null || custom.showName) {
				panel.add(new JLabel(name + ":"), new GridBagConstraints(x++, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 0, 3, 8), 0, 0));
			}
			panel.add(comp, new GridBagConstraints(x, y++, 2 - x, 1, 1, fill ? 1 : 0, GridBagConstraints.WEST, fill ? GridBagConstraints.BOTH : GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
		}
		if (y == 0) return null;
		panel.putClientProperty("grows", grows);
		return panel;
	}

	private Custom findCustom(String name, int groupNum) {
		for (Custom c : customs) {
			if (c.name.equals(name) && (c.group == -1 || c.group == groupNum)) return c;
		}
		return null;
	}

	/** The scrolled page: it fills the view where the view is larger, and scrolls where it is smaller. */
	private static class Form extends JPanel implements Scrollable {

		private static final long serialVersionUID = 1L;

		Form() {
			super(new GridBagLayout());
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}

		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
			return 16;
		}

		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
			return visible.height;
		}

		public boolean getScrollableTracksViewportWidth() {
			return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
		}

		public boolean getScrollableTracksViewportHeight() {
			return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
		}
	}
}
