/*
 * Base for drawn panel buttons. It keeps a button's size, selection flag, mode, number, type and
 * one assignment value per shift, and it offers image helpers and anti-aliasing hints for subclass
 * painting. Subclasses hook in through createImages, which the constructor calls, and through
 * setDisplayText; both are empty here. setSelected repaints so the new state shows at once, while
 * the other setters only store values.
 */
package com.tallarix.nk.custom.nkcommon;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public abstract class NKButton extends JPanel {
    private static final long serialVersionUID = -1677447699700799287L;
    
    protected int buttonHeight;
    protected int buttonWidth;
    protected boolean selected = false;
    protected int mode;
    private int num;
    
    // Title shown in the editor; defaults to "Key <num + 1>" when unset.
    private String editorTitleText;
   
    /**
     * The number of shifts that data can be set/fetched with.
     */
    public static final int NUM_SHIFTS = 3;
    private int[] assignValues = new int[NKButton.NUM_SHIFTS];
    
    private NKButtonLayoutPanel.ButtonType type = NKButtonLayoutPanel.ButtonType.Standard;
    
    protected static final RenderingHints AALIAS =
            new RenderingHints(RenderingHints.KEY_ANTIALIASING, 
                               RenderingHints.VALUE_ANTIALIAS_ON);
    protected static final RenderingHints AALIAS_OFF =
            new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_OFF);

    public NKButton(int num) {
        // createImages runs before num is assigned, so a subclass override sees num as 0 at this
        // point.
        createImages();
        this.num = num;
    }
    
    protected void createImages() {
        
    }
    
    /**
     * Keeps printable ASCII from 32 to 126 and replaces each other code point with one '~'.
     * Because the loop walks by code point, a surrogate pair such as an emoji becomes a single
     * '~', not two.
     */
    public String stripUnicodeCharPoints(String utf16Str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < utf16Str.length();) {
            int cp = utf16Str.codePointAt(i);
            if (cp >=32 && cp <=126) {
                 sb.append((char)cp);
            }
            else {
                 sb.append('~');
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
    
    protected BufferedImage createBufferedImage(int width, int height) {
        return new BufferedImage(width, height,
                                 BufferedImage.TYPE_4BYTE_ABGR);
    }
    
    /**
     * Draws the resource icon into a new ABGR image of the icon's size, giving subclasses an image
     * they can paint onto or composite.
     */
    protected BufferedImage createBufferedImage(String iconPath) {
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
    }
    
    public void setDisplayText(String text) {
        
    }
       
    public int getButtonHeight() {
        return buttonHeight;
    }

    public void setButtonHeight(int buttonHeight) {
        this.buttonHeight = buttonHeight;
    }        

    public int getButtonWidth() {
        return buttonWidth;
    }

    public void setButtonWidth(int buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        
        repaint();
    }
    
    public int getMode() {
        return mode;
    }
    
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int[] getAssignValues() {
        // Returns the stored array itself, so writing to it changes this button's values.
        return assignValues;
    }

    public void setAssignValues(int[] assignValues) {
        // Copies at most NUM_SHIFTS values and fills the rest with zeros, so {7} becomes {7, 0, 0}
        // and any extra entries are ignored.
        for (int i = 0; i < NKButton.NUM_SHIFTS; i++) {
            if (i < assignValues.length) {
                this.assignValues[i] = assignValues[i];
            }
            else {
                this.assignValues[i] = 0;
            }
        }
    }
    
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getEditorTitleText() {
        // Setting the title back to null restores the default.
        if (editorTitleText == null) {
            return "Key " + (num+1);
        }
        return editorTitleText;
    }

    public void setEditorTitleText(String editorTitleText) {
        this.editorTitleText = editorTitleText;
    }

    public NKButtonLayoutPanel.ButtonType getType() {
        return type;
    }

    public void setType(NKButtonLayoutPanel.ButtonType type) {
        this.type = type;
    }
}
