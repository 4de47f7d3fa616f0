package com.tallarix.nk.custom.nk3grouter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This class shows the NK3G router images.
 */
public class NK3GRouterBackground extends JPanel {

    /**
     * Buffered images.
     */
    //NK3G
    private static BufferedImage bgImage; //The NK3G router background
    private static BufferedImage inputCardImage; //The input card
    private static BufferedImage outputCardImage; //The output card
    private static BufferedImage matrixCardImage; //The matrix card
    private static BufferedImage psuTopImage; //The top PSU
    private static BufferedImage psuBottomImage; //The bottom PSU
    private static BufferedImage ledGlowImage; //The LED Glow to indicate signal presence
    private static BufferedImage cpuCardImage;

    private static BufferedImage hoverImage; //The hover image marking the selected output slot
    private static BufferedImage hoverHighImage; //The fully selected hover over image to indicate slot is selected
    private static BufferedImage matrixGlowLeft; //The matrix left side glow
    private static BufferedImage matrixGlowRight; //The matrix right side glow
    private static BufferedImage hoverHighPSUImage;

    /**
     * The currently selected slots.
     */
    private int outputSlot = 3; //currently selected output slot
    private int inputSlot = 2; //currently selected input slot
    private int matrixSlot = 1; //currently selected matrix slot

    private int moOutputSlot; //used for mouse overs while another slot is selected
    private int moInputSlot; //used for mouse overs while another slot is selected
    private int moMatrixSlot; //used for mouse overs while another slot is selected

    /**
     * This is the path to find the backgrounds images.
     */
    private static final String imagePath = "/com/tallarix/nk/custom/nk3grouter/images/";

    /**
     * This is the data about the card cages etc.
     */
    private RouterData data;

    /**
     * This is the shadow offset from drawing the image through out the card
     * files. It allows a gap for the shadow gradient to be drawn into.
     */
    private static final int SHADOW_SIZE = 0;

    /**
     * These are the offset coordinates of the I/O cards relative to the window.
     */
    public static final int IO_X_OFFSET = 66;

    public static final int OUTPUT_Y_OFFSET = 413;
    public static final int INPUT_Y_OFFSET = 22;

    /**
     * Sizes and spacing of the I/O cards and the matrix cards.
     */
    public static final int IO_CARD_WIDTH = 15;
    public static final float IO_CARD_SPACE = 22.35f;

    public static final int IO_CARD_HEIGHT = 230;

    public static final int MATRIX_X_OFFSET = 64;
    public static final int MATRIX_Y_OFFSET = 296;
    public static final int MATRIX_SPACE = 53;
    public static final int MATRIX_WIDTH = 594;
    public static final int MATRIX_HEIGHT = 40;

    /**
     * These are the offset coordinates of the PSUs relative to the window.
     */
    public static final int PSU_TOP_X_OFFSET = 600;
    public static final int PSU_BOT_X_OFFSET = 589;

    /**
     * The color of the green PCB.
     */
    public static final Color PCB_LIGHT_GREEN = new Color(0x3E, 0x8D, 0x3A, 0xFF);
    public static final Color PCB_DARK_GREEN = new Color(0x12, 0x61, 0x0E, 0xFF);

    /**
     * The color of the dark red I/O cards and matrix cards.
     */
    public static final Color CARD_LIGHT_RED = new Color(0xA2, 0x00, 0x00);
    public static final Color CARD_DARK_RED = new Color(0x72, 0x06, 0x00);

    /**
     * The blue highlight color.
     */
    public static final Color HIGHLIGHT_BLUE = new Color(0, 196, 231);

    /**
     * The width of the router background image.
     */
    public static final int WIDTH = 717;

    /**
     * The height of the router background image.
     */
    public static final int HEIGHT = 664;

    /**
     * Antialiasing rendering hint used when drawing the cards.
     */
    private static final RenderingHints AALIAS = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

    /**
     * The Y offset for the input line indicators.
     */
    public static final int INPUT_LINE_OFFSET = 6;

    /**
     * The Y offset for the output line indicators.
     */
    public static final int OUTPUT_LINE_OFFSET = 659;

    /**
     * Creates the images for the NK3G router.
     */
    public NK3GRouterBackground(RouterData data) {
        this.data = data;

        //Start off with the first slots selected
        setOutputSlot(0);
        setInputSlot(0);
        setMatrixSlot(0);

        setPreferredSize(new Dimension(WIDTH, HEIGHT));
        // Moves and drags both pass click=false, so they only change the mouse-over slots and
        // never the selection.
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent me) {
                setSlotFromCoords(me.getX(), me.getY(), false);
                repaint();
            }

            @Override
            public void mouseMoved(MouseEvent me) {
                setSlotFromCoords(me.getX(), me.getY(), false);
                repaint();
            }
        });
    }

    /**
     * Builds the images once and shares them between all instances; bgImage being non-null is what
     * marks them as built.
     */
    public static void createImage() {

        if (bgImage == null) {
            // Create and draw the overall router background
            BufferedImage pictureImage = createBufferedImage(imagePath + "router_bg.png");

            bgImage = pictureImage;
            Graphics2D g = (Graphics2D) bgImage.getGraphics();
            g.drawImage(pictureImage, 0, 0, null);

            // All three card images are 11x215 with an alpha channel, so anything outside the PCB
            // strip, handle and LEDs stays transparent.
            inputCardImage = new BufferedImage(11, 215, BufferedImage.TYPE_4BYTE_ABGR);
            outputCardImage = new BufferedImage(11, 215, BufferedImage.TYPE_4BYTE_ABGR);
            cpuCardImage = new BufferedImage(11, 215, BufferedImage.TYPE_4BYTE_ABGR);

            Graphics2D g2 = (Graphics2D) inputCardImage.getGraphics();

            //Draw the PCB in the I/O
            g2.addRenderingHints(AALIAS);
            g2.setPaint(PCB_LIGHT_GREEN);
            g2.fillRect(5, 0, 3, 214);
            g2.setPaint(PCB_DARK_GREEN);
            Composite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f);
            g2.setComposite(alpha);
            g2.setStroke(new BasicStroke(1.5f));
            g2.drawRect(5, 0, 3, 214);

            // The output and CPU images copy the bare PCB before the handle and LEDs are added,
            // because those sit at different heights on each card type.
            g2 = (Graphics2D) outputCardImage.getGraphics();
            g2.drawImage(inputCardImage, 0, 0, null);
            
            g2 = (Graphics2D) cpuCardImage.getGraphics();
            g2.drawImage(inputCardImage, 0, 0, null);

            // The 9x59 image leaves one pixel beyond the 8x58 rounded rectangle for the 1.5 px
            // outline.
            BufferedImage handleImage = new BufferedImage(9, 59, BufferedImage.TYPE_4BYTE_ABGR);
            g2 = (Graphics2D) handleImage.getGraphics();
            g2.setPaint(CARD_LIGHT_RED);

            g2.fillRoundRect(0, 0, 8, 58, 4, 4);

            alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f);
            g2.setComposite(alpha);
            g2.setStroke(new BasicStroke(1.5f));
            g2.setPaint(CARD_DARK_RED);
            g2.drawRoundRect(0, 0, 8, 58, 4, 4);
            g2 = (Graphics2D) inputCardImage.getGraphics();
            // The handle goes near the top of the input and CPU cards (y 6) and near the bottom of
            // the output card (y 150).
            g2.drawImage(handleImage, 3, 6, null);

            g2 = (Graphics2D) cpuCardImage.getGraphics();
            g2.drawImage(handleImage, 3, 6, null);
            
            g2 = (Graphics2D) outputCardImage.getGraphics();
            g2.drawImage(handleImage, 3, 150, null);

            // This is a strip of eight LEDs on an 8 px pitch. The last one starts at y 56 and its
            // outline ends at 62, inside the 64 px height.
            BufferedImage ledImage = new BufferedImage(4, 64, BufferedImage.TYPE_4BYTE_ABGR);

            g2 = (Graphics2D) ledImage.getGraphics();
            for (int i = 0; i < 8; ++i) {
                // This reuses the 0.7 composite from the handle outline.
                g2.setComposite(alpha);
                g2.setPaint(Color.LIGHT_GRAY);
                g2.fillRect(1, 1 + i * 8, 3, 5);
                g2.setStroke(new BasicStroke(1));
                g2.setPaint(Color.GRAY);
                g2.drawRect(0, 0 + i * 8, 4, 6);
            }

            g2 = (Graphics2D) inputCardImage.getGraphics();
            // Input LEDs sit low on the card and output LEDs sit high. The CPU card gets no LED
            // strip.
            g2.drawImage(ledImage, 8, 129, null);

            g2 = (Graphics2D) outputCardImage.getGraphics();
            g2.drawImage(ledImage, 8, 19, null);

            hoverImage = createBufferedImage(imagePath + "hover_blue_low.png");
            hoverHighImage = createBufferedImage(imagePath + "hover_blue_high.png");
            hoverHighPSUImage = createBufferedImage(imagePath + "hover_blue_high_psu.png");

            matrixCardImage = createBufferedImage(imagePath + "matrix_card.png");
            psuTopImage = createBufferedImage(imagePath + "psu_top.png");
            psuBottomImage = createBufferedImage(imagePath + "psu_bottom.png");
            ledGlowImage = createBufferedImage(imagePath + "led_glow.png");
            matrixGlowLeft = createBufferedImage(imagePath + "matrix_hover_left.png");
            matrixGlowRight = createBufferedImage(imagePath + "matrix_hover_right.png");
        }
    }

    /**
     * Creates a properly formatted buffered image from one of the image
     * resources, using the 4 byte ABGR type.
     *
     * @param iconPath It is of type String and is the path to the image needing
     * to be buffered
     * @return A buffered image
     */
    private static BufferedImage createBufferedImage(String iconPath) {
        URL url;

        ImageIcon icon;

        BufferedImage retVal;

        // getResource returns null when the image is not on the classpath.
        url = NK3GRouterBackground.class.getResource(iconPath);

        icon = new ImageIcon(url);

        // Every resource is copied into TYPE_4BYTE_ABGR, so all images share one alpha-capable
        // format.
        retVal = new BufferedImage(
                icon.getIconWidth(),
                icon.getIconHeight(),
                BufferedImage.TYPE_4BYTE_ABGR
        );

        Graphics2D g = retVal.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);

        return retVal;
    }

    /**
     * Set current slot based on x, y coord. When the mouse was clicked this
     * updates the selected slots, otherwise the mouse over slots.
     *
     * @param x The x coordinate of the mouse.
     * @param y The y coordinate of the mouse.
     * @param click If the user clicked the mouse on the image.
     */
    public void setSlotFromCoords(int x, int y, boolean click) {
        // This is the left edge used for hit testing. It differs from IO_X_OFFSET (66), which is
        // used for drawing.
        int io_click_offset = 63;

        // Clearing the mouse-over slots first means a point outside every band leaves no slot
        // hovered. The three y bands do not overlap, so at most one slot is set per call.
        setMoInputSlot(-1);
        setMoOutputSlot(-1);
        setMoMatrixSlot(-1);

        if (y > INPUT_Y_OFFSET && y < INPUT_Y_OFFSET + IO_CARD_HEIGHT) {
            // For example, x 200 gives (200 - 63) / 22.35 = 6.13, which is slot 6. The cast
            // truncates toward zero, so x from 41 to 63 also gives slot 0.
            int slot = (int) ((x - io_click_offset) / IO_CARD_SPACE);

            if (slot < 0) {
                slot = 0;
            }
            // Input slots 24 to 27 fold onto 22, the PSU position. Slot 23 and slots from 28 up
            // are left as they are, and setInputSlot ignores them.
            if (slot >= 24 && slot < 28) {
                slot = 22;
            }

            if (click) {
                setInputSlot(slot);
            } else {
                // Mouse-over values are not range checked, so a hover slot can be 18, 23 or
                // higher.
                setMoInputSlot(slot);
            }
        }

        if (y > MATRIX_Y_OFFSET && y < MATRIX_Y_OFFSET + MATRIX_SPACE * 2) {
            // Inside the band y runs from 297 to 401, which gives only 0 or 1. For example, y 348
            // gives 52 / 53 = 0 and y 349 gives 1.
            int slot = (y - MATRIX_Y_OFFSET) / MATRIX_SPACE;

            if (slot < 0) {
                slot = 0;
            }
            if (click) {
                setMatrixSlot(slot);
            } else {
                setMoMatrixSlot(slot);
            }

        }

        if (y > OUTPUT_Y_OFFSET && y < OUTPUT_Y_OFFSET + IO_CARD_HEIGHT) {
            int slot = (int) ((x - io_click_offset) / IO_CARD_SPACE);

            if (slot < 0) {
                slot = 0;
            }

            // For outputs, 23 to 27 fold onto 22. setOutputSlot drops anything above 22.
            if (slot >= 23 && slot < 28) {
                slot = 22;
            }

            if (click) {
                setOutputSlot(slot);
            } else {
                setMoOutputSlot(slot);
            }
        }
    }

    /**
     * Whether to draw the card that has alpha component for a detected/undetected card.
     *
     * @param g2 The Graphics2D instance to deal with
     * @param full True if full alpha and false otherwise.
     */
    private void setAlpha(Graphics2D g2, boolean full) {
        Composite alpha;
        if (full) {
            alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
        } else {
            alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
        }

        g2.setComposite(alpha);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Images are built lazily on the first paint.
        createImage();

        Graphics2D g2 = (Graphics2D) g;

        //Draws the router image and details
        g.drawImage(bgImage, 0, 0, this);

        // Slots below 22 are card columns. For example, slot 3 gives (int)(66 + 3 * 22.35) - 21 =
        // 112. Slot 22 uses the fixed PSU highlight.
        if (getInputSlot() < 22) {
            g.drawImage(hoverHighImage, (int) (IO_X_OFFSET + getInputSlot() * IO_CARD_SPACE) - (IO_CARD_WIDTH + 6), INPUT_LINE_OFFSET, null);
        } else {
            g.drawImage(hoverHighPSUImage, 642, INPUT_LINE_OFFSET, null);
        }

        if (getOutputSlot() < 22) {
            g.drawImage(hoverImage, (int) (IO_X_OFFSET + getOutputSlot() * IO_CARD_SPACE) - (IO_CARD_WIDTH + 6), 575, null);
        } else {
            g.drawImage(hoverImage, 568, 575, null);
        }

        // The glow row follows the matrix slot: 296 + 53 * slot, lifted 6 px.
        g.drawImage(matrixGlowLeft, 44, MATRIX_Y_OFFSET + MATRIX_SPACE * getMatrixSlot() - 6, null);

        g.drawImage(matrixGlowRight, 545, MATRIX_Y_OFFSET + MATRIX_SPACE * getMatrixSlot() - 6, null);

        //Draw information on the cards if they exist

        //Set alpha
        Composite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
        g2.setComposite(alpha);

        //For each slot
        for (int i = 0; i < 22; ++i) {
            if (i < 18) {
                // A present card is drawn opaque with dark grey text. An absent card is drawn at
                // 0.2 alpha with grey text.
                if (data.getInputCardDetails(i).isPresent()) {
                    setAlpha(g2, true);
                    g2.drawImage(inputCardImage, (int) (IO_X_OFFSET + i * IO_CARD_SPACE) - 1, 30, null); //Draw I/O

                    for (int bit = 0; bit < 8; ++bit) {
                        // Bit n of the signal mask (n = 0 to 7) lights LED n, 8 px further down
                        // per bit.
                        if ((data.getInputCardDetails(i).getSignalPresent() & (1 << bit)) != 0) {
                            g2.drawImage(ledGlowImage, (int) (IO_X_OFFSET + i * IO_CARD_SPACE) - 1 + 8, 157 + (bit * 8), null);
                        }
                    }

                    g2.setColor(Color.DARK_GRAY);
                } else {
                    setAlpha(g2, false);
                    g2.drawImage(inputCardImage, (int) (IO_X_OFFSET + i * IO_CARD_SPACE) - 1, 30, null); //Draw I/O
                    g2.setColor(Color.GRAY);
                }

                // The label is always drawn opaque, whether or not the card is present.
                setAlpha(g2, true);

                int textOffset = (int) (IO_X_OFFSET + i * IO_CARD_SPACE) + 2;

                // Single-digit labels (1 to 9) are nudged 2 px right.
                if (i < 9) {
                    textOffset += 2;
                }
                g2.drawString((i + 1) + "", textOffset, 20);
            }
            else if (i >= 20 && i < 22) {
                int cpuSlot = i - 20;
                if (data.getCPUCardDetails(cpuSlot).isPresent()) {
                    setAlpha(g2, true);
                    g2.drawImage(cpuCardImage, (int) (IO_X_OFFSET + i * IO_CARD_SPACE) - 1, 30, null); //Draw I/O
                    g2.setColor(Color.DARK_GRAY);

                } else {
                    setAlpha(g2, false);
                    g2.drawImage(cpuCardImage, (int) (IO_X_OFFSET + i * IO_CARD_SPACE) - 1, 30, null); //Draw I/O
                    g2.setColor(Color.GRAY);
                }

                setAlpha(g2, true);

                int textOffset = (int) (IO_X_OFFSET + i * IO_CARD_SPACE);

                if (cpuSlot == 0) {
                    g2.drawString("CPU-A", textOffset - 14, 20);
                } else {
                    g2.drawString("CPU-B", textOffset, 20);
                }
            }

            if (i < 22) {
                if (data.getOutputCardDetails(i).isPresent()) {
                    setAlpha(g2, true);

                    // g and g2 are the same object, so the composite set through g2 applies here
                    // too.
                    g.drawImage(outputCardImage, (int) (IO_X_OFFSET + i * IO_CARD_SPACE) - 1, 421, null);

                    for (int bit = 0; bit < 8; ++bit) {
                        // Bit n of the locked mask lights LED n on the output card.
                        if ((data.getOutputCardDetails(i).getLocked() & (1 << bit)) != 0) {
                            g2.drawImage(ledGlowImage, (int) (IO_X_OFFSET + i * IO_CARD_SPACE) - 1 + 8, 438 + (bit * 8), null);
                        }
                    }

                    g2.setColor(Color.DARK_GRAY);
                } else {
                    setAlpha(g2, false);

                    g.drawImage(outputCardImage, (int) (IO_X_OFFSET + i * IO_CARD_SPACE) - 1, 421, null);

                    g2.setColor(Color.GRAY);

                    setAlpha(g2, true);
                }

                int textOffset = (int) (IO_X_OFFSET + i * IO_CARD_SPACE) + 2;

                String num = (i + 1) + "";

                if (i < 9) {
                    textOffset += 2;
                }

                // Columns 18 to 21 are labelled 15D to 18D, shifted 4 px left for the longer text.
                if (i > 17) {
                    num = (i - 3) + "D";
                    textOffset -= 4;
                }

                g2.drawString(num, textOffset, 655);
            }

            if (i < 2) {
                if (data.getMatrixCardDetails(i).isPresent()) {
                    setAlpha(g2, true);
                    g.drawImage(matrixCardImage, 74, MATRIX_Y_OFFSET + MATRIX_SPACE * i, null);
                } else {
                    setAlpha(g2, false);
                    g.drawImage(matrixCardImage, 74, MATRIX_Y_OFFSET + MATRIX_SPACE * i, null);
                }
            }
        }

        // A PSU is drawn opaque only when it is both present and alarm enabled. Otherwise it is
        // drawn at 0.15 alpha.
        if (data.getPSUDetails(0).isPresent() && data.getPSUDetails(0).isAlarmEnabled()) {
            alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
            g2.setComposite(alpha);
            g.drawImage(psuTopImage, PSU_TOP_X_OFFSET, 30, null);
        } else {
            alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.15f);
            g2.setComposite(alpha);
            g.drawImage(psuTopImage, PSU_TOP_X_OFFSET, 30, null);
        }

        if (data.getPSUDetails(1).isPresent() && data.getPSUDetails(1).isAlarmEnabled()) {
            alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
            g2.setComposite(alpha);
            g.drawImage(psuBottomImage, PSU_BOT_X_OFFSET, 421, null);
        } else {
            alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.15f);
            g2.setComposite(alpha);
            g.drawImage(psuBottomImage, PSU_BOT_X_OFFSET, 421, null);
        }
    }

    /**
     * @return Returns the outputSlot.
     */
    public int getOutputSlot() {
        return outputSlot;
    }

    /**
     * @param outputSlot The outputSlot to set.
     */
    public void setOutputSlot(int outputSlot) {
        // Only an upper bound is checked. 22 selects the PSU position.
        if (outputSlot <= 22) {
            this.outputSlot = outputSlot;
        }
    }

    /**
     * @return Returns the inputSlot.
     */
    public int getInputSlot() {
        return inputSlot;
    }

    /**
     * @param inputSlot The inputSlot to set.
     */
    public void setInputSlot(int inputSlot) {
        // 18 and 19 have no input card, so they leave the selection unchanged. 20 and 21 are the
        // CPU columns and 22 is the PSU.
        if (inputSlot < 18) {
            this.inputSlot = inputSlot;
        } else if (inputSlot >= 20 && inputSlot <= 22) {
            this.inputSlot = inputSlot;
        }
    }

    /**
     * @return Returns currently selected matrix slot.
     */
    public int getMatrixSlot() {
        return matrixSlot;
    }

    /**
     * @param matrixSlot The matrixSlot to set.
     */
    public void setMatrixSlot(int matrixSlot) {
        // Only matrix slots 0 and 1 exist.
        if (matrixSlot < 2) {
            this.matrixSlot = matrixSlot;
        }
    }

    /**
     * @param moOutputSlot The moOutputSlot to set.
     */
    public void setMoOutputSlot(int moOutputSlot) {
        this.moOutputSlot = moOutputSlot;
    }

    /**
     * @param moInputSlot The moInputSlot to set.
     */
    public void setMoInputSlot(int moInputSlot) {
        this.moInputSlot = moInputSlot;
    }

    /**
     * @param moMatrixSlot the moMatrixSlot to set
     */
    public void setMoMatrixSlot(int moMatrixSlot) {
        this.moMatrixSlot = moMatrixSlot;
    }
}
