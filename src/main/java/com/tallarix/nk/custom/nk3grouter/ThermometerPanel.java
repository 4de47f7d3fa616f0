/*
 * Draws a thermometer: a colored bulb and bar under a transparent overlay image, with the reading
 * in °C printed over the bulb. The overlay is loaded once from the classpath and fixes the
 * preferred size. setTemp stores a reading and repaints, and paintComponent works out the bar
 * height and color from it.
 */
package com.tallarix.nk.custom.nk3grouter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ThermometerPanel extends JPanel {

    private BufferedImage bgImage;
    private String imagePath = "/com/tallarix/nk/custom/nk3grouter/images/therm_overlay.png";
    private int temp;
    /**
     * Pixel rows for the bar top: MIN is the top at 20 °C, and each degree above moves it about
     * 0.74 px up toward MAX.
     */
    static final int MAX = 5;
    static final int MIN = 64;
    static final int THICK = 20;

    public ThermometerPanel() {
        // setup image stuff
        createImage();
        // Starts with a random reading from 0 to 79.
        setTemp((int) (Math.random() * 80));
    }

    private void createImage() {
        if (bgImage == null) {
            bgImage = createBufferedImage(imagePath);
            setPreferredSize(new Dimension(bgImage.getWidth(), bgImage.getHeight()));
        }
    }

    private BufferedImage createBufferedImage(String iconPath) {
        URL url = getClass().getResource(iconPath);

        // ImageIcon waits for the image to load, so its width and height are known when the buffer
        // is sized.
        ImageIcon icon = new ImageIcon(url);
        BufferedImage retVal = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = retVal.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);
        g.dispose();
        return retVal;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // A reading of zero or below draws nothing over the background.
        if (temp > 0) {
            // Below 45 green, 45 to 59 yellow, 60 to 69 orange, 70 and up red.
            if (getTemp() < 45) {
                g2.setColor(Color.GREEN);
            } else if (getTemp() < 60) {
                g2.setColor(Color.YELLOW);
            } else if (getTemp() < 70) {
                g2.setColor(Color.ORANGE);
            } else {
                g2.setColor(Color.RED);
            }
            // The bulb is a circle as wide as the panel, sitting at its bottom.
            g2.fillOval(1, getHeight() - getWidth() + 1, getWidth() - 1, getWidth() - 1);
            // For 60 °C: 59 / 80 * 40 = 29.5, cut to 29, so the bar starts at y = 35 and is 64 -
            // 35 + 5 = 34 px tall.
            int barH = MIN - (int) ((MIN - MAX) / 80f * (getTemp() - 20));
            g2.fillRect(10, barH, 20, MIN - barH + 5);
            // The overlay is drawn after the fills so it lies over them.
            g2.drawImage(bgImage, 0, 0, this);
            g2.setColor(Color.BLACK);
            g2.drawString(getTemp() + "°"+"C", getWidth() / 4.0f, getHeight() - getWidth() / 3.0f);
        }
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
        this.repaint();
    }
}
