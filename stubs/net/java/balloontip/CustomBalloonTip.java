// Stand-in for the BalloonTip library's classes that no public release offers in this form:
// a balloon in the window's popup layer, showing a title above some contents, placed next to a
// rectangle (the offset) of the component it is attached to, with a tail pointing at it and a close button.
package net.java.balloontip;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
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
	private static final int TAIL = 10;

	private final JComponent attachedTo;
	private final JLabel title;
	private Rectangle offset;
	private ModernBalloonStyle style;
	/** Where the tail starts on the balloon's edge: x (or y when beside), and the side (0 none, 1 top, 2 bottom, 3 left, 4 right). */
	private int tailAt;
	private int tailSide;

	public CustomBalloonTip(JComponent attachedTo, String htmlTitle, JComponent contents, Rectangle offset) {
		super(new BorderLayout(0, PADDING));
		this.attachedTo = attachedTo;
		this.offset = offset;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(PADDING + TAIL, PADDING, PADDING, PADDING));
		title = new JLabel(htmlTitle);
		JButton close = new JButton("\u00d7");
		close.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		close.setContentAreaFilled(false);
		close.addActionListener(e -> closeBalloon());
		JPanel top = new JPanel(new BorderLayout());
		top.setOpaque(false);
		top.add(title, BorderLayout.CENTER);
		top.add(close, BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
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
	 * beside it, kept inside the layered pane, with the tail on the side facing the rectangle. */
	public void refreshLocation() {
		Container pane = getParent();
		if (pane == null) {
			return;
		}
		setBorder(BorderFactory.createEmptyBorder(PADDING + TAIL, PADDING, PADDING, PADDING));
		setSize(getPreferredSize());
		Rectangle r = SwingUtilities.convertRectangle(attachedTo, offset != null ? offset : new Rectangle(), pane);
		int w = getWidth();
		int h = getHeight();
		int x = r.x;
		int y = r.y + r.height;
		tailSide = 1;
		if (y + h > pane.getHeight()) {
			if (r.y - h >= 0) {
				y = r.y - h;
				tailSide = 2;
			} else {
				setSize(w += TAIL, h -= TAIL);
				x = (r.x + r.width + w <= pane.getWidth()) ? r.x + r.width : r.x - w;
				tailSide = x > r.x ? 3 : 4;
			}
		}
		x = Math.max(0, Math.min(x, pane.getWidth() - w));
		y = Math.max(0, Math.min(y, pane.getHeight() - h));
		setLocation(x, y);
		tailAt = tailSide <= 2 ? r.x + r.width / 2 - x : r.y + r.height / 2 - y;
		int[] pad = { PADDING, PADDING, PADDING, PADDING };
		pad[tailSide == 1 ? 0 : tailSide == 2 ? 2 : tailSide == 3 ? 1 : 3] += TAIL;
		setBorder(BorderFactory.createEmptyBorder(pad[0], pad[1], pad[2], pad[3]));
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
		int top = tailSide == 1 ? TAIL : 0;
		int left = tailSide == 3 ? TAIL : 0;
		Area shape = new Area(new RoundRectangle2D.Float(left, top, w - (tailSide >= 3 ? TAIL : 0),
				h - (tailSide <= 2 ? TAIL : 0), aw, ah));
		int t = Math.max(TAIL + aw / 2, Math.min(tailAt, (tailSide <= 2 ? w : h) - TAIL - aw / 2));
		if (tailSide == 1 || tailSide == 2) {
			int edge = tailSide == 1 ? TAIL + 1 : h - TAIL - 1;
			shape.add(new Area(new Polygon(new int[] { t - TAIL / 2, Math.min(Math.max(tailAt, 0), w), t + TAIL / 2 },
					new int[] { edge, tailSide == 1 ? 0 : h, edge }, 3)));
		} else if (tailSide >= 3) {
			int edge = tailSide == 3 ? TAIL + 1 : w - TAIL - 1;
			shape.add(new Area(new Polygon(new int[] { edge, tailSide == 3 ? 0 : w, edge },
					new int[] { t - TAIL / 2, Math.min(Math.max(tailAt, 0), h), t + TAIL / 2 }, 3)));
		}
		if (style != null) {
			g2.setPaint(new GradientPaint(0, 0, style.fillTop, 0, h, style.fillBottom));
		} else {
			g2.setColor(getBackground());
		}
		g2.fill(shape);
		g2.setColor(style != null ? style.border : getForeground());
		g2.draw(shape);
		g2.dispose();
	}
}
