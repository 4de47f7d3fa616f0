package com.tallarix.nk.custom.nkq;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads glyph images for codes 32 to 128 into static arrays shared by every instance. Index is
 * code - 32, so 'A' (65) is slot 33 and SC_XPOINT (128) is the last slot, 96.
 */
public class QCharImagesClass
{
    // Actual character images
    // NKQ has 2 additional "non-printable" characters that are accessed 
    // through the pseudo ascii values.
    
    private static final int NUM_CHARS = 97;
    private static final int NUM_SPECIAL_CHARS = 2;
    
    private static Image[] charImgs = new Image[QCharImagesClass.NUM_CHARS];
    private static Image[] charInvertImgs = new Image[QCharImagesClass.NUM_CHARS];

    // pseudo ascii values of "non-printable" characters for the 
    // label preview panel
    public static final char SC_INVALID = 127;
    public static final char SC_XPOINT = 128;
    
    /**
     * Only slots that are still null get loaded, so later instances reuse images that are already
     * loaded.
     */
    public QCharImagesClass()
    {
        createCharImages();
    }
    
	private static void createCharImages() 
	{    
		String charImageStr = "/com/tallarix/nk/custom/nkq/fonts/";
		String charInvertImageStr = "/com/tallarix/nk/custom/nkq/fontsinvert/";
		URL url = null;
		
        for (int i = 0; i < QCharImagesClass.NUM_CHARS; i++)
        {
        	if (charImgs[i] == null)
        	{
        		// Files are named by decimal code, so slot 33 loads "65.PNG" from the fonts
        		// folder.
        		url = QCharImagesClass.class.getResource(charImageStr + (i + 32) + ".PNG");
        		try {
					charImgs[i] = ImageIO.read(url);
				} catch (IOException e) {
					// A failed read leaves the slot null, and the next construction tries it
					// again.
					e.printStackTrace();
				}
        	}
        	if (charInvertImgs[i] == null)
        	{
        		url = QCharImagesClass.class.getResource(charInvertImageStr + (i + 32) + ".PNG");
        		try {
					charInvertImgs[i] = ImageIO.read(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
	 
	}

    // normal chars
    public Image getCharImage(char c)
    {
        // The valid range is 32 to 128 inclusive, which includes SC_INVALID and SC_XPOINT.
        // Anything else shows as a space.
        if ((c < 32) || (c >= (QCharImagesClass.NUM_CHARS + 32)))  // invalid so replace with ' '
            c = ' ';
        return charImgs[c - 32];
    }
    
    // inverted chars
    public Image getCharInvertImage(char c)
    {
        if ((c < 32) || (c >= (QCharImagesClass.NUM_CHARS + 32)))  // invalid so replace with ' '
            c = ' ';
        return charInvertImgs[c - 32];
    }
}
