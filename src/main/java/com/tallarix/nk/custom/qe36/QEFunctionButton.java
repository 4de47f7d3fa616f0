package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKColorIconsNames;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Class for representing QEPanel function button widgets. The button is composited
 * from a dark or bright background image and then colored
 * based on setting and state of the button.
 */
public class QEFunctionButton extends NKButton {
	enum LedImageType {
		BrightImage,
		DarkImage,
	}

	private static final long serialVersionUID = -4254036832585294742L;
	private static final int TEXT_LEN = 10;
	/**
	 * The vertical offset (baseline offset) for each row of text.
	 */
	private static final int[] ROW_Y = {16,25};

	private static final int BUTTON_SIZE = 33;
	private static BufferedImage darkImage;
	private static BufferedImage brightImage;
	private static BufferedImage biDark;
	private static BufferedImage biBright;
	private Graphics2D bigDark;
	private Graphics2D bigBright;
	private String displayText = "";

	/**
	 * Describes the color for each button state.
	 */
	class ColorOption {
		LedImageType imageType = LedImageType.DarkImage;
		Color color = Color.WHITE;
	}
	
	private ColorOption defaultColorOption = new ColorOption();
	private ColorOption selectedColorOption = new ColorOption();
	
	/**
	 * Constructor for the function button widget.
	 * @param num The unique identifying number of the button on the QEPanel
	 */
	public QEFunctionButton(int num) {
		super(num);
		setType(NKButtonLayoutPanel.ButtonType.Function);
	}
	
	/**
	 * Create button images from the QE family specific button images.
	 */
	@Override
	protected void createImages() {
		darkImage = createBufferedImage("/com/tallarix/nk/custom/qe36/images/qe36_nk_button_off.png");
		brightImage = createBufferedImage("/com/tallarix/nk/custom/qe36/images/qe36_nk_button_on.png");
		// The button size comes from the off image, and paintComponent sizes its buffer from these
		// values.
		setPreferredSize(new Dimension(darkImage.getWidth(),darkImage.getHeight()));
		setButtonHeight(darkImage.getHeight());
		setButtonWidth(darkImage.getWidth());
	}
	
	/**
	 * Gets the background image for the button based on the current button state.
	 * @return The background image
	 */
	BufferedImage getCurrentBGImage() {
		// The selected state uses the image type of the selected color option. Otherwise the
		// default option's image type is used.
		LedImageType currentImageType = selected ? selectedColorOption.imageType : defaultColorOption.imageType;
		if( currentImageType == LedImageType.BrightImage) {
			return brightImage;
		} else {
			return darkImage;
		}
	}
	
	/**
	 * Method for painting the button. Paints the button by compositing the
	 * button images to create a button with a color that represents
	 * the current state of the button. Additionally, the button's text is
	 * rendered after the button shape.
	 * @param g The button's graphics context provided by the caller
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawn off-screen first so that the multiply blend only touches the button image, not
		// what is already painted behind it.
		BufferedImage bi = new BufferedImage(getButtonWidth(), getButtonHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bi.createGraphics();
		g2.setBackground(new Color(0,0,0,0));
		// Src copies the background image, including its transparency, onto the cleared buffer.
		g2.setComposite(AlphaComposite.Src);
		BufferedImage buttonImage = getCurrentBGImage();
		g2.drawImage(buttonImage, 0, 0, this);
		Color paintColor = selected ? selectedColorOption.color : defaultColorOption.color;
		g2.setColor(paintColor);
		// Tints the image by multiplying it with the color of the current state.
		g2.setComposite(NKButtonBlendComposite.Multiply);
		g2.fillRect(0, 0, buttonImage.getWidth(), buttonImage.getHeight());
		g2.dispose();
		g.drawImage(bi, 0, 0, this);
		drawTextToDisplay(g);
	}

	/**
	 * Sets the text to display on the button.
	 * @param text The text to display
	 */
	@Override
	public void setDisplayText(String text) {
		// text must not be null because compareTo is called with it. An unchanged text skips the
		// repaint.
		if( displayText.compareTo(text) != 0) {
			displayText = text;
			repaint();
		}
	}
	
	/**
	 * Displays the button text.
	 * @param g The button's graphics context provided by the caller
	 */
	protected void drawTextToDisplay(Graphics g) {
		if( displayText != null) {
			Graphics2D g2 = (Graphics2D)g;

			// Split into two lines at the first space found from index 2 onward.
			// Without such a space, the text is displayed on one line.
			int spacePos = displayText.indexOf(" ", 2);
			
			// Build the display string array
			String[] rowText;
			// For example, in "A B C" the space at index 1 is skipped, giving the lines "A B" and
			// "C". Any later spaces stay in the second line, and ROW_Y only has positions for
			// these two lines.
			if( spacePos == -1) {
				rowText = new String[] {displayText};
			} else {
				rowText = new String[] {displayText.substring(0, spacePos), displayText.substring(spacePos+1,displayText.length())};				
			}
			
			g2.setColor(Color.BLACK);
			Font font = new Font("Arial Narrow", Font.PLAIN, 10);
			FontRenderContext frc = g2.getFontRenderContext();
			g2.setFont(font);

			for( int i=0; i < rowText.length; i++) {
				Rectangle2D r = font.getStringBounds(rowText[i], frc);
				// Centers each line on the 33-pixel button, since 16.5 is half of BUTTON_SIZE. For
				// example, a line 20 wide (center 10) starts at x = 6.5.
				float textPos = 16.5f - (float)r.getCenterX();
				g2.setRenderingHints(AALIAS);
				g2.drawString(rowText[i], textPos, ROW_Y[i]);
				g2.setRenderingHints(AALIAS_OFF);
			}
		}
	}

	/**
	 * @return The defaultColorOption
	 */
	ColorOption getDefaultColorOption() {
		return defaultColorOption;
	}
	
	/**
	 * Create a colorOption object from a colorDef object
	 * @param def The ColorDef for the new color option
	 */
	private ColorOption createFromDataDef(NKColorIconsNames.ColorDef def) {
		ColorOption retval = new ColorOption();
		retval.color = def.color;
		// uiHint 0 selects the bright image with the full color. Any other hint selects the dark
		// image with the color at alpha 128, which gives a weaker tint.
		retval.imageType = (def.uiHint == QE36FunctionKeyRGBValues.COLOR_OFF) ? LedImageType.BrightImage : LedImageType.DarkImage;
		if( retval.imageType != LedImageType.BrightImage) {
			retval.color = new Color(retval.color.getRed(), retval.color.getGreen(), retval.color.getBlue(), 128);
		}
		return retval;
	}
	
	/**
	 * Update default and selected color options from ColorDefs provided from the
	 * InputData object.
	 * @param defaultDef The ColorDef associated with the default state
	 * @param selectDef The ColorDef associated with the select state
	 */
	public void updateColorFromData(NKColorIconsNames.ColorDef defaultDef, NKColorIconsNames.ColorDef selectDef) {
		defaultColorOption = createFromDataDef(defaultDef);
		selectedColorOption = createFromDataDef(selectDef);
		repaint();
	}

	/**
	 * @param defaultColorOption The defaultColorOption to set
	 */
	public void setDefaultColorOption(ColorOption defaultColorOption) {
		this.defaultColorOption = defaultColorOption;
	}

	/**
	 * @return The selectedColorOption
	 */
	ColorOption getSelectedColorOption() {
		return selectedColorOption;
	}

	/**
	 * @param selectedColorOption The selectedColorOption to set
	 */
	public void setSelectedColorOption(ColorOption selectedColorOption) {
		this.selectedColorOption = selectedColorOption;
	}
	
}
