package com.tallarix.nk.custom.qe36;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Responsible for the creation of character images and inverted images from the image
 * resource files in com/tallarix/nk/custom/nkq/fonts.
 *
 */
public class QECharImagesClass {
	// The number of character images
	private static final int NUM_CHARS = 97;
	private static final int NUM_SPECIAL_CHARS = 2;
	public static final char SC_INVALID = 127;	// DEL character in ASCII
	public static final char SC_XPOINT = 128;

	// Character images (and images when inverted)
	private static Image[] charImgs = new Image[NUM_CHARS];
	/**
	 * These arrays are shared by all instances and indexed by character code minus 32.
	 */
	private static Image[] charInvertImgs = new Image[NUM_CHARS];

	/**
	 * Contructor for the QECharImagesClass. All it does is assure that
	 * the character images have been created.
	 */
	public QECharImagesClass() {
		createCharImages();
	}
	
	/**
	 * Method for the creation of character images and inverted images.
	 * If the images are already created, this function is a no-op.
	 */
	private static void createCharImages() {
		// Only null entries are loaded, so a later construction retries just the images that
		// failed. A failed read leaves the entry null, and the getters then return null for that
		// character.
		for( int i=0; i < NUM_CHARS; i++) {
			if( charImgs[i] == null) {
				// File names are the character code, 32.PNG through 128.PNG, for the 97 images.
				String charImageStr = "/com/tallarix/nk/custom/nkq/fonts/" + (i+32) + ".PNG";
				URL url = QECharImagesClass.class.getResource(charImageStr);

				try {
					charImgs[i] = ImageIO.read(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if( charInvertImgs[i] == null) {
				String charInvertImageStr = "/com/tallarix/nk/custom/nkq/fontsinvert/" + (i+32) + ".PNG";
				URL url = QECharImagesClass.class.getResource(charInvertImageStr);
				
				try {
					charInvertImgs[i] = ImageIO.read(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}			
	}

	/**
	 * Fetches the character image
	 * @param c The character that we want an image for
	 * @return The character image
	 */
	public Image getCharImage( char c) {
		// Valid codes are 32..128 (32 + 97 - 1), a range that includes SC_INVALID and SC_XPOINT.
		// Any other code shows the image for code 32.
		if( (c < 32) || (c > (32+NUM_CHARS-1))) {
			// Character out of range
			c = 32;
		}
		return charImgs[c-32];
	}

	/**
	 * Fetches the character image when inverted
	 * @param c The character that we want an image for
	 * @return The character image when inverted
	 */
	public Image getCharInvertImage( char c) {
		if( (c < 32) || (c > (32+NUM_CHARS-1))) {
			// Character out of range
			c = 32;
		}
		return charInvertImgs[c-32];
	}
}
