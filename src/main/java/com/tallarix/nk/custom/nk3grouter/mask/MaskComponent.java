/*
 * Draws a grid of numbered toggle squares, one per bit of an int mask, and lets the user select
 * them with the mouse. The whole grid is rendered into a cached image that paintComponent copies
 * to the screen, while hover outlines and single-square changes are drawn both into that image and
 * straight onto the component. Press notes the square and the state a drag will apply. A drag
 * paints squares or moves a single choice, and release either reports the drag or toggles the
 * clicked square, then fires a ChangeEvent. setSelection replaces the mask without notifying
 * listeners.
 */
package com.tallarix.nk.custom.nk3grouter.mask;

import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.SquareButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class MaskComponent extends JComponent {

    private int size;
    private static final RenderingHints AALIAS = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
    /**
     * One event with this component as source, made on first use and reused for every later
     * notification.
     */
    private ChangeEvent changeEvent = null;
    private EventListenerList listenerList = new EventListenerList();
    private Color focusColor;
    private int dragX;
    private int dragY = -1;
    private int numBits = 32;
    /**
     * -1 means no square is under the pointer or held down.
     */
    private int hoverNum = -1, mouseDownNum = -1;
    /**
     * State a drag applies to every square it crosses: the opposite of the pressed square's state
     * at press time.
     */
    private boolean dragTurningOn = false;
    private boolean intData = false;
    /**
     * True gives multi-select: clicks toggle single bits and drags paint many; false keeps exactly
     * one bit set.
     */
    private boolean allowDrag = false;
    private static BufferedImage empty_8;
    private static BufferedImage empty_16;
    private static BufferedImage empty_32;
    private int lastClicked = -1;
    private BufferedImage img;
    /**
     * Set when a drag has already changed the selection, so release only needs to notify.
     */
    private boolean changedByDrag = false;
    /**
     * Bit i set means square i, labelled i + 1, is selected.
     */
    private int selection = 0;
    private SquareButton sqb = SquareButton.getInstance();
    /**
     * Origin of the grid inside the component, used by both drawing and hit-testing.
     */
    int startX = 3;
    int startY = 3;

    public MaskComponent(int numBits, boolean multi) {
        this.numBits = numBits;
        intData = false;
        allowDrag = multi;
        Dimension dim = getDimension(numBits);
        setPreferredSize(dim);
        init();
    }

    public MaskComponent() {
        this(8, true);
    }
    BufferedImage bi;
    Graphics2D big;

    // returns the preferred size based on number of bits.
    private static Dimension getDimension(int numBits) {
        int w, h;
        // Squares are 14 px apart; a second block of eight adds a 6 px gap, e.g. 16 bits gives 16
        // * 14 + 9 = 233, so 236 x 20. More than 16 uses two rows of that width.
        if (numBits <= 8) {
            w = numBits * 14 + 3;
            h = 17;
        } else if (numBits <= 16) {
            w = numBits * 14 + 4 + 5;
            h = 17;
        } else {
            w = 233;
            h = 33;
        }
        return new Dimension(w + 3, h + 3);
    }

    public void init() {
        Dimension dim = getDimension(numBits);
        setPreferredSize(dim);

        // Respond to mouse clicks/move/drag
        addMouseListener(new mouseListener());
        addMouseMotionListener(new MouseMotionAdapter() {

            // In multi-select mode only squares whose state differs from dragTurningOn change;
            // otherwise each square reached becomes the only selected one.
            public void mouseDragged(MouseEvent me) {
                if (isEnabled()) {
                    int val = getNumFromPos(me.getX(), me.getY());
                    boolean hoverPainted = false;
                    if (val >= 0) {
                        if (allowDrag) {
                            boolean currentlySelected = isSel(val);
                            if (currentlySelected != dragTurningOn) {
                                setSel(val, dragTurningOn);
                                changedByDrag = true;
                            }
                        } else {
                            clearSel();
                            setSel(val, true);
                            changedByDrag = true;
                        }

                        setHover(hoverNum, false);
                        hoverNum = val;
                        setHover(hoverNum, true);
                        hoverPainted = true;
                    }
                    // When the pointer is off every square, the hover moves to -1, which setHover
                    // ignores, so the old outline is cleared and none is drawn.
                    if (hoverPainted == false && hoverNum != val) {
                        setHover(hoverNum, false);
                        hoverNum = val;
                        setHover(hoverNum, true);

                    }
                }
            }

            public void mouseMoved(MouseEvent me) {
                if (isEnabled()) {
                    int val = getNumFromPos(me.getX(), me.getY());
                    if (hoverNum != val) {
                        setHover(hoverNum, false);
                        hoverNum = val;
                        setHover(hoverNum, true);
                    }
                }
            }
        });
        addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
            }
        });
    }

    private class mouseListener extends MouseAdapter {

        public void mousePressed(MouseEvent me) {
            if (isEnabled()) {
                dragY = me.getY();
                dragX = me.getX();
                int val = getNumFromPos(me.getX(), me.getY());

                if (mouseDownNum != val) {
                    mouseDownNum = val;
                    recreateImage();
                    repaint();

                }
                // Decided from the pressed square, so dragging from a selected square clears the
                // squares it crosses and dragging from a clear one sets them.
                dragTurningOn = !isSel(val);
                changedByDrag = false;
                requestFocus();
            }
        }

        public void mouseClicked(MouseEvent me) {
        }

        public void mouseReleased(MouseEvent e) {
            mouseDownNum = -1;
            // A drag already updated selection square by square, so only listeners are told.
            if (changedByDrag) {
                flushSelection();
            } else if (isEnabled()) {
                int val = getNumFromPos(e.getX(), e.getY());
                if (val >= 0 && changedByDrag == false) {
                    if (val < numBits) {
                        if (!intData) {
                            // Multi-select flips one bit, e.g. mask 0b0101 and square 1 give
                            // 0b0111; single-select leaves only bit 1 set, giving 0b0010.
                            if ( allowDrag ) selection ^= (1 << val);
                            else selection = (1<<val);
                        }
                        else
                            selection = val;
                        flushSelection();
                    }
                }
            }

            // Rebuilt because mouseDownNum is now -1, so the pressed square loses its dark image.
            recreateImage();
            repaint();
        }

        public void mouseExited(MouseEvent e) {
            setHover(hoverNum, false);
            hoverNum = -1;
            recreateImage();
            repaint();
        }
    }

    /**
     * Maps an x position to a column from 0 to 15, counting the 6 px gap after column 7: x = 120
     * past startX gives (120 - 6) / 14 = 8; past 230 it gives -1.
     */
    private int getColFromX(int x) {
        x -= startX;
        int ret;
        if (x < 0) {
            return 0;
        }
        if (x < 14 * 8) {
            ret = x / 14;
        } else if (x < 14 * 8 + 6 + 8 * 14) {
            ret = (x - 6) / 14;
        } else {
            ret = -1;
        }
        return ret;
    }

    private int getNumFromPos(int x, int y) {
        // col = col under (x,y)
        int retVal = -1;
        if (x < 0 || y < 0) {
            return -1;
        }
        int col = getColFromX(x);
        if (col != -1) {
            y -= startY;
            // The first 15 px hold bits 0 to 15 and the next 15 px bits 16 to 31, e.g. column 1 in
            // the second row is bit 17.
            if (y < 15) {
                retVal = col;
            } else if (y < 30) {
                retVal = col + 16;
            }
        }
        // Positions past the last bit, such as the second row when there are 16 bits or fewer,
        // count as no square.
        if (retVal >= numBits) {
            return -1;
        }
        return retVal;
    }

    public void addChangeListener(ChangeListener cl) {
        listenerList.add(ChangeListener.class, cl);
    }

    public void removeChangeListener(ChangeListener cl) {
        listenerList.remove(ChangeListener.class, cl);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    protected void fireChangeEvent() {
        Object[] listeners = listenerList.getListenerList();

        // EventListenerList keeps class and listener in pairs, so the loop steps by two, newest
        // listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    private void drawSingleNumber(Graphics2D big, int i) {
        big.setFont(new Font("Arial", Font.PLAIN, 8));
        if (isEnabled()) {
            if ( isSel(i) ) big.setColor(Color.BLACK);
            else big.setColor(Color.DARK_GRAY);
        }
        else {
            big.setFont(new Font("Arial", Font.PLAIN, 8));
            big.setColor(Color.GRAY);
        }
        // Labels are 1-based; the x offsets centre one- or two-digit text and add the 6 px gap for
        // the second block of each row.
        if (i < 8) {
            big.drawString(Integer.toString(i + 1), startX + i * 14 + 4.7f, startY + 10);
        } else if (i == 8) {
            big.drawString(Integer.toString(i + 1), startX + i * 14 + 10.7f, startY + 10);
        } else if (i < 16) {
            big.drawString(Integer.toString(i + 1), startX + i * 14 + 8.0f, startY + 10);
        } else if (i < 24) {
            big.drawString(Integer.toString(i + 1), startX + (i - 16) * 14 + 2.0f, startY + 26);
        } else {
            big.drawString(Integer.toString(i + 1), startX + ((i - 16)) * 14 + 8.0f, startY + 26);
        }
    }

    private void drawNumbers(Graphics2D big) {
        big.setColor(Color.DARK_GRAY);
        for (int i = 0; i < numBits; i++) {
            drawSingleNumber(big, i);
        }
    }

    /**
     * Draws into the cached image so the next paint keeps the change, and onto the screen so it
     * shows at once; does nothing before the first image exists.
     */
    private void updateSingleSquare(int i) {
        if ( img == null  ) return;
        Graphics2D g2 = (Graphics2D) getGraphics();
        g2.addRenderingHints(MaskComponent.AALIAS);
        Graphics2D imgG = (Graphics2D) img.getGraphics();
        drawSingleSquare(imgG, i);
        drawSingleSquare(g2, i);
        drawSingleNumber(imgG, i);
        drawSingleNumber(g2, i);
        imgG.dispose();
        g2.dispose();
    }

    private void setHover(int val, boolean on) {
        if ( img == null || val<0 || val>= numBits) return;
        int x, y, i;
        // The outline is placed from hoverNum, not val, so every caller passes hoverNum itself.
        i = hoverNum;
        if (i < 8) {
            x = startX + i * 14;
            y = startY;
        } else if (i < 16) {
            x = startX + i * 14 + 6;
            y = startY;
        } else if (i < 24) {
            x = startX + (i - 16) * 14;
            y = startY + 16;
        } else {
            x = startX + (i - 16) * 14 + 6;
            y = startY + 16;
        }
        // Orange marks the hovered square; the blue outline is drawn over it when the hover
        // leaves.
        Graphics srcG = getGraphics();
        Graphics bufG = img.getGraphics();
        if (on) {
            srcG.setColor(Color.ORANGE);
            bufG.setColor(Color.ORANGE);
        } else {
            srcG.setColor(new Color(57, 128, 244));
            bufG.setColor(new Color(57, 128, 244));
        }
        srcG.drawRect(x,y,12,12);
        bufG.drawRect(x,y,12,12);
        srcG.dispose();
        bufG.dispose();

    }

    private void drawSingleSquare(Graphics2D big, int i) {
        int x, y;
        BufferedImage sqimg;
        if (isEnabled()) {
            // The held-down square shows a dark image, selected squares a lit one, and a disabled
            // component uses one image for all.
            if (i == mouseDownNum) {
                if (isSel(i)) sqimg = sqb.litDarkImage;
                else  sqimg = sqb.dark;
            } else if ((isSel(i))) sqimg = sqb.lit; else sqimg = sqb.square;
        } else {
            sqimg = sqb.disabledSqaure;
        }
        if (i < 8) {
            x = startX + i * 14;
            y = startY;
        } else if (i < 16) {
            x = startX + i * 14 + 6;
            y = startY;
        } else if (i < 24) {
            x = startX + (i - 16) * 14;
            y = startY + 16;
        } else {
            x = startX + (i - 16) * 14 + 6;
            y = startY + 16;
        }
        // Copies a 13 x 13 area of the shared square image to the square's place.
        big.drawImage(sqimg, x, y, x + 13, y + 13, 0, 0, 13, 13, this);
    }

    private void drawSquares(Graphics2D big, int numBits) {
        for (int i = 0; i < numBits; i++) {
            drawSingleSquare(big, i);
        }
    }

    /**
     * Clears set bits from the lowest up, redrawing each; it stops once the mask is zero, so it
     * never walks past the highest bit that was set.
     */
    private void clearSel() {
        int bitnum=0;
        int bit=1;
        while ( selection!=0){
            if ( (selection&bit)!=0 ){
                selection &= ~bit;
                updateSingleSquare(bitnum);
            }
            bitnum++;
            bit<<=1;
        }
    }

    /**
     * Changes one bit and redraws only that square, not the whole image.
     */
    private void setSel(int i, boolean sel) {
        if (!intData ) {
            if (sel)  selection |= (1<<i);
            else selection &= ~(1<<i);

        } else {
            if (sel) {
                int oldSelection = selection;
                selection = i;
                updateSingleSquare(oldSelection);
            }
        }
        updateSingleSquare(i);
    }

    private boolean isSel(int i) {
        if (!intData)
            if ((1<<i & selection)!=0) return true; else return false;
        else if (selection == i)
            return true;
        else
            return false;
    }

    private void flushSelection() {
        fireChangeEvent();
    }

    /**
     * Rebuilds the full grid from selection, mouseDownNum and the enabled state.
     */
    private void recreateImage() {
        Dimension compDim = getDimension(numBits);
        img = new BufferedImage(compDim.width, compDim.height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2 = (Graphics2D) img.getGraphics();
        g2.addRenderingHints(AALIAS);

        drawSquares(g2, numBits);
        drawNumbers(g2);
    }

    private void setCenterValues(int w, int h) {
        int compw, comph;
        if (numBits <= 8) {
            compw = numBits * 14 - 1;
            comph = 13;
        } else if (numBits <= 16) {
            compw = 117 + (numBits - 8) * 14 - 1;
            comph = 13;
        } else {
            compw = 229;
            comph = 13 * 2 + 4;
        }
        startX = 0 + (int) ((w / 2.0f) - (compw / 2.0f));
        startY = 0 + (int) ((h / 2.0f) - (comph / 2.0f));
    }

    /**
     * Listeners are not told; only mouse input fires a change.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        recreateImage();
        repaint();
    }

    public int getSelection() {
        return this.selection;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // The image is built on first paint, because the square and hover helpers draw only once
        // it exists.
        if (img == null) {
            recreateImage();
        }
        g.drawImage(img, 0, 0, this);
    }


    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // With no image yet, the first paint will draw the disabled look anyway.
        if ( img != null ) {
            recreateImage();
            repaint();
        }
    }
}
