/*
 * Draws a two-row LCD-style button. The background image is loaded into a static field shared by
 * every instance, copied on first paint into a cached offscreen image, and redrawn with the stored
 * text on each paint. Text arrives as a newline-separated string whose lines fill the rows in
 * order. A row triggers a repaint only when its text actually changes.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class MLCDButton extends NKButton {
	private static final long serialVersionUID = 5978413940432057562L;

	private static final int TEXT_LEN = 10;
	private static final int BUTTON_SIZE = 33;
	/**
	 * Row baselines; text is drawn 2 pixels above them, at y 14 and 28, and the array length
	 * matches the two entries of displayText.
	 */
	private static final int[] ROW_Y = {16,30};
	private static final int COL_X = 6;
	private static final int LETTER_WIDTH = 6;
	private static final int LETTER_SPACE = 2;
	
	private static BufferedImage darkImage;
	private static BufferedImage biDark;
	private Graphics2D bigDark;
	
	/**
	 * One entry per row; null rows are skipped when drawing.
	 */
	private String[] displayText = new String[2];

	public MLCDButton(int num) {
		super(num);
	}
	
	@Override
	protected void createImages() {
		// Also fixes preferred size and button dimensions, which paintComponent later uses to size
		// the offscreen copy.
		darkImage = createBufferedImage("/com/tallarix/nk/custom/nkm/images/MLCD.png");
		setPreferredSize(new Dimension(darkImage.getWidth(), darkImage.getHeight()));
		setButtonHeight(darkImage.getHeight());
		setButtonWidth(darkImage.getWidth());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// biDark is static, so only the first paint of any instance creates the offscreen copy,
		// and all instances reuse it.
		if (null == biDark) {
			int height = getButtonHeight();
			int width = getButtonWidth();
			biDark = createBufferedImage(width, height);
			bigDark = biDark.createGraphics();
			bigDark.drawImage(darkImage, 0, 0, null);
		}
		
		g.drawImage(biDark, 0, 0, this);
		drawTextToDisplay(g);
	}
	
	@Override
	public void setDisplayText(String text) {
		text = stripUnicodeCharPoints(text);
		// Splits on a literal newline. "A\nB\nC" yields three parts, and the third is dropped by
		// the row check. A text with no newline sets only row 0 and leaves row 1 as it was.
		String[] splitText = text.split("\\Q\n\\E");
		for (int i=0;i<splitText.length;i++){
			setDisplayText(splitText[i], i);
		}
	}
	
	public void setDisplayText2(String text) {
		setDisplayText(text, 1);
	}
	
	public void setDisplayText(String text, int row){
		if (row >= displayText.length) return;
		
		// The first assignment to a row always repaints; later ones repaint only if the text
		// differs.
		if (displayText[row] == null || displayText[row].compareTo(text)!=0){
			displayText[row] = text; 
			repaint();
		}
	}
	
	protected void drawTextToDisplay(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		
		g2.setColor(Color.BLACK);
		Font baseFont = new Font("Arial Narrow", Font.PLAIN, 12);
		FontRenderContext frc = g2.getFontRenderContext();
		g2.setFont(baseFont);
		// Starts at 1 and only ever shrinks, so one common scale fits the widest character in
		// either row.
		double scaleFactor = 1;
		//find scale needed
		for (int row = 0; row < displayText.length; row++) {
			String rowText = displayText[row];
			if (rowText != null) {
				for (int i = 0; i < rowText.length(); i++){
					String renderStr = "" + rowText.charAt(i);
					Rectangle2D rect = baseFont.getStringBounds(renderStr, frc);
					if (rect.getWidth() != LETTER_WIDTH){
						// For example, a character 8 wide and 14 high at 12 pt gives min(6/8,
						// 12/14) = 0.75.
						double newScaleFactor = Math.min( LETTER_WIDTH/(rect.getWidth()), 12/(rect.getHeight()));
						if (newScaleFactor < scaleFactor){
							scaleFactor = newScaleFactor;
						}
					}							
				}
			}
		}
		
		//get drawing correct
		Font font = baseFont.deriveFont(AffineTransform.getScaleInstance(scaleFactor, scaleFactor));
		g2.setFont(font);
		
		
		for (int row = 0; row < displayText.length; row++) {
			if (displayText != null){
				String rowText = displayText[row];
				if (rowText != null) { 
					// At most 16 characters are drawn per row.
					if (rowText.length()>16)
						rowText = rowText.substring(0, 16);
					for (int i = 0; i < rowText.length(); i++){
						String renderStr = "" + rowText.charAt(i);
						g2.setRenderingHints(AALIAS);
						// Each character sits in a fixed cell. For i = 3 the x position is 6 + 18
						// + (int)4.92 = 28.
						g2.drawString(renderStr, COL_X + (i*LETTER_WIDTH) + (int)(i*LETTER_SPACE * 0.82), ROW_Y[row] - 2);		
						g2.setRenderingHints(AALIAS_OFF);
					}
				}
			}
		}
	}
}
