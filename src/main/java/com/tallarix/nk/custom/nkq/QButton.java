package com.tallarix.nk.custom.nkq;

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
 * Each paint builds the button in an offscreen image (display fill, border, text, overlay), then
 * copies it to the screen.
 */
public class QButton extends NKButton
{
	private static final long serialVersionUID = -2694140013905883219L;

	private static final int DISPLAY_X = 4;  // x position of the display area rectangle
	private static final int DISPLAY_Y = 7;  // y position of the display area rectangle
	private static final int DISPLAY_W = 41; // width of the display area rectangle
	private static final int DISPLAY_H = 34; // height of the display area rectangle
	
	private static final int SCREEN_X = 8;
	private static final int SCREEN_Y = 12;
	private static final int SCREEN_W = 34;
	private static final int SCREEN_H = 28;
	
	private static final int CHAR_W = 5;
	private static final int CHAR_H = 12;
	private static final int TEXT_LEN = 10;
			
	/**
	 * Static, so every button shares one copy, loaded by the first createImages call.
	 */
	private static BufferedImage bgImage;	// background button image
	private static BufferedImage overlayImage;
	private Image[] textImage = new Image[TEXT_LEN];			// normal text image
	private Image[] textInvertImage = new Image[TEXT_LEN];	// inverted text image
	private BufferedImage bi;	// buffered image
	private Graphics2D big;		// buffered image graphics buffer
	
	final static BasicStroke stroke = new BasicStroke(2.0f);
	
	private boolean selectOff    = false;
	private boolean defaultOff   = false;
	private Color defaultColor;
	private Color selectColor;
	private boolean defaultInvert;
	private boolean selectInvert;
	private String displayText = new String("");

	private QCharImagesClass charImagesObject;
	
	public QButton(int num, QCharImagesClass charImagesObject)
	{
		super(num);
		this.charImagesObject = charImagesObject;
	}
	
	/**
	 * create button images
	 */
	protected void createImages()
	{
		if (bgImage == null) {
			bgImage = createBufferedImage("/com/tallarix/nk/custom/nkq/images/QPanelButton.PNG");
		}
		if (overlayImage == null) {
			overlayImage = createBufferedImage("/com/tallarix/nk/custom/nkq/images/overlay.PNG");
		}

		// set button preferred size
		setPreferredSize(new Dimension(bgImage.getWidth(), bgImage.getHeight()));
		// set button bounds
		setButtonHeight(bgImage.getHeight());
		setButtonWidth(bgImage.getWidth());		
	}
	/**
	 * paint button
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g.create();
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
		
		// create buffered image when needed
		if (bi == null) {
			bi = createBufferedImage(bgImage.getWidth(), bgImage.getHeight());
			big = bi.createGraphics();
			big.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			big.drawImage(bgImage, 0, 0, null);
		}
		// paint background
		if (isSelected() == true) {
			big.setColor(getSelectColor());
		} else {
			big.setColor(getDefaultColor());
		}
		big.setPaint(big.getColor());
		big.fillRoundRect(DISPLAY_X, DISPLAY_Y, DISPLAY_W, DISPLAY_H, 3, 3);
		// The border is one shade darker than the fill colour.
		big.setColor(big.getColor().darker());
		big.drawRoundRect(DISPLAY_X, DISPLAY_Y, DISPLAY_W, DISPLAY_H, 3, 3);
		// draw the text inside the screen
		if ((((isSelected() == true) && (isSelectInvert() == true)) || /* if the key is pressed and the select keys are supposed to be inverted
		 or */
			((isSelected() == false) && (isDefaultInvert() == true))))   /* if the key is not pressed and the default keys are supposed to be inverted */
		{
			big.setColor(Color.BLACK);
			// Inverted state paints the screen black behind the glyphs, one pixel higher and one
			// pixel wider than SCREEN_Y and SCREEN_W.
			big.fillRect(SCREEN_X, SCREEN_Y - 1, SCREEN_W + 1, SCREEN_H);
		} else {
			big.setColor(big.getColor().darker());
		}
		drawTextToDisplay();
		// draw overlay
		big.drawImage(overlayImage, DISPLAY_X, DISPLAY_Y, this);
		g2.drawImage(bi, 0, 0, this);
		g2.dispose();
	}
	
	/**
	 * set button image text
	 */
	public void setDisplayText(String text)
	{
		// Glyph images are rebuilt only when the text changes; only the first TEXT_LEN characters
		// are shown.
		text = stripUnicodeCharPoints(text);
		
		if (displayText.compareTo(text) != 0)
		{
			// save new text
			displayText = text;
			// render text
			for(int i=0; i<TEXT_LEN; i++) {
		    	char c;
		    	// Cells past the end of the text get spaces, so a shorter text clears glyphs left
		    	// from a longer one.
		    	if( i >= text.length() ) {
		    		c = ' ';
		    	} else {
		    		c = displayText.charAt(i);
		    	}
		    	textImage[i] = charImagesObject.getCharImage(c);
		    	textInvertImage[i] = charImagesObject.getCharInvertImage(c);
		    }
			// repaint
			repaint();
		}
	}
	
	/**
	 * draw the button text to the screen
	 */
	protected void drawTextToDisplay()
	{
		int x_offset, y_offset;
		
		for(int i=0; i<TEXT_LEN; i++) {
			// two lines of five characters
			x_offset = 9 + 7*(i%5);
			y_offset = (i<5) ? 12:26;
			if (isSelected() == true)
			{
				if (isSelectInvert() == true)
				{
					// draw filled background
					big.setColor(getSelectColor());
					// The inverted glyph goes over a cell filled with the select colour.
					big.fillRect(x_offset, y_offset, CHAR_W, CHAR_H);	
					big.drawImage(textInvertImage[i], x_offset, y_offset, CHAR_W, CHAR_H, this); // width and height are the max char size
				} else {
					big.drawImage(textImage[i], x_offset, y_offset, CHAR_W, CHAR_H, this); // width and height are the max char size
				}
			} else {
				if (isSelected() == false)
				{
					if (isDefaultInvert() == true)
					{
						// draw filled background
						big.setColor(getDefaultColor());
						big.fillRect(x_offset, y_offset, CHAR_W, CHAR_H); 
						big.drawImage(textInvertImage[i], x_offset, y_offset, CHAR_W, CHAR_H, this);
					} else {
						big.drawImage(textImage[i], x_offset, y_offset, CHAR_W, CHAR_H, this);
					}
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
