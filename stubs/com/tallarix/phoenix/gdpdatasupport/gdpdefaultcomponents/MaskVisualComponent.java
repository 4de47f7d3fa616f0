// Stand-in for the host application: a row of squares showing the bits of a mask; clicks toggle bits.
package com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MaskVisualComponent extends JComponent {

	private static final long serialVersionUID = 1L;
	private static final int GAP = 2;

	private final int numBits;
	private final SquareButton button;
	private int selection;
	private boolean editable = true;

	/** Eight bits. flag (true for read-only LED masks) is not needed here. */
	public MaskVisualComponent(boolean flag, SquareButton sqb) {
		this(8, true, flag, sqb);
	}

	/** multi and flag are accepted; every bit toggles on its own. */
	public MaskVisualComponent(int numBits, boolean multi, boolean flag, SquareButton sqb) {
		this.numBits = numBits;
		this.button = sqb;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (!editable || !isEnabled()) return;
				int step = getButton().imageSize + GAP;
				int x = e.getX() - getInsets().left;
				int i = x / step;
				if (x < 0 || i >= MaskVisualComponent.this.numBits || x % step >= getButton().imageSize) return;
				selection ^= 1 << i;
				repaint();
				fireStateChanged();
			}
		});
	}

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	private void fireStateChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(event);
		}
	}

	public int getSelection() {
		return selection;
	}

	/** Shows the mask; fires nothing. */
	public void setSelection(int mask) {
		selection = mask;
		repaint();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public SquareButton getButton() {
		return button;
	}

	/** The image of square i for its bit and the enabled state (painted fresh every time). */
	protected BufferedImage getImageForSquare(int i) {
		boolean on = (selection & (1 << i)) != 0;
		if (!isEnabled()) return on ? getButton().disabledLit : getButton().disabledSqaure;
		return on ? getButton().lit : getButton().square;
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) return super.getPreferredSize();
		Insets in = getInsets();
		int size = getButton().imageSize;
		return new Dimension(numBits * (size + GAP) - GAP + in.left + in.right, size + in.top + in.bottom);
	}

	@Override
	public Dimension getMinimumSize() {
		return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Insets in = getInsets();
		int size = getButton().imageSize;
		int y = in.top + Math.max(0, (getHeight() - in.top - in.bottom - size) / 2);
		for (int i = 0; i < numBits; i++) {
			g.drawImage(getImageForSquare(i), in.left + i * (size + GAP), y, null);
		}
	}
}
