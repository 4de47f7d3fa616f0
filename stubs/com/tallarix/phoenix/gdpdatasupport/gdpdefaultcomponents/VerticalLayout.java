// Stand-in for the host application: lays the children out top to bottom, each as wide as the container.
package com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalLayout implements LayoutManager {

	private final int vgap;

	/** vgap: pixels between children; alignment and anchor are accepted (children fill the width, from the top). */
	public VerticalLayout(int vgap, int alignment, int anchor) {
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred) {
		Insets in = parent.getInsets();
		int w = 0, h = 0, n = 0;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			w = Math.max(w, d.width);
			h += d.height;
			n++;
		}
		return new Dimension(w + in.left + in.right, h + Math.max(0, n - 1) * vgap + in.top + in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int y = in.top;
		int w = parent.getWidth() - in.left - in.right;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) continue;
			int h = c.getPreferredSize().height;
			c.setBounds(in.left, y, w, h);
			y += h + vgap;
		}
	}
}
