/*
 * Draws a classpath image centred in a panel. The constructor loads the image once and sets the
 * preferred size to the image size. paintComponent then places the image using getOffsetX and
 * getOffsetY, so it stays centred however the layout resizes the panel.
 */
package com.tallarix.nk.custom.nkcommon;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class NKBackground extends JPanel {
    private String imagePath;
    private BufferedImage bgImage;
    private int imageWidth = 0;
    private int imageHeight = 0;
    
    public NKBackground(String imagePath) {
        this.imagePath = imagePath;
        
        createImage();
    }
    
    private void createImage() {
        // The null check stops the image from being loaded a second time if this is called again.
        if (bgImage == null) {
            bgImage = createBufferedImage(imagePath);
            setPreferredSize(new Dimension(bgImage.getWidth(), bgImage.getHeight()));
            imageWidth = bgImage.getWidth();
            imageHeight = bgImage.getHeight();
        }
    }
    
    private BufferedImage createBufferedImage(String iconPath) {
        ImageIcon icon = new ImageIcon(getClass().getResource(iconPath));
        BufferedImage retVal = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), 
                                                 BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = retVal.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null); 
        
        return retVal;
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        int myWidth = getWidth();
        int myHeight = getHeight();
        if (myWidth > 0 || myHeight > 0) {
            g.drawImage(bgImage, getOffsetX(), getOffsetY(), this);
        }
    }
    
    public int getOffsetX() {
        // The offset is half the spare width: an 800-pixel panel and a 600-pixel image give 100,
        // while a narrower panel gives a negative offset that crops both sides equally.
        return (this.getWidth() - imageWidth) / 2;
    }
    
    public int getOffsetY() {
        return (this.getHeight() - imageHeight) / 2;
    }
}
