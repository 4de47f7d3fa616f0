/*
 * Shows and edits the output settings of one card in a four-row grid, for the slot chosen by the
 * owning DetailsPanel. Ticking any of the three checkboxes writes its selection straight into that
 * slot's output card details. Those details are looked up afresh through parent.getData() and
 * parent.getSlot() on every event. The public setters go the other way, pushing outside values
 * into the checkboxes and the locked status mask.
 */
package com.tallarix.nk.custom.nk3grouter;

import com.tallarix.nk.custom.nk3grouter.mask.NewStatusMask;
import com.tallarix.nk.custom.nk3grouter.mask.RoundLight;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.MaskVisualComponent;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.SquareButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OutputPanel extends javax.swing.JPanel {

    /**
     * Owner that supplies both the data model and the current slot; it is read only inside the
     * change handlers.
     */
    private DetailsPanel parent;

    /** Creates new form OutputPanel */
    public OutputPanel(DetailsPanel parent) {
        // Listeners added in initComponents dereference parent only when an event fires, by which
        // time the assignment below has run.
        initComponents();
        this.parent = parent;
    }

    private JLabel jLabelAuto;
    private JLabel jLabelHD;
    private JLabel jLabelLocked;
    private JLabel jLabelManualDataRate;
    private JLabel jLabelReclockOn;
    private JLabel jLabelSD;
    private MaskVisualComponent maskComponentAuto;
    private MaskVisualComponent maskComponentManualDataRate;
    private MaskVisualComponent maskComponentReclockOn;
    private NewStatusMask statusMaskLocked;

    private void initComponents() {

        jLabelReclockOn = new JLabel();
        jLabelAuto = new JLabel();
        jLabelManualDataRate = new JLabel();
        jLabelLocked = new JLabel();
        maskComponentReclockOn = new MaskVisualComponent(false, SquareButton.getCheckboxInstance());
        maskComponentAuto = new MaskVisualComponent(false, SquareButton.getCheckboxInstance());
        maskComponentManualDataRate = new MaskVisualComponent(false, SquareButton.getCheckboxInstance());
        statusMaskLocked = new NewStatusMask();
        // The SD and HD indicators get fixed lit icons from the shared RoundLight instance, and
        // nothing in this class changes them later.
        jLabelSD = new JLabel(new ImageIcon(RoundLight.getInstance().lit));
        jLabelHD = new JLabel(new ImageIcon(RoundLight.getInstance().litBlue));

        jLabelReclockOn.setText("Reclocker Enabled:");
        jLabelAuto.setText("Auto Data Rate:");
        jLabelManualDataRate.setText("Manual Data Rate HD:");
        jLabelLocked.setText("Locked:");

        maskComponentReclockOn.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                maskComponentReclockOnStateChanged(evt);
            }
        });

        maskComponentAuto.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                maskComponentAutoStateChanged(evt);
            }
        });

        maskComponentManualDataRate.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                maskComponentManualDataRateStateChanged(evt);
            }
        });

        jLabelSD.setText("SD");

        jLabelHD.setText("HD");

        setLayout(new GridBagLayout());

        int y = 0;

        // Column 0 holds right-aligned captions with a 5-pixel gap after them. Each checkbox spans
        // columns 1 to 3 with weightx 1, so spare width lands to the right of the control rather
        // than between caption and control.
        add(jLabelReclockOn, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(maskComponentReclockOn, new GridBagConstraints(1, y, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        y++;

        add(jLabelLocked, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // The locked row splits that span: the status mask sits in column 1, SD in column 2 with a
        // 7-pixel left inset, and HD in column 3, which takes the horizontal weight.
        add(statusMaskLocked, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(jLabelSD, new GridBagConstraints(2, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 5), 0, 0));
        add(jLabelHD, new GridBagConstraints(3, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        y++;

        add(jLabelAuto, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(maskComponentAuto, new GridBagConstraints(1, y, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        y++;

        add(jLabelManualDataRate, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(maskComponentManualDataRate, new GridBagConstraints(1, y, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        y++;

        // After four rows y is 4, and this empty panel with weighty 1 absorbs the spare height so
        // the rows stay packed at the top.
        add(new JPanel(), new GridBagConstraints(0, y, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    }

    private void maskComponentAutoStateChanged(ChangeEvent evt) {
        // The target card is found from the slot parent reports at event time, so a slot change in
        // the parent redirects later edits without rebuilding this panel.
        parent.getData().getOutputCardDetails(parent.getSlot()).setAuto(maskComponentAuto.getSelection());
    }

    private void maskComponentManualDataRateStateChanged(ChangeEvent evt) {
        parent.getData().getOutputCardDetails(parent.getSlot()).setDataRateProg(maskComponentManualDataRate.getSelection());
    }

    private void maskComponentReclockOnStateChanged(ChangeEvent evt) {
        parent.getData().getOutputCardDetails(parent.getSlot()).setReclockOn(maskComponentReclockOn.getSelection());
    }

    /**
     * The int is passed straight to the mask component, with no range check made here.
     */
    public void setManualDataRate(int dataRate) {
        maskComponentManualDataRate.setSelection(dataRate);
    }

    public void setAuto(int auto) {
        maskComponentAuto.setSelection(auto);
    }

    public void setReclockOn(int reclockOn) {
        maskComponentReclockOn.setSelection(reclockOn);
    }

    /**
     * Both values go to the one status mask, locked as its selection and rate as its value; the SD
     * and HD icons are left as they are.
     */
    public void setLocked(int locked, int rate) {
        statusMaskLocked.setSelection(locked);
        statusMaskLocked.setValue(rate);
    }

}
