// Stand-in for the host application: a panel that fills the viewport height and scrolls horizontally.
package com.tallarix.phoenix.gdpdatasupport.editor;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ScrollableJPanel extends JPanel implements Scrollable {

	private static final long serialVersionUID = 1L;

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return orientation == SwingConstants.HORIZONTAL ? visible.width : visible.height;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return true;
	}
}
