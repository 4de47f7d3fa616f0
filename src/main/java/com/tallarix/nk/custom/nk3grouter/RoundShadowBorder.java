/*
 * Paints a rounded, blue-outlined white panel with a drop shadow as a Swing border, caching the
 * composed picture in one image. paintBorder rebuilds that image only when the painted width or
 * height changes, so repeated repaints at one size cost a single drawImage. getBorderInsets
 * reserves room on the right and bottom that matches the strip paintBorder leaves for the shadow.
 */
package com.tallarix.nk.custom.nk3grouter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.border.AbstractBorder;

import org.jdesktop.swingx.graphics.ShadowRenderer;

public class RoundShadowBorder
        extends AbstractBorder {

    private static final RenderingHints AALIAS;
    private static final RenderingHints AALIAS_OFF;

    static {
        AALIAS = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        AALIAS_OFF = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private Color topColor = null;
    private Color bottomColor = null;
    private int topSize = 8;
    private int shadowSize = 6;

    private BufferedImage borderImage;

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The image is built on the first paint and reused afterwards, until the width or height
        // changes.
        if (borderImage == null || borderImage.getWidth() != width || borderImage.getHeight() != height) {
            // ABGR images keep the corners and shadow area transparent, which is why
            // isBorderOpaque returns false.
            borderImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);

            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g2 = (Graphics2D) img.getGraphics();
            g2.addRenderingHints(AALIAS);

            g2.setPaint(Color.WHITE);
            // The shape is shrunk by shadowSize plus margins. For width 100 the fill starts at x 2
            // and runs 90 pixels to 92, leaving 8 pixels on the right for the shadow.
            g2.fillRoundRect(2, 2, width - shadowSize - 4, height - shadowSize - 4, 8, 8);

            g2.setPaint(NK3GRouterBackground.HIGHLIGHT_BLUE.darker());
            g2.setStroke(new BasicStroke(4f));
            g2.drawRoundRect(2, 2, width - shadowSize - 4, height - shadowSize - 4, 12, 12);

            g2.setPaint(NK3GRouterBackground.HIGHLIGHT_BLUE);
            g2.setStroke(new BasicStroke(2f));
            // The inner 2-pixel line sits one pixel inside the 4-pixel outer line: at width 100 it
            // spans 3 to 91, within the outer 2 to 92.
            g2.drawRoundRect(3, 3, width - shadowSize - 6, height - shadowSize - 6, 8, 8);

            g2.addRenderingHints(AALIAS_OFF);
            ShadowRenderer shadow = new ShadowRenderer();
            // The renderer's size is half of shadowSize, which is 3 pixels for the default of 6.
            shadow.setSize(shadowSize / 2);
            BufferedImage shadowImg = shadow.createShadow(img);

            Graphics big = borderImage.getGraphics();
            // The shadow is drawn first so the panel image covers it and only the offset fringe
            // shows.
            big.drawImage(shadowImg, 0, 0, null);
            big.drawImage(img, 0, 0, null);
        }
        g.drawImage(borderImage, 0, 0, null);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Right and bottom insets are shadowSize + 5, which is 11 for the default, so content
        // stays clear of the shadow strip.
        return new Insets(5, 5, shadowSize + 5, shadowSize + 5);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
