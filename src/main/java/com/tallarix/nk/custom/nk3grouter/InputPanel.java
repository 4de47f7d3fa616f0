package com.tallarix.nk.custom.nk3grouter;

import com.tallarix.nk.custom.nk3grouter.mask.NewStatusMask;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.MaskVisualComponent;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.SquareButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Settings and status view for one input card. EQ checkbox edits write straight into the card
 * details that the DetailsPanel holds for its current slot; signal present is shown only.
 */
public class InputPanel extends javax.swing.JPanel {

    private DetailsPanel parent;

    /** Creates new form InputPanel */
    public InputPanel(DetailsPanel parent) {
        // The listener installed here reads parent, which is assigned only on the next line, so
        // building the form must not fire a selection change.
        initComponents();
        this.parent = parent;
    }

    private JLabel jLabelEQ;
    private JLabel jLabelSignalPresent;
    private MaskVisualComponent maskComponentEQ;
    private NewStatusMask statusMaskSignalPresent;

    private void initComponents() {

        jLabelEQ = new JLabel();
        jLabelSignalPresent = new JLabel();
        maskComponentEQ = new MaskVisualComponent(false, SquareButton.getCheckboxInstance());
        statusMaskSignalPresent = new NewStatusMask();

        jLabelEQ.setText("EQ Enabled:");
        jLabelSignalPresent.setText("Signal Present:");

        maskComponentEQ.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                maskComponentEQStateChanged(evt);
            }
        });

        setLayout(new GridBagLayout());

        // Row counter. The rows are EQ, signal present, and a bottom filler.
        int y = 0;

        add(jLabelEQ, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // Weight 1 takes the extra width and keeps the row packed to the left.
        add(maskComponentEQ, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        y++;

        add(jLabelSignalPresent, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(statusMaskSignalPresent, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        y++;

        // An empty filler with vertical weight 1 absorbs the spare height, which keeps the rows
        // packed at the top.
        add(new JPanel(), new GridBagConstraints(0, y, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    }

    /**
     * Looks up the details for parent's slot on every event, so edits follow whichever slot the
     * parent currently shows.
     */
    private void maskComponentEQStateChanged(ChangeEvent evt) {
        parent.getData().getInputCardDetails(parent.getSlot()).setEqOn(maskComponentEQ.getSelection());
    }

    /**
     * These setters update the widgets only. They do not touch the card details.
     */
    public void setEQEnabled(int eqOn) {
        maskComponentEQ.setSelection(eqOn);
    }

    /**
     * Present links show the green LED (the mask value stays 0).
     */
    public void setSignalPresent(int signalPresent) {
        statusMaskSignalPresent.setSelection(signalPresent);
    }

}
