// Stand-in for the host application: look-and-feel helpers (borders, background colours, arrow icons).
package com.tallarix.common.lnf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

public class UIUtils {

	private static final Color BOTTOM_BACKGROUND = new Color(0xe2, 0xe6, 0xec);

	/** An inset panel: etched frame with a small margin. */
	public static void formatInsetJPanel(JComponent c) {
		c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory.createEtchedBorder()));
	}

	/** A bottom (background) panel: its own colour and a margin. */
	public static void formatBottomJPanel(Container c) {
		c.setBackground(BOTTOM_BACKGROUND);
		if (c instanceof JComponent) ((JComponent) c).setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	}

	/** An arrow icon on the button: dir 0 = up, 1 = right, 2 = down, 3 = left. */
	public static void formatArrowButton(JButton b, final int dir) {
		b.setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(c.isEnabled() ? Color.DARK_GRAY : Color.GRAY);
				g2.translate(x + 5, y + 5);
				g2.rotate(Math.PI / 2 * dir);
				// pointing up before the rotation
				g2.fillPolygon(new int[] { -5, 0, 5 }, new int[] { 3, -3, 3 }, 3);
				g2.dispose();
			}

			public int getIconWidth() {
				return 10;
			}

			public int getIconHeight() {
				return 10;
			}
		});
	}
}
