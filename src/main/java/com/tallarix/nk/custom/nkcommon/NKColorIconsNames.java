package com.tallarix.nk.custom.nkcommon;

import com.tallarix.tbusprotocols.DebugLog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Generic class for implementing item composed by color icons and color
 * names.
 * <p>
 * NKColorsIconsNames is designed to be derived by class that defines custom color
 * icons and names
 * </p> 
 * <p>
 * This class provides a generic storage for colors (color itself, color name
 * and optional color icon) and basic utility functions for loading and manipulating inner 
 * information.
 * </p> 
 */
public abstract class NKColorIconsNames {
	
	/**
	 * ColorDef defines a color (color name, color itself and color icon
	 * if provided by derived class
	 */
	public class ColorDef {
		public ColorDef() {
			super();
		}
		
		public ColorDef(String name, Color col, ImageIcon icon) {
			this.icon = icon;
			this.name = name;
			this.color = col;
		}
		
		public ImageIcon icon = null;
		public String name = "";
		public Color color = Color.BLACK;
		public int uiHint = 0;
	}
	
	/**
	 * Starts empty, so every lookup falls to its out-of-range default until a derived class fills
	 * the array. The getters dereference each entry, so a null entry throws NullPointerException.
	 */
	protected ColorDef colorDefs[] = new ColorDef[0];
	
	/**
	 * Returns number of colors defined by a derived class
	 * @return Number of colors defined by current color manager.
	 */
	public int size() {
		return colorDefs.length;
	}
		
	/**
	 * Create an ImageIcon from specified file name
	 * @param path File name of the file to be loaded
	 * @return ImageIcon corresponding to the loaded file, or null if file not found
	 */
	protected ImageIcon createImageIcon(String path) {
	    // getResource resolves a path without a leading "/" against the package of getClass(),
	    // which is the runtime derived class, not this one.
	    URL imgURL = getClass().getResource(path);
	    if (imgURL != null) {
	        return new ImageIcon(imgURL);
	    } else {
	        System.err.println("Couldn't find file: " + path);
	        return null;
	    }
	}
	
	/**
	 * Return the full color definition for specified color
	 * @param colorIndex Index of the color whome definition is requested
	 * @return Color def corresponding to provided color index. Index out of range is silently
	 * handled with default black (see {@link ColorDef})
	 */
	public ColorDef getColorDef(int colorIndex) {
		// An index outside the array gets a fresh default ColorDef (empty name, black, no icon),
		// so changing it affects nothing stored.
		if (colorIndex >= 0 && colorIndex < colorDefs.length) {
			return colorDefs[colorIndex];
		}
		return new ColorDef();
	}
	
	/**
	 * Return the color name for specified color
	 * @param colorIndex color index
	 * @return color name or "Unknown" if index is out of range
	 */
	public String getColorName(int colorIndex) {
		if (colorIndex >= 0 && colorIndex < colorDefs.length) {
			return colorDefs[colorIndex].name;
		}
		return "Unknown";
	}
	
	/**
	 * Provide list of names defined by derived class
	 * @return Array of Strings, each array entry corrensponding to the name of a specific entry. see {@link #getColorName(int)}
	 */
	public String[] getColorNames() {
		String retval[] = new String[colorDefs.length];
		for (int i = 0; i < colorDefs.length; i++) {
			retval[i] = colorDefs[i].name;
		}
		return retval;
	}
		
	/**
	 * Provide list of color icons defined by derived class
	 * @return Array of ImageIcons, each array describing icon for specific color. see {@link #getColorDef(int)}
	 */
	public ImageIcon[] getColorIcons() {
		ImageIcon retval[] = new ImageIcon[colorDefs.length];
		for (int i = 0; i < colorDefs.length; i++) {
			retval[i] = colorDefs[i].icon;
		}
		return retval;
	}
	
	/**
	 * Returns the actual color hue (color definition) corresponding to specified color index
	 * @param i Color index
	 * @return Color's hue corresponding to the index. If index is out of range, Color.BLACK is returned. See {@link #getColorDef(int)}
	 */
	public Color getColor(Integer i) {
		// The Integer is unboxed here, so a null argument throws NullPointerException.
		if (i >= 0 && i < colorDefs.length) {
			return colorDefs[i].color;
		}
		return Color.BLACK;
	}
	
	/**
	 * Returns the hue corresponding to the 'OFF' color (usually 'Black')
	 * This should be used when rendering two state commands
	 * @return Color's hue of the OFF color - see {@link #getColor(Integer)} with parameter = 0
	 */
	public Color getOffColor() {
		// Index 0 is the off color by convention. With no colors defined this still yields black.
		return getColor(0);
	}
	
	/**
	 * Returns the hint that should be used for color representation
	 * This returned value should be interpreted by painters in order
	 * to identify how the color (returned by {@link #getColor(Integer)}
	 * should be rendered by UI renderer.
	 * @param index Index of color for which the hint is piquered
	 * @return Optional value. 0 Means no hint
	 */
	public int getUIHint(int index) {
		if (index >= 0 && index < colorDefs.length) {
			return colorDefs[index].uiHint;
		}
		return 0;
	}
	
	/**
	 * gets a Icon Image from a Color
	 * @param colorValue
	 * 	Color value
	 * @return ImageIcon
	 * 	Image Icon Image 
	 */
	protected ImageIcon createImage(Color colorValue){	
	    // The overlay is optional. If it is missing or unreadable, the swatch is drawn without it.
	    String overlaypath = "/com/tallarix/nk/custom/nkq/coloricons/sq_overlay.png"; 
	    BufferedImage overlayimg = null;
	    
	    try {
	    	URL imgURL = getClass().getResource(overlaypath);
	    	if (imgURL != null) {
	    		overlayimg = ImageIO.read(imgURL);
	    	}  
	    } catch (IOException e) {
	    	DebugLog.addMessage("createColorIcons Couldn't find file: " + overlaypath, e);
	    }  
	    
	    String path = "/com/tallarix/nk/custom/nkq/coloricons/sq_dropshadow.png";      
	    URL imgURL = getClass().getResource(path);
	    try {
	    	// ImageIO.read returns a new image on each call, so painting into it does not alter
	    	// icons made earlier.
	    	BufferedImage img = ImageIO.read(imgURL);
	    	Graphics g = img.getGraphics();
	    	
	    	// Fill this picture with the supplied colour
	    	g.setColor(colorValue);
	    	// Covers pixels 1 through 13 on both axes, leaving row 0 and column 0 of the base
	    	// image untouched.
	    	g.fillRect(1, 1, 13, 13);
	    	// The additional colours
	    	if (overlayimg != null) {
	    		// Drawn after the fill so the overlay sits on top of the color, at its own size
	    		// from the origin.
	    		g.drawImage(overlayimg, 0, 0, overlayimg.getWidth(), overlayimg.getHeight(), null);
	    	}
	    	
	    	return new ImageIcon(img);
	    } catch (IOException e) {
	    	DebugLog.addMessage("createColorIcons Couldn't find file: " + path, e);
	    	return null;
	    }
	}

}
