/*
 * Draws an RCP-ME button by painting a cached dark or lit template, chosen by the selected flag,
 * and then one or two rows of centred black text. The createImages override loads the ME templates
 * and sets the size from the dark one. The offscreen copies are built lazily on the first paint.
 * These statics belong to this class alone, so MEButtons share them with each other but not with
 * MButton. Text splits at a newline, or else at the first space found from index 2 onward.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Custom-display for RCP-ME buttons. 
 */
public class MEButton extends NKButton {

	private static final int FONT_SIZE = 10;
	/**
	 * Centring uses this fixed width, not the width of the loaded image.
	 */
	private static final int BUTTON_SIZE = 33;

	// Vertical positions for text when on two display lines.
	private static final int[] ROW_Y = {16,25};

	// Bright + dark button images.
	private static BufferedImage darkImage;
	/**
	 * Static, so any MEButton's createImages call replaces the template for all of them.
	 */
	private static BufferedImage brightImage;

	// Offscreen images for drawing onto
	private static BufferedImage biDark;
    /**
     * Static offscreen copies, built once and reused by every MEButton.
     */
    private static BufferedImage biBright;
    
    // Graphics objects for accessing the BufferedImages.
    private Graphics2D bigDark;
    /**
     * Per-instance fields, set only on the button that builds the shared images.
     */
    private Graphics2D bigBright;
    
    // The text on the button
    private String displayText = "";

	/**
	 * Constructor.
	 * @param num Button order on panel.
	 */
	public MEButton(int num) {
		super(num);
	}

	/**
	 * Loads the dark + bright template images into memory and sets the button size from them.
	 */
	@Override
	protected void createImages() {
		darkImage   = createBufferedImage("/com/tallarix/nk/custom/nkm/images/ME_button_dark.png");
		brightImage = createBufferedImage("/com/tallarix/nk/custom/nkm/images/ME_button_lit.png");
		setPreferredSize(new Dimension(darkImage.getWidth(), darkImage.getHeight()));
		setButtonHeight(darkImage.getHeight());
		setButtonWidth(darkImage.getWidth());
	}

	@Override
	protected void paintComponent(Graphics g) {

		int height;
		int width;
		super.paintComponent(g); // paint background
		
		// Because the fields are static, this block runs once for the class; later paints reuse
		// the copies.
		if (biDark == null) {

			height = getButtonHeight();
			width = getButtonWidth();
			biDark = createBufferedImage(width, height);
			bigDark = biDark.createGraphics();
			bigDark.drawImage(darkImage, 0, 0, null);
		}
		if (biBright == null) {

			height = getButtonHeight();
			width = getButtonWidth();
			biBright = createBufferedImage(width, height);
			bigBright = biBright.createGraphics();
			bigBright.drawImage(brightImage, 0, 0, null);
		}

		if (selected) {
			g.drawImage(biBright, 0, 0, this);
		} else {
			g.drawImage(biDark, 0, 0, this);
		}
		drawTextToDisplay(g);

	}


	/* (non-Javadoc)
	 * @see com.tallarix.nk.custom.nkcommon.NKButton#setDisplayText(java.lang.String)
	 */
	@Override
	public void setDisplayText(String text) {
		// Repaints only when the text has actually changed.
		if (displayText.compareTo(text) !=0) {
			displayText = text;
			repaint();
		}
	}
	protected void drawTextToDisplay(Graphics g) {
		
		if (displayText!=null) {
			String row0, row1, rowText[];
			Graphics2D g2 = (Graphics2D) g;
			String s;
			int spacePos;
			int newlinepos = displayText.indexOf('\n');
			if (newlinepos != -1) {
				row0 = displayText.substring(0, newlinepos);
				row1 = displayText.substring(newlinepos + 1, displayText
						.length());
				rowText = new String[] { row0, row1 };
			} else {
				
				// The search starts at index 2, so a leading short word with a space at index 0 or
				// 1 stays unsplit; "Mic 1" splits into "Mic" and "1".
				spacePos = displayText.indexOf(' ', 2);
				if (spacePos == -1) {
					rowText = new String[] { displayText };
				} else {
					rowText = new String[] {
							displayText.substring(0, spacePos),
							displayText.substring(spacePos + 1,
									displayText.length()) };
				}
			}

			g2.setColor(Color.BLACK);
			float textPos;
			int i;
			Rectangle2D r;
			Font font = new Font("Arial Narrow", Font.PLAIN, FONT_SIZE);
			
			FontRenderContext frc = g2.getFontRenderContext();
			g2.setFont(font);
			for (i = 0; i < rowText.length; i++) {
				s = rowText[i];
				r = font.getStringBounds(s, frc);
				// Shifts the text so that its bounds centre sits at 16.5; a bounds centre of 10
				// gives x = 6.5.
				textPos = BUTTON_SIZE / 2.0f - (float) r.getCenterX(); // center
																		// text
				g2.setRenderingHints(AALIAS);
				// At most two rows are produced, matching the ROW_Y entries; a lone row is drawn
				// at y 16.
				g2.drawString(s, textPos, ROW_Y[i]);
				g2.setRenderingHints(AALIAS_OFF);
			}
		}
		
	}
}
