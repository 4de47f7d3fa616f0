package com.tallarix.nk.custom.nk3grouter;

import java.awt.Insets;

/**
 * Lets the user enable the PSU alarm, written into the parent's router data, and shows whether
 * the PSU is detected. The titles ("500W Power Supply Unit" / "Detection Disabled") are set by the
 * parent details panel.
 */
public class PSUPanel extends javax.swing.JPanel {

    private IODetailsPanel parent;

    /**
     * initComponents runs before parent is assigned. Nothing in it uses parent; only the check
     * box's handler does, later.
     */
    public PSUPanel(IODetailsPanel parent) {
        initComponents();
        this.parent = parent;
    }

    private void initComponents() {

        jCheckBoxAlarm = new javax.swing.JCheckBox();
        jCheckBoxDetected = new javax.swing.JCheckBox();
        jLabelAlarm = new javax.swing.JLabel();
        jLabelDetected = new javax.swing.JLabel();

        jCheckBoxAlarm.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxAlarm.setMargin(new Insets(0,0,0,0));
        jCheckBoxAlarm.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAlarmActionPerformed(evt);
            }
        });

        // The checkbox is disabled, so it only displays the state set through setDetected.
        jCheckBoxDetected.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxDetected.setEnabled(false);
        jCheckBoxDetected.setMargin(new Insets(0,0,0,0));

        jLabelAlarm.setText("Alarm Enabled:");
        jLabelDetected.setText("Detected:");

        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(jLabelAlarm, gridBagConstraints);

        gridBagConstraints.gridy = 1;
        add(jLabelDetected, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jCheckBoxAlarm, gridBagConstraints);

        gridBagConstraints.gridy = 1;
        add(jCheckBoxDetected, gridBagConstraints);
    }

    /**
     * The parent's row says which PSU it shows: 0 (top) on the input side, 1 (bottom) on the
     * output side. The property change makes the parent refresh its title and detected state.
     */
    private void jCheckBoxAlarmActionPerformed(java.awt.event.ActionEvent evt) {
        boolean sel = jCheckBoxAlarm.isSelected();
        parent.getData().getPSUDetails(parent.getRow()).setAlarmEnabled(sel);
        parent.firePropertyChange("AlarmEnabled", !sel, sel);
    }

    private javax.swing.JCheckBox jCheckBoxAlarm;
    private javax.swing.JCheckBox jCheckBoxDetected;
    private javax.swing.JLabel jLabelAlarm;
    private javax.swing.JLabel jLabelDetected;

    public void setAlarmEnabled(boolean alarmEnabled) {
        jCheckBoxAlarm.setSelected(alarmEnabled);
    }

    public void setDetected(boolean detected) {
        jCheckBoxDetected.setSelected(detected);
    }

}
