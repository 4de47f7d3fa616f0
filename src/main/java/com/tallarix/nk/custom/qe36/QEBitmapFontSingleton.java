/*
 * Loads the 6x12 BDF bitmap font from the classpath once and hands the same BitmapFont to every
 * caller. The holder class delays loading until the first getInstance call, and JVM class
 * initialization makes that single load thread-safe.
 */
package com.tallarix.nk.custom.qe36;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * creates a single instance of the font to be shared by the controls.
 *
 */
public class QEBitmapFontSingleton {
	
	private BitmapFont font;

    private QEBitmapFontSingleton(){
    	String fontPath = "/com/tallarix/nk/custom/qe36/fonts/6x12.bdf"; 	
    		
    	URL url = getClass().getResource(fontPath); 
    	
    	InputStream stream = null;
    	try {
			stream = url.openStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	font = new BitmapFont(stream);
    }

    private static class SingletonHelper{
        private static final QEBitmapFontSingleton INSTANCE = new QEBitmapFontSingleton();
    }

    public static QEBitmapFontSingleton getInstance(){
        return SingletonHelper.INSTANCE;
    }
    
    public BitmapFont getFont() {
    	return font;
    }

}
