/*
 * Shows a router background diagram next to a column of three details panels (input, matrix,
 * output), all inside one borderless scroll pane. A mouse release on the background lets the
 * background work out slots from the point. The panel then reads the input, matrix and output
 * slots back, hands each to its details panel and fires a "slot" property change. The slot setters
 * run the same sync from code, updating both the details panels and the background.
 * collapseBackground and expandBackground take the background out of the shared grid and put it
 * back.
 */
package com.tallarix.nk.custom.nk3grouter;

import com.tallarix.phoenix.gdpdatasupport.editor.ScrollableJPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.Timer;

public class RouterViewPanel extends JPanel implements MouseListener, Observer {

    /**
     * The diagram this panel listens to; createBackgroundPanel adds this panel as its mouse
     * listener and destroy removes it.
     */
    protected NK3GRouterBackground backgroundPanel;
    private JPanel lowerPanel;
    private JPanel contentPanel;
    private JScrollPane contentScroll;
    // The grid cells of the background and of the details column, kept for collapse and expand.
    private final GridBagConstraints backgroundConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0);
    private final GridBagConstraints lowerConstraints = new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0);

    private boolean mousePress;

    private Timer timer;

    private DetailsPanel outputPanel;
    private DetailsPanel inputPanel;
    private DetailsPanel matrixPanel;


    private RouterData data;

    /**
     * Last slots handed to the details panels; mouseReleased copies them from the background, the
     * setters take them from callers.
     */
    private int outputSlot;
    private int inputSlot;
    private int matrixSlot;

    /**
     * The background must exist before init, which installs the listener and places it in the
     * grid.
     */
    public RouterViewPanel(RouterData data) {
        this.data = data;
        backgroundPanel = new NK3GRouterBackground(data);
        init();
    }

    private void init() {
        this.setLayout(new BorderLayout());
        // set up background panel
        createBackgroundPanel();

        // add to scroller
        contentPanel = new ScrollableJPanel();
        contentPanel.setLayout(new GridBagLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        // The background takes grid column 0; the details column goes to column 1 through
        // lowerConstraints.
        contentPanel.add(backgroundPanel, backgroundConstraints);

        inputPanel = new InputDetailsPanel(data);
        matrixPanel = new MatrixDetailsPanel(data);
        matrixPanel.add(new JLabel("middle"));
        outputPanel = new OutputDetailsPanel(data);


        inputPanel.setPreferredSize(new Dimension(505, 236));
        matrixPanel.setPreferredSize(new Dimension(505, 142));
        outputPanel.setPreferredSize(new Dimension(505, 240));

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new GridBagLayout());
        lowerPanel = rightPanel;


        Dimension size = inputPanel.getPreferredSize();


        inputPanel.setBounds(0, 22, size.width, size.height);
        size = matrixPanel.getPreferredSize();
        matrixPanel.setBounds(5, 264, size.width, size.height);
        size = outputPanel.getPreferredSize();
        outputPanel.setBounds(0, 264 + 147, size.width, size.height);

        // Input, matrix and output stack top to bottom in rows 0 to 2, each filling its cell with
        // equal weight.
        rightPanel.add(inputPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new java.awt.Insets(0, 5, 5, 0), 0, 0));
        rightPanel.add(matrixPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new java.awt.Insets(5, 5, 5, 0), 0, 0));
        rightPanel.add(outputPanel,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new java.awt.Insets(5, 5, 5, 0), 0, 0));
        contentPanel.add(rightPanel, lowerConstraints);
        contentScroll = new JScrollPane(contentPanel);
        contentScroll.setBorder(BorderFactory.createEmptyBorder());
        add(contentScroll);
        // The extra width leaves room for the details column beside the background.
        this.setSize(backgroundPanel.getWidth() + 410, backgroundPanel.getHeight());
    }


    /**
     * After this, clicks on the background no longer update the details panels or fire "slot".
     */
    public void destroy() {
        removeBackgroundPanel();
    }

    private void createBackgroundPanel() {
        SpringLayout layout = new SpringLayout();
        backgroundPanel.setLayout(layout);

        // setup listeners
        backgroundPanel.addMouseListener(this);
    }

    private void removeBackgroundPanel() {
        backgroundPanel.removeMouseListener(this);
    }

    public void collapseBackground() {
        // Both children are removed and only the details column is added back, still at column 1.
        contentPanel.remove(backgroundPanel);
        contentPanel.remove(lowerPanel);
        contentPanel.add(lowerPanel, lowerConstraints);
    }

    public void expandBackground() {
        // Removing the column first and adding it after the background restores the child order
        // that init builds; Container.add detaches a component from its current parent, so a
        // repeated call does not add the background twice.
        contentPanel.remove(lowerPanel);
        contentPanel.add(backgroundPanel, backgroundConstraints);
        contentPanel.add(lowerPanel, lowerConstraints);
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Only the release acts; the background turns the point into slots, which are read back in
     * output, input, matrix order.
     */
    public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        backgroundPanel.setSlotFromCoords(x, y, true);
        backgroundPanel.repaint();

        outputSlot = backgroundPanel.getOutputSlot();
        outputPanel.setSlot(outputSlot);

        inputSlot = backgroundPanel.getInputSlot();
        inputPanel.setSlot(inputSlot);
        matrixSlot = backgroundPanel.getMatrixSlot();
        matrixPanel.setSlot(matrixSlot);
        // Both values are null, so Component.firePropertyChange does not suppress the event and
        // listeners hear every release; they must call the getters for the slots.
        firePropertyChange("slot", null, null);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
    boolean panelInFocus = false;

    public void update(Observable obs, Object obj) {
    }

    public int getOutputSlot() {
        return outputSlot;
    }

    /**
     * Sends each stored slot back through its setter, so the details panels and the background
     * both receive it again.
     */
    public void reloadData() {
        setOutputSlot(getOutputSlot());
        setInputSlot(getInputSlot());
        setMatrixSlot(getMatrixSlot());
    }

    /**
     * Unlike a click, the setters fire no "slot" change.
     */
    public void setOutputSlot(int outputSlot) {
        this.outputSlot = outputSlot;
        outputPanel.setSlot(outputSlot);
        backgroundPanel.setOutputSlot(outputSlot);
    }

    public int getInputSlot() {
        return inputSlot;
    }

    public void setInputSlot(int inputSlot) {
        this.inputSlot = inputSlot;
        inputPanel.setSlot(inputSlot);
        backgroundPanel.setInputSlot(inputSlot);
    }

    public int getMatrixSlot() {
        return matrixSlot;
    }

    public void setMatrixSlot(int matrixSlot) {
        this.matrixSlot = matrixSlot;
        matrixPanel.setSlot(matrixSlot);
        backgroundPanel.setMatrixSlot(matrixSlot);
    }

    public void paintComponents(Graphics g) {
        super.paintComponents(g);
    }
}
