// Stand-in for the BalloonTip library's classes that no public release offers in this form:
// a balloon in the window's popup layer, showing a title above some contents, placed next to a
// rectangle (the offset) of the component it is attached to.
package net.java.balloontip;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import net.java.balloontip.styles.ModernBalloonStyle;

public class CustomBalloonTip extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final int PADDING = 6;

	private final JComponent attachedTo;
	private final JLabel title;
	private Rectangle offset;
	private ModernBalloonStyle style;

	public CustomBalloonTip(JComponent attachedTo, String htmlTitle, JComponent contents, Rectangle offset) {
		super(new BorderLayout(0, PADDING));
		this.attachedTo = attachedTo;
		this.offset = offset;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING));
		title = new JLabel(htmlTitle);
		add(title, BorderLayout.NORTH);
		add(contents, BorderLayout.CENTER);
		JRootPane root = SwingUtilities.getRootPane(attachedTo);
		if (root != null) {
			root.getLayeredPane().add(this, JLayeredPane.POPUP_LAYER);
		}
		refreshLocation();
	}

	public void setStyle(ModernBalloonStyle style) {
		this.style = style;
		repaint();
	}

	/** The rectangle, in the attached component's coordinates, that the balloon points at. */
	public void setOffset(Rectangle offset) {
		this.offset = offset;
		refreshLocation();
	}

	public void setText(String htmlTitle) {
		title.setText(htmlTitle);
		refreshLocation();
	}

	public int getPadding() {
		return 2 * PADDING;
	}

	/** Sizes the balloon to its contents and puts it below the offset rectangle, else above it, else
	 * beside it, kept inside the layered pane. */
	public void refreshLocation() {
		Container pane = getParent();
		if (pane == null) {
			return;
		}
		setSize(getPreferredSize());
		Rectangle r = SwingUtilities.convertRectangle(attachedTo, offset != null ? offset : new Rectangle(), pane);
		int w = getWidth();
		int h = getHeight();
		int x = r.x;
		int y = r.y + r.height;
		if (y + h > pane.getHeight()) {
			if (r.y - h >= 0) {
				y = r.y - h;
			} else {
				x = (r.x + r.width + w <= pane.getWidth()) ? r.x + r.width : r.x - w;
			}
		}
		x = Math.max(0, Math.min(x, pane.getWidth() - w));
		y = Math.max(0, Math.min(y, pane.getHeight() - h));
		setLocation(x, y);
		revalidate();
		repaint();
	}

	public void closeBalloon() {
		setVisible(false);
		Container pane = getParent();
		if (pane != null) {
			pane.remove(this);
			pane.repaint(getX(), getY(), getWidth(), getHeight());
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth() - 1;
		int h = getHeight() - 1;
		int aw = style != null ? style.arcWidth : 8;
		int ah = style != null ? style.arcHeight : 8;
		if (style != null) {
			g2.setPaint(new GradientPaint(0, 0, style.fillTop, 0, h, style.fillBottom));
		} else {
			g2.setColor(getBackground());
		}
		g2.fillRoundRect(0, 0, w, h, aw, ah);
		g2.setColor(style != null ? style.border : getForeground());
		g2.drawRoundRect(0, 0, w, h, aw, ah);
		g2.dispose();
	}
}
