// Stand-in for the host application: a set of square images (off, on, disabled...) drawn in code.
package com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class SquareButton {

	public int imageSize;
	public BufferedImage square, dark, disabledSqaure, disabledLit, lit, litDarkImage, litBlue;

	private static SquareButton checkboxInstance;
	private static SquareButton instance;

	private SquareButton() {
	}

	/** Shared check box look: a box, ticked when on. */
	public static synchronized SquareButton getCheckboxInstance() {
		if (checkboxInstance == null) {
			SquareButton b = new SquareButton();
			b.imageSize = 13;
			Color tick = new Color(30, 30, 30);
			b.square = b.draw(Color.WHITE, Color.GRAY, null);
			b.lit = b.draw(Color.WHITE, Color.GRAY, tick);
			b.dark = b.draw(Color.LIGHT_GRAY, Color.DARK_GRAY, null);
			b.litDarkImage = b.draw(Color.LIGHT_GRAY, Color.DARK_GRAY, tick);
			b.litBlue = b.draw(Color.WHITE, Color.GRAY, new Color(0, 90, 200));
			b.disabledSqaure = b.draw(new Color(235, 235, 235), Color.LIGHT_GRAY, null);
			b.disabledLit = b.draw(new Color(235, 235, 235), Color.LIGHT_GRAY, Color.GRAY);
			checkboxInstance = b;
		}
		return checkboxInstance;
	}

	/** Shared default look: squares filled with colour when on. */
	public static synchronized SquareButton getInstance() {
		if (instance == null) {
			SquareButton b = new SquareButton();
			b.imageSize = 15;
			b.square = b.draw(new Color(225, 225, 225), Color.GRAY, null);
			b.lit = b.draw(new Color(80, 200, 60), new Color(40, 100, 30), null);
			b.dark = b.draw(Color.GRAY, Color.DARK_GRAY, null);
			b.litDarkImage = b.draw(new Color(40, 110, 30), Color.DARK_GRAY, null);
			b.litBlue = b.draw(new Color(60, 130, 240), new Color(20, 60, 140), null);
			b.disabledSqaure = b.draw(new Color(240, 240, 240), Color.LIGHT_GRAY, null);
			b.disabledLit = b.draw(Color.LIGHT_GRAY, Color.GRAY, null);
			instance = b;
		}
		return instance;
	}

	/** A new, empty instance for the caller to fill. */
	public static SquareButton newInstance() {
		return new SquareButton();
	}

	/** A filled, outlined square of imageSize, with a tick in the tick colour unless it is null. */
	private BufferedImage draw(Color fill, Color border, Color tick) {
		int s = imageSize;
		BufferedImage img = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(fill);
		g.fillRect(0, 0, s - 1, s - 1);
		g.setColor(border);
		g.drawRect(0, 0, s - 1, s - 1);
		if (tick != null) {
			g.setColor(tick);
			g.setStroke(new BasicStroke(2));
			g.drawPolyline(new int[] { 3, s / 2 - 1, s - 3 }, new int[] { s / 2, s - 4, 3 }, 3);
		}
		g.dispose();
		return img;
	}
}
