package com.tallarix.nk.custom.nk3grouter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class RamazonCPUDetailsPanel extends JPanel {

    private IODetailsPanel parent;
    private CPUPanel cpuPanel;
    private JPanel bottomPanel;
    private JLabel buildLabel;
    private String buildInfo;

    public RamazonCPUDetailsPanel(IODetailsPanel parent, String buildInfo) {
        this.parent = parent;
        this.buildInfo = buildInfo;
        // Must come after the fields are assigned, because building the form reads parent and
        // buildInfo.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // adds the CPU panel in the first row
        cpuPanel = new CPUPanel(parent);
        c.gridx = 0;
        c.gridy = 0;
        add(cpuPanel, c);

        // The build label is shown only while there is build info.
        buildLabel = new JLabel();
        buildLabel.setVerticalAlignment(JLabel.TOP);
        // Reuses c, so gridx stays 0 and only the row and anchor change.
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(buildLabel, c);
        setBuildInfo(buildInfo);
    }

    public void setPrimary(boolean isPrimary) {
        cpuPanel.setPrimary(isPrimary);
    }

    public void setBuildInfo(String buildInfo) {
        buildLabel.setText("Build Info: " + buildInfo);
        buildLabel.setVisible(buildInfo != null);
    }
}
