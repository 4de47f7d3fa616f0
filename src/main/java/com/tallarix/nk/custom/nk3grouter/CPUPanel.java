/*
 * Shows a CPU card's primary flag and a Force Swap-Over toggle. The toggle writes straight to the
 * shared RouterData of the parent details panel, and while it is selected a note saying the swap
 * happens on submit is shown.
 */
package com.tallarix.nk.custom.nk3grouter;

import java.awt.Insets;

public class CPUPanel extends javax.swing.JPanel {

    private IODetailsPanel parent;

    public CPUPanel(IODetailsPanel parent) {
        // The parent is stored after initComponents, but the listener only reads it when the user
        // clicks, so it is already set by then.
        initComponents();
        this.parent = parent;
        // Hidden at first because the toggle starts unselected; the action handler keeps the two
        // in step from then on.
        jLabelNote.setVisible(false);
    }

    private void initComponents() {

        jCheckBoxPrimary = new javax.swing.JCheckBox();
        jLabelPrimary = new javax.swing.JLabel();
        jToggleButtonSwapOver = new javax.swing.JToggleButton();
        jLabelNote = new javax.swing.JLabel();

        jCheckBoxPrimary.setSelected(true);
        jCheckBoxPrimary.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Disabled so the checkbox only displays the card state that setPrimary pushes in and
        // cannot be changed by the user.
        jCheckBoxPrimary.setEnabled(false);
        jCheckBoxPrimary.setMargin(new Insets(0,0,0,0));
        jCheckBoxPrimary.setSelectedIcon(jCheckBoxPrimary.getSelectedIcon());

        jLabelPrimary.setText("Primary Card:");

        jToggleButtonSwapOver.setText("Force Swap-Over");
        jToggleButtonSwapOver.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonSwapOverActionPerformed(evt);
            }
        });

        jLabelNote.setText("<html><b>Note:</b> Swap-Over will only occur<br>when changes are submitted.");
        jLabelNote.setForeground(getForeground());

        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabelPrimary, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        add(jCheckBoxPrimary, gridBagConstraints);

        // The constraints object is reused: gridwidth 2 makes the toggle span both columns of row
        // 0, and the bottom inset of 5 is kept from before.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        add(jToggleButtonSwapOver, gridBagConstraints);

        // The note sits in column 2 of the same row as the toggle, with gridwidth still 2 and a
        // new left inset.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        add(jLabelNote, gridBagConstraints);
    }

    private void jToggleButtonSwapOverActionPerformed(java.awt.event.ActionEvent evt) {
        // Writes the request into the shared RouterData at once. Per the note's own text, the swap
        // takes effect only when changes are submitted.
        parent.getData().setForceCPUSwapOver(jToggleButtonSwapOver.isSelected());
        jLabelNote.setVisible(jToggleButtonSwapOver.isSelected());
    }

    private javax.swing.JCheckBox jCheckBoxPrimary;
    private javax.swing.JLabel jLabelPrimary;
    private javax.swing.JLabel jLabelNote;
    private javax.swing.JToggleButton jToggleButtonSwapOver;

    public void setPrimary(boolean isPrimary) {
        jCheckBoxPrimary.setSelected(isPrimary);
    }

}
