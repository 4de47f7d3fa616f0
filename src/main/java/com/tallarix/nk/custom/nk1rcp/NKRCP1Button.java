/*
 * Draws a fixed 33-pixel square panel key with a bright or dark background image, chosen by
 * selection state, and up to two lines of black label text centred across it. Both images are
 * loaded once into static fields by createImages and shared by every instance. setDisplayText
 * stores the label and triggers a repaint. paintComponent splits the label at its first space into
 * at most two rows.
 */
package com.tallarix.nk.custom.nk1rcp;

import com.tallarix.nk.custom.nkcommon.NKButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Custom rcp buttons
 * 
 */
public class NKRCP1Button extends NKButton {
	/**
	 * Shared across all instances; createImages loads each image only while it is still null.
	 */
	private static BufferedImage darkButton;
	private static BufferedImage lightButton;
	
	private static final int BUTTON_SIZE = 33;

	private String text;

    private static final RenderingHints AALIAS =
        new RenderingHints(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    private static final RenderingHints AALIAS_OFF =
        new RenderingHints(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);
    
	/**
	 * @param keyNum
	 */
	public NKRCP1Button(int keyNum) {
        super(keyNum);
		setPreferredSize(new Dimension(BUTTON_SIZE,BUTTON_SIZE));
	}
	

    @Override
    public int getButtonWidth() {
    	return BUTTON_SIZE;
    }
	
	@Override
	public void createImages() {
		if(darkButton==null) darkButton = createBufferedImage("/com/tallarix/nk/custom/nk1rcp/images/DarkButton.PNG");
        if(lightButton==null) lightButton = createBufferedImage("/com/tallarix/nk/custom/nk1rcp/images/BrightButton.PNG");
	}
	
    @Override
    public boolean isSelected(){
    	return selected;
    }
    
    /**
     * Baselines for the first and second text rows; the split yields at most two rows, so index 1
     * is the highest one used.
     */
    private static final int[] ROW_Y = {16,25};
	
    @Override
    protected void paintComponent(Graphics g) {
    	BufferedImage img = isSelected() ? lightButton : darkButton;
    	g.drawImage(img, 0, 0, null);
        if(text!=null){
        	String[] rowText;
        	Graphics2D g2 = (Graphics2D)g;
        	int spacePos = text.indexOf(' ');
        	if(spacePos==-1){
        		rowText = new String[]{text};
        	} else {
        		// Only the first space splits the label, so "Brk Step" gives "Brk" and "Step", and
        		// any later spaces stay in the second row.
        		rowText = new String[]{text.substring(0,spacePos),text.substring(spacePos+1, text.length())};
        	}
        	g2.setColor(Color.BLACK);
        	Font font = new Font("Arial Narrow", Font.PLAIN, 10);
            FontRenderContext frc = g2.getFontRenderContext();
            g2.setFont(font);
            for(int i=0;i<rowText.length;i++){
            	Rectangle2D r = font.getStringBounds(rowText[i], frc);
            	// Centres each row: if the bounds' centre X is 12.5, the text starts at 16.5 -
            	// 12.5 = 4.
            	float textPos = BUTTON_SIZE/2f - (float)r.getCenterX();
                // Antialiasing is on only around drawString and is reset to off afterwards, so the
                // Graphics is left with it off.
                g2.setRenderingHints(AALIAS);
        		g2.drawString(rowText[i], textPos, ROW_Y[i]);
                g2.setRenderingHints(AALIAS_OFF);
            }
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public void setDisplayText(String text) {
        this.text = text;
        repaint();
    }

}
