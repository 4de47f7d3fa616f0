/*
 * Draws a function button as a background image with a small colored display showing up to ten
 * bitmap-font characters in two rows of five. The fill color and whether the text is inverted
 * depend on the selected state, which picks either the default or the select color and invert
 * flag. setDisplayText builds glyph images once per text change. paintComponent redraws the
 * display into a per-button buffer and copies it to the screen, so createImages must have loaded
 * the background before the first paint.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * QE button
 *
 */
public class QEButton extends NKButton {

	private static final long serialVersionUID = -2694140013905883219L;

	/**
	 * The colored display rectangle, in pixels of the background image; it is refilled with the
	 * state color on every paint.
	 */
	private static final int DISPLAY_X = 3;
	private static final int DISPLAY_Y = 5;

	private static final int DISPLAY_W = 32;
	private static final int DISPLAY_H = 27;

	/**
	 * The text screen inside the display. Five 6-pixel glyphs span x 5..35, and two 12-pixel rows
	 * with a 2-pixel gap span y 5..31, matching SCREEN_X+SCREEN_W and SCREEN_Y+SCREEN_H.
	 */
	private static final int SCREEN_X = 4;
	private static final int SCREEN_Y = 5;

	private static final int SCREEN_W = 31;
	private static final int SCREEN_H = 26;

	private static final int TEXT_LEN = 10;

	/**
	 * Shared by all buttons and loaded once, on the first createImages call.
	 */
	private static BufferedImage bgImage;
	private static BufferedImage overlayImage;

	/**
	 * Normal and inverted glyph images for each of the ten cells, rebuilt by setDisplayText.
	 */
	private Image[] textImage = new Image[TEXT_LEN];
	private Image[] textInvertImage = new Image[TEXT_LEN];

	/**
	 * The per-button off-screen copy. The background is drawn into it once, and afterwards only
	 * the display area is redrawn.
	 */
	private BufferedImage bufferImage;
	private Graphics2D bufferGraphics;

	static final BasicStroke stroke = new BasicStroke(2.0f);

	private boolean selectOff = false;
	private boolean defaultOff = false;

	private Color defaultColor;
	private Color selectColor;

	private boolean defaultInvert;
	private boolean selectInvert;

	private String displayText = "";

	/**
	 * Comes from the singleton, so every button uses one loaded BitmapFont.
	 */
	private BitmapFont font;

	public QEButton(int num) {
		super(num);

		font = QEBitmapFontSingleton.getInstance().getFont();
	}

	@Override
	protected void createImages() {

		if(bgImage == null)
			bgImage = createBufferedImage("/com/tallarix/nk/custom/qe36/images/qe36_button.png"); //$NON-NLS-1$

		if(overlayImage == null) {
			overlayImage = createBufferedImage("/com/tallarix/nk/custom/qe36/images/qe36_overlay.png"); //$NON-NLS-1$
		}

		setPreferredSize(new Dimension(bgImage.getWidth(), bgImage.getHeight()));

		setButtonHeight(bgImage.getHeight());
		setButtonWidth(bgImage.getWidth());

	}


	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);

		// Created lazily on the first paint and sized to the background, which createImages must
		// already have loaded.
		if(bufferImage == null) {

			bufferImage = createBufferedImage(bgImage.getWidth(), bgImage.getHeight());			
			bufferGraphics = bufferImage.createGraphics();
			bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

			//draw button onto buffered image
			bufferGraphics.drawImage(bgImage, 0, 0, null);
		}

		if(isSelected()) {
			bufferGraphics.setColor(getSelectColor());
		} else {
			bufferGraphics.setColor(getDefaultColor());
		}

		bufferGraphics.setPaint(bufferGraphics.getColor());
		bufferGraphics.fillRect(DISPLAY_X, DISPLAY_Y, DISPLAY_W, DISPLAY_H);


		// Inverted mode blacks out the screen area, one pixel higher and wider than SCREEN_*, so
		// each glyph cell can then be filled with the state color. Otherwise the current color is
		// only darkened.
		if((isSelected() && isSelectInvert()) || (!isSelected() && isDefaultInvert())) {
			bufferGraphics.setColor(Color.BLACK);
			bufferGraphics.fillRect(SCREEN_X, SCREEN_Y-1, SCREEN_W+1, SCREEN_H);
		} else {
			bufferGraphics.setColor(bufferGraphics.getColor().darker());
		}

		drawTextToDisplay();

		// The overlay is drawn last so it sits above both the fill and the text.
		bufferGraphics.drawImage(overlayImage, DISPLAY_X, DISPLAY_Y, this);


		g2.drawImage(bufferImage, 0, 0, this);
		g2.dispose();

	}	

	/**
	 * Does nothing when the text is unchanged. Each of the ten cells gets a glyph: characters past
	 * ten are dropped and shorter text is padded with spaces, so "F1" fills cells 0 and 1 and
	 * eight spaces.
	 */
	@Override
	public void setDisplayText(String text) {

		if((displayText.compareTo(text)!=0)) {
					
			displayText = text;
			
			char c;

			for(int i=0; i<TEXT_LEN; i++) {

				if(i>=text.length()) {
					c = ' ';
				} else {
					c = displayText.charAt(i);
				}

				textImage[i] = font.getCharImage(c);
				textInvertImage[i] = font.getCharImageInverted(c);
			}

			repaint();
		}		
	}

	protected void drawTextToDisplay(){

		int x_offset, y_offset;

		final int CHAR_W = 6;
		final int CHAR_H = 12;

		for(int i=0; i<TEXT_LEN; i++){

			// Cells 0-4 form the top row and 5-9 the bottom row. For example, cell 7 lands at x =
			// 4+1+6*2 = 17 and y = 5+12+2 = 19.
			x_offset = SCREEN_X+1+(CHAR_W * (i%5));
			y_offset = (i<5)? SCREEN_Y : SCREEN_Y+CHAR_H+2;

			// In inverted mode each cell is filled with the state color and the inverted glyph is
			// drawn over it; otherwise the normal glyph is drawn straight onto the display.
			if(isSelected()){
				if(isSelectInvert()) {
					bufferGraphics.setColor(getSelectColor());
					bufferGraphics.fillRect(x_offset, y_offset, CHAR_W, CHAR_H);
					bufferGraphics.drawImage(textInvertImage[i], x_offset, y_offset, CHAR_W, CHAR_H, this);
				} else {
					bufferGraphics.drawImage(textImage[i], x_offset, y_offset, CHAR_W, CHAR_H, this);
				}
			} else if(!isSelected()){
				if(isDefaultInvert()) {
					bufferGraphics.setColor(getDefaultColor());
					bufferGraphics.fillRect(x_offset, y_offset, CHAR_W, CHAR_H);
					bufferGraphics.drawImage(textInvertImage[i], x_offset, y_offset, CHAR_W, CHAR_H, this);
				} else {
					bufferGraphics.drawImage(textImage[i], x_offset, y_offset, CHAR_W, CHAR_H, this);
				}
			}

		}

	}

	public Color getDefaultColor() {
		return defaultColor;
	}

	public void setDefaultColor(Color defaultColor) {
		this.defaultColor = defaultColor;
	}

	public Color getSelectColor() {
		return selectColor;
	}

	public void setSelectColor(Color selectColor) {
		this.selectColor = selectColor;
	}

	public boolean isDefaultInvert() {
		return defaultInvert;
	}

	public void setDefaultInvert(boolean defaultInvert) {
		this.defaultInvert = defaultInvert;
	}

	public boolean isSelectInvert() {
		return selectInvert;
	}

	public void setSelectInvert(boolean selectInvert) {
		this.selectInvert = selectInvert;
	}

	public boolean isSelectOff() {
		return selectOff;
	}

	public void setSelectOff(boolean selectOff) {
		this.selectOff = selectOff;
	}

	public boolean isDefaultOff() {
		return defaultOff;
	}

	public void setDefaultOff(boolean defaultOff) {
		this.defaultOff = defaultOff;
	}
}
