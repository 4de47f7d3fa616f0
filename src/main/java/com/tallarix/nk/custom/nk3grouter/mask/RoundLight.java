/*
 * Draws antialiased round LED images at one size and stores them straight into the public image
 * fields of a SquareButton, which then paints mask positions with them. All drawing happens during
 * construction: the constructor saves the button and size, then createBufferedImages draws the
 * off, dark and disabled images. It then calls setLitImage and setBlueLitImage for the green and
 * blue ones. newInstance fills a fresh button on each call, while getInstance builds one shared
 * button at IMAGE_SIZE and returns it afterwards. Colours are read only during that drawing, so
 * changing them later does not alter images already drawn.
 */
package com.tallarix.nk.custom.nk3grouter.mask;

import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.SquareButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Provides images to add round LEDs to a mask.
 *
 */
public class RoundLight {
	/*
	 * Default size of the images to be used.
	 */
	public static final int IMAGE_SIZE = 15;
	

	// The size of the image to use  
	public int imageSize = IMAGE_SIZE;

	//Colours for the bright LED images
	public Color litLight = new Color(0x87ff77);
	/**
	 * Also used, darkened once more, as the far end of the litDarkImage gradient.
	 */
	public Color litDark = new Color(0x2f6800);
	
	//Colours for the blue LED images 
	public Color blueLitLight = new Color(180, 255, 255);
	public Color blueLitDark = new Color(0, 102, 255);

	//Colours for selection 
	public Color highlightDark = new Color(248, 180, 51);
	public Color highlightLight = new Color(255, 240, 207);
	public Color selDark = new Color(33, 161, 33);
	public Color selLight = new Color(118, 196, 118);
	public Color paleBlue = new Color(200, 214, 251);
	
	/**
	 * Outline gradient, light to dark grey, painted as a one-pixel ring under the square, lit and
	 * litBlue images.
	 */
	private Color outlineColor = Color.LIGHT_GRAY;
	private Color outlineDark = Color.DARK_GRAY;

	//The SquareButton this class fills with the LED images
	private static SquareButton instance;
	/**
	 * Button owned by this drawer; every image field it receives is replaced when the constructor
	 * runs.
	 */
	private SquareButton sqb;


	/**
	 * The size passed here replaces the IMAGE_SIZE default before any image is drawn.
	 */
	public RoundLight(SquareButton sqb, int imgSize) {
		this.sqb=sqb;
		imageSize = imgSize;
		
		createBufferedImages();
	}
	
	public static SquareButton newInstance(int imageSize) {

		SquareButton button = SquareButton.newInstance();
		// The RoundLight object is not kept; only the button it filled is returned.
		new RoundLight(button, imageSize);

		return button;
	}

	public static SquareButton getInstance() {
		// Built on the first call and returned unchanged on every later call.
		if (instance == null) {
			instance=SquareButton.newInstance();
			new RoundLight(instance, IMAGE_SIZE);
		}
		return instance;
	}

	/*
	 * Creates all the LED images 
	 */
	private void createBufferedImages() {

		// Copied onto the button so its users read the same size the images were drawn at.
		sqb.imageSize = imageSize;

		// TYPE_4BYTE_ABGR has an alpha channel, so pixels outside the oval stay transparent.
		sqb.square = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g = (Graphics2D) sqb.square.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaint(new GradientPaint(2,2,outlineColor, imageSize-1, imageSize-1, outlineDark));
		// Ring technique: with size 15 the outer oval is 14 wide at (0,0); the inner fill below is
		// 13 wide at (1,1), leaving a one-pixel outline of the outline gradient.
		g.fillOval(0, 0, imageSize-1, imageSize-1);
		g.setPaint(new GradientPaint(0,0,Color.LIGHT_GRAY, imageSize-1, imageSize-1, Color.WHITE));
		g.fillOval(1,1,imageSize-2, imageSize-2);
		

		// No antialiasing hint is set here, and the outline is stroked with drawOval instead of a
		// filled inner oval.
		sqb.dark = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_4BYTE_ABGR);
		g = (Graphics2D) sqb.dark.getGraphics();
		g.setPaint(new GradientPaint(0,0,Color.GRAY, imageSize-1, imageSize-1, Color.WHITE));
		g.fillOval(0, 0, imageSize-1, imageSize-1);

		g.setColor(outlineColor);
		g.setStroke(new BasicStroke(1));
		g.drawOval(0, 0, imageSize-1, imageSize-1);


		sqb.disabledSqaure = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_4BYTE_ABGR);
		g = (Graphics2D) sqb.disabledSqaure.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaint(new GradientPaint(2,2,Color.LIGHT_GRAY, imageSize-1, imageSize-1, Color.GRAY));
		g.fillOval(0, 0, imageSize-1, imageSize-1);
		g.setPaint(new GradientPaint(0,0,Color.LIGHT_GRAY, imageSize-1, imageSize-1, Color.WHITE));
		g.fillOval(1,1,imageSize-2, imageSize-2);

		// Dimmed lit look: a grey gradient with a one-pixel grey stroked outline.
		sqb.disabledLit = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_4BYTE_ABGR);

		g = (Graphics2D) sqb.disabledLit.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaint(new GradientPaint(0,0,Color.GRAY, imageSize-1, imageSize-1, Color.LIGHT_GRAY));
		g.fillOval(0, 0, imageSize-1, imageSize-1);
		g.setColor(Color.GRAY);
		g.setStroke(new BasicStroke(1));
		g.drawOval(0, 0, imageSize-1, imageSize-1);

		// Must follow the images above, since these helpers reuse the same button and size.
		setLitImage();
		setBlueLitImage();
	}

	/*
	 * Creates the bright LED images 
	 */
	private void setLitImage() {

		sqb.lit = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g = (Graphics2D) sqb.lit.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaint(new GradientPaint(2,2,outlineColor, imageSize-1, imageSize-1, outlineDark));
		g.fillOval(0, 0, imageSize-1, imageSize-1);

		// Starting the gradient at (4,4) leaves the brightest area offset towards the top left.
		g.setPaint(new GradientPaint(4,4,litLight, imageSize-1, imageSize-1, litDark));
		g.fillOval(1,1,imageSize-2, imageSize-2);


		sqb.litDarkImage = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_4BYTE_ABGR);
		g = (Graphics2D) sqb.litDarkImage.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Fills the whole oval with the green gradient and strokes an outline on top, instead of
		// using the two-oval ring.
		g.setPaint(new GradientPaint(0,0,litLight, imageSize-1, imageSize-1, litDark.darker()));
		g.fillOval(0, 0, imageSize-1, imageSize-1);
		g.setColor(outlineColor);
		g.setStroke(new BasicStroke(1));
		g.drawOval(0, 0, imageSize-1, imageSize-1);


	}
	/*
	 * Creates the blue LED image 
	 */
	private void setBlueLitImage() {

		// Same ring layout as lit, with blue gradient colours.
		sqb.litBlue = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g = (Graphics2D) sqb.litBlue.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaint(new GradientPaint(2,2,outlineColor, imageSize-1, imageSize-1, outlineDark));
		g.fillOval(0, 0, imageSize-1, imageSize-1);

		g.setPaint(new GradientPaint(4,4,blueLitLight, imageSize-1, imageSize-1, blueLitDark));
		g.fillOval(1,1,imageSize-2, imageSize-2);

	}

}
