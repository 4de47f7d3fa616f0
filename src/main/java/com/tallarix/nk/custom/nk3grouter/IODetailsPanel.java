package com.tallarix.nk.custom.nk3grouter;

import com.tallarix.common.lnf.UIUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Base panel for one slot: a title, a temperature gauge, a swappable details area and a
 * device-number/revision/serial row. Subclasses fill these in updateData, which runs on every
 * property change of this panel.
 */
public abstract class IODetailsPanel extends DetailsPanel {

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabelDeviceNum;
    private JLabel jLabelHardwareRevision;
    private JLabel jLabelSerialNum;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanelDeviceDetails;
    private JPanel jPanelGuts;
    private ThermometerPanel thermometerPanel1;

    public IODetailsPanel(RouterData data)
    {
        super(data);
        initComponents();
    }

    protected void setTitle(String title)
    {
        jLabel1.setText(title);
    }

    /**
     * Keeps at most one child in the details area. The same component is left in place; any other
     * replaces it, with revalidate and repaint since the panel may already be showing. A freshly
     * created panel never equals the current child, so passing one always rebuilds the area.
     */
    protected void addDetailsPanel(JComponent panel)
    {
        if(jPanelGuts.getComponentCount() > 0)
        {
            if(!panel.equals(jPanelGuts.getComponent(0)))
            {
                jPanelGuts.removeAll();
                jPanelGuts.add(panel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1));
                jPanelGuts.revalidate();
                jPanelGuts.repaint();
            }
        }
        else
        {
            jPanelGuts.add(panel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1));
        }
    }

    /**
     * Must run after the caller sets the title: for an absent card the title is overwritten with
     * the slot name plus "Card Not Present", e.g. "Slot 3: Card Not Present". The details area's
     * visibility is set last in both cases.
     */
    protected void updateCommonComps(RouterCardDetails details, String slotName, boolean visible)
    {
        // If the card is present, fill in all the details
        if(details.isPresent())
        {
            thermometerPanel1.setTemp(details.getTemp());
            // Family and device number are joined by a dash, e.g. 807 and 5004 give "807-5004".
            jLabelDeviceNum.setText(details.getFamilyNum() + "-" + details.getDeviceNum());
            // Concatenating with an empty string turns the revision into text.
            jLabelHardwareRevision.setText(details.getHardwareRevision()+"");
            jLabelSerialNum.setText(details.getSerialNum());
        }
        else // otherwise update the "not present" details
        {
            jLabel1.setText(slotName + "Card Not Present");
            // An absent card shows zero temperature.
            thermometerPanel1.setTemp(0);
            jLabelDeviceNum.setText("");
            jLabelHardwareRevision.setText("");
            jLabelSerialNum.setText("");
        }

        // Show components (if necessary)
        visibleComps(visible);
    }

    void visibleComps(boolean en){ jPanelGuts.setVisible(en);}
    void visibleDeviceDetails(boolean en){ jPanelDeviceDetails.setVisible(en);}

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanelDeviceDetails = new JPanel();
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        jLabelDeviceNum = new JLabel();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        jLabelHardwareRevision = new JLabel();
        jPanel2 = new JPanel();
        jLabel6 = new JLabel();
        jLabelSerialNum = new JLabel();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();
        thermometerPanel1 = new ThermometerPanel();
        jPanelGuts = new JPanel();

        setLayout(new BorderLayout());

        UIUtils.formatInsetJPanel(this);


        // Any property change, not only "Slot", calls updateData. The listener is added after the
        // formatting call above, so changes that call makes cannot reach updateData while subclass
        // fields are still unset.
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });

        jPanelDeviceDetails.setLayout(new BoxLayout(jPanelDeviceDetails, BoxLayout.X_AXIS));

        jLabel2.setText("Device Num:");
        jPanel4.add(jLabel2);

        jLabelDeviceNum.setText("807-5004");
        jPanel4.add(jLabelDeviceNum);

        jPanelDeviceDetails.add(jPanel4);

        jLabel4.setText("Rev:");
        jPanel3.add(jLabel4);

        jLabelHardwareRevision.setText("0");
        jPanel3.add(jLabelHardwareRevision);

        jPanelDeviceDetails.add(jPanel3);

        jLabel6.setText("Serial Num:");
        jPanel2.add(jLabel6);

        jLabelSerialNum.setText("1234567890");
        jPanel2.add(jLabelSerialNum);

        jPanelDeviceDetails.add(jPanel2);

        add(jPanelDeviceDetails, BorderLayout.SOUTH);

        jLabel1.setFont(jLabel1.getFont().deriveFont(Font.BOLD, 14.0f));
        jLabel1.setText("Input Card Description");

        thermometerPanel1.setOpaque(false);

        GroupLayout thermometerPanel1Layout = new GroupLayout(thermometerPanel1);
        thermometerPanel1.setLayout(thermometerPanel1Layout);
        thermometerPanel1Layout.setHorizontalGroup(
            thermometerPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 40, Short.MAX_VALUE)
        );
        thermometerPanel1Layout.setVerticalGroup(
            thermometerPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 101, Short.MAX_VALUE)
        );

        jPanelGuts.setLayout(new GridBagLayout());

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(thermometerPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                    .addComponent(jPanelGuts, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(thermometerPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelGuts, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)))
                .addContainerGap())
        );

        add(jPanel5, BorderLayout.CENTER);
    }

    protected abstract void updateData();

    private void formPropertyChange(PropertyChangeEvent evt)
    {
        updateData();
    }



}
