/*
 * Abstract base for the router slot details view. It lays out a title, a thermometer, a swappable
 * "guts" area for card-specific content and a footer row of device number, revision and serial
 * number. Any bound property change on the panel, such as the Slot change fired by setSlot, calls
 * the subclass's updateData. Subclasses then use setTitle, addDetailsPanel, updateCommonComps and
 * the two visibility helpers to fill the view from RouterData.
 */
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

public abstract class IODetailsPanel extends DetailsPanel {

    /**
     * The layout is built once in initComponents. After that only label texts, the temperature and
     * the guts content change.
     */
    private JLabel jLabelTitle;
    private JLabel jLabelDeviceNumCaption;
    private JLabel jLabelRevCaption;
    private JLabel jLabelSerialCaption;
    private JLabel jLabelDeviceNum;
    private JLabel jLabelHardwareRevision;
    private JLabel jLabelSerialNum;
    private JPanel jPanelSerial;
    private JPanel jPanelRev;
    private JPanel jPanelDeviceNum;
    private JPanel jPanelBody;
    private JPanel jPanelDeviceDetails;
    private JPanel jPanelGuts;
    private ThermometerPanel thermometerPanel;

    public IODetailsPanel(RouterData data)
    {
        super(data);
        // Runs after the DetailsPanel constructor, so the data is already set; the property
        // listener is attached here.
        initComponents();
    }

    protected void setTitle(String title)
    {
        jLabelTitle.setText(title);
    }

    /**
     * Puts a single component in the guts area. An existing child is replaced only when the new
     * one is not equal to it, so passing the same panel again skips the relayout. A freshly
     * created component is never equal to the old one, so it always causes a swap.
     */
    protected void addDetailsPanel(JComponent panel)
    {
        if(jPanelGuts.getComponentCount() > 0)
        {
            if(!panel.equals(jPanelGuts.getComponent(0)))
            {
                jPanelGuts.removeAll();
                jPanelGuts.add(panel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1));
                // Revalidate and repaint are needed because a child is swapped in a panel that is
                // already shown; the first add, on an empty panel, does without them.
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
     * Fills the thermometer and footer labels from the card details when present, and clears them
     * otherwise. The title is left to the caller when the card is present but overwritten when it
     * is not. For example, slotName "Slot 5: " gives "Slot 5: Card Not Present". The visible
     * argument then shows or hides the guts area.
     */
    protected void updateCommonComps(RouterCardDetails details, String slotName, boolean visible)
    {
        // If the card is present, fill in all the details
        if(details.isPresent())
        {
            thermometerPanel.setTemp(details.getTemp());
            jLabelDeviceNum.setText(details.getFamilyNum() + "-" + details.getDeviceNum());
            // Concatenation with an empty string turns the revision into label text.
            jLabelHardwareRevision.setText(details.getHardwareRevision()+"");
            jLabelSerialNum.setText(details.getSerialNum());
        }
        else // otherwise update the "not present" details
        {
            jLabelTitle.setText(slotName + "Card Not Present");
            thermometerPanel.setTemp(0);
            jLabelDeviceNum.setText("");
            jLabelHardwareRevision.setText("");
            jLabelSerialNum.setText("");
        }

        // Show components (if necessary)
        visibleComps(visible);
    }

    /**
     * These toggle only the guts area and the footer row; the title and thermometer stay visible.
     */
    void visibleComps(boolean visible){ jPanelGuts.setVisible(visible);}
    void visibleDeviceDetails(boolean visible){ jPanelDeviceDetails.setVisible(visible);}

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanelDeviceDetails = new JPanel();
        jPanelDeviceNum = new JPanel();
        jLabelDeviceNumCaption = new JLabel();
        jLabelDeviceNum = new JLabel();
        jPanelRev = new JPanel();
        jLabelRevCaption = new JLabel();
        jLabelHardwareRevision = new JLabel();
        jPanelSerial = new JPanel();
        jLabelSerialCaption = new JLabel();
        jLabelSerialNum = new JLabel();
        jPanelBody = new JPanel();
        jLabelTitle = new JLabel();
        thermometerPanel = new ThermometerPanel();
        jPanelGuts = new JPanel();

        setLayout(new BorderLayout());

        UIUtils.formatInsetJPanel(this);


        // The listener gets every bound property change on this panel, not only "Slot", so any
        // such change calls updateData.
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });

        jPanelDeviceDetails.setLayout(new BoxLayout(jPanelDeviceDetails, BoxLayout.X_AXIS));

        jLabelDeviceNumCaption.setText("Device Num:");
        jPanelDeviceNum.add(jLabelDeviceNumCaption);

        // Initial label texts remain until updateCommonComps overwrites them.
        jLabelDeviceNum.setText("807-5004");
        jPanelDeviceNum.add(jLabelDeviceNum);

        jPanelDeviceDetails.add(jPanelDeviceNum);

        jLabelRevCaption.setText("Rev:");
        jPanelRev.add(jLabelRevCaption);

        jLabelHardwareRevision.setText("0");
        jPanelRev.add(jLabelHardwareRevision);

        jPanelDeviceDetails.add(jPanelRev);

        jLabelSerialCaption.setText("Serial Num:");
        jPanelSerial.add(jLabelSerialCaption);

        jLabelSerialNum.setText("1234567890");
        jPanelSerial.add(jLabelSerialNum);

        jPanelDeviceDetails.add(jPanelSerial);

        add(jPanelDeviceDetails, BorderLayout.SOUTH);

        jLabelTitle.setFont(jLabelTitle.getFont().deriveFont(Font.BOLD, 14.0f));
        jLabelTitle.setText("Input Card Description");

        thermometerPanel.setOpaque(false);

        // Gives the thermometer a preferred area of 40 by 101 pixels that can grow in both
        // directions.
        GroupLayout thermometerPanelLayout = new GroupLayout(thermometerPanel);
        thermometerPanel.setLayout(thermometerPanelLayout);
        thermometerPanelLayout.setHorizontalGroup(
            thermometerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 40, Short.MAX_VALUE)
        );
        thermometerPanelLayout.setVerticalGroup(
            thermometerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 101, Short.MAX_VALUE)
        );

        jPanelGuts.setLayout(new GridBagLayout());

        GroupLayout jPanelBodyLayout = new GroupLayout(jPanelBody);
        jPanelBody.setLayout(jPanelBodyLayout);
        // Horizontally, the thermometer sits on the left at its preferred width, and the title and
        // guts stack in a column that takes the remaining width.
        jPanelBodyLayout.setHorizontalGroup(
            jPanelBodyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBodyLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(thermometerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelBodyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelTitle, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                    .addComponent(jPanelGuts, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the thermometer sits beside a column of the title above the guts, and the
        // guts take the extra height.
        jPanelBodyLayout.setVerticalGroup(
            jPanelBodyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBodyLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelBodyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(thermometerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelBodyLayout.createSequentialGroup()
                        .addComponent(jLabelTitle)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelGuts, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)))
                .addContainerGap())
        );

        add(jPanelBody, BorderLayout.CENTER);
    }

    /**
     * Called on every property change to reload the view for the current slot from RouterData.
     */
    protected abstract void updateData();

    private void formPropertyChange(PropertyChangeEvent evt)
    {
        updateData();
    }



}
