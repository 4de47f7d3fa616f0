/*
 * Details panel for the router's input row. On each slot change, updateData maps the slot number
 * to an input card, a CPU card or the PSU. It picks a card type from the family and device numbers
 * and shows the matching sub-panel in the guts area. Titles and the common device fields follow
 * presence and the PSU alarm setting. The input, CPU and PSU panels are built once and reused,
 * while the Ramazon CPU panel is made on first use.
 */
package com.tallarix.nk.custom.nk3grouter;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class InputDetailsPanel extends IODetailsPanel {

    private InputPanel inputPanel;
    private CPUPanel cpuPanel;
    private PSUPanel psuPanel;
    private RamazonCPUDetailsPanel ramazonCPUPanel;

    /**
     * Local card type codes used only inside updateData to pick a branch.
     */
    private static final int INPUT_CARD = 0;
    private static final int CPU_CARD = 1;
    private static final int PSU_CARD = 2;
    private static final int RAM_CPU_CARD = 3;
    private static final int OTHER_CARD = 4;

    public InputDetailsPanel(RouterData data)
    {
        super(data);
        setRow(0);

        // Sub-panels are created after super has run; each gets this panel so it can reach the
        // shared RouterData.
        inputPanel = new InputPanel(this);
        cpuPanel = new CPUPanel(this);
        psuPanel = new PSUPanel(this);
    }

    @Override
    protected void updateData() {

        String slotLabel = null;
        RouterCardDetails details;
        int cardType;

        // Slots 0 to 17 are input cards, with a one-based label; for example, slot 4 is labelled
        // "Slot 5: ". Slots 20 and 21 are CPU-A and CPU-B, and any other slot, including 18 and
        // 19, is treated as the PSU.
        if(getSlot() < 18) // its an input card
        {
            slotLabel = "Slot "+(getSlot()+1)+": ";
            details = getData().getInputCardDetails(getSlot());
            // Only a card with the router family number and the 3G input device number gets the
            // input sub-panel; any other card in an input slot shows an empty panel.
            if(details.getFamilyNum() == RouterData.NK3G144_ROUTER_FAMILY && details.getDeviceNum() == RouterData.DEV_NUM_3G_INPUT)
            {
                cardType = INPUT_CARD;
            }
            else
            {
                cardType = OTHER_CARD;
            }
        }
        else if(getSlot() == 20 || getSlot() == 21) // CPU Card
        {
            slotLabel = (getSlot() == 20?"CPU-A: ":"CPU-B: ");
            // Slot 20 maps to CPU index 0 and slot 21 to index 1.
            details = getData().getCPUCardDetails(getSlot()-20);
            if(details.getDeviceNum() == RouterData.DEV_NUM_3G_CPU)
            {
                cardType = CPU_CARD;
            }
            else if (details.getDeviceNum() == RouterData.DEV_NUM_RAMAZON_CPU)
            {
                cardType = RAM_CPU_CARD;
            }
            else
            {
                cardType = OTHER_CARD;
            }
        }
        else // PSU
        {
            slotLabel = "PSU: ";
            cardType = PSU_CARD;
            details = getData().getPSUDetails(0);
        }

        // PSU Card doesn't support common fields
        if(cardType == PSU_CARD)
        {
            // Assumes getPSUDetails returns a PSUDetails, or the cast throws.
            PSUDetails psuDetails = (PSUDetails)details;
            addDetailsPanel(psuPanel);
            psuPanel.setAlarmEnabled(psuDetails.isAlarmEnabled());
            // A PSU counts as detected only when its alarm is enabled and it is present.
            boolean detected = psuDetails.isAlarmEnabled() && psuDetails.isPresent();
            psuPanel.setDetected(detected);

            if(detected)
            {
                setTitle(slotLabel+details.getDeviceDescription());
            }
            else
            {
                // If the PSU is absent, updateCommonComps below replaces this title with "PSU:
                // Card Not Present"; the title stays only when the PSU is present but its alarm is
                // disabled.
                setTitle(slotLabel+"Detection Disabled");
            }

            // Hide unused components
            visibleDeviceDetails(false);

            // update the common elements
            updateCommonComps(details, slotLabel, true);
        }
        else
        {
            // When no card is present, no sub-panel is swapped in; the previous one stays but
            // updateCommonComps hides it.
            if(details.isPresent()) // If a card is present
            {
                setTitle(slotLabel+details.getDeviceDescription());

                switch(cardType)
                {
                    // Update the Input Card panel and show its details
                    case INPUT_CARD:
                        // Relies on getInputCardDetails returning an InputCardDetails for a
                        // matching input card.
                        InputCardDetails inputDetails = (InputCardDetails)details;
                        addDetailsPanel(inputPanel);
                        inputPanel.setEQEnabled(inputDetails.getEqOn());
                        inputPanel.setSignalPresent(inputDetails.getSignalPresent());

                        visibleDeviceDetails(true);
                        break;

                    // Update the CPU Card panel and show its details
                    case CPU_CARD:
                        CPUCardDetails cpuDetails = (CPUCardDetails)details;
                        addDetailsPanel(cpuPanel);
                        cpuPanel.setPrimary(cpuDetails.isMaster());

                        visibleDeviceDetails(true);
                        break;

                    // Update the ramazon CPU Card panel or show the build info (if it's not available, show an empty panel)
                    case RAM_CPU_CARD:
                        // Cards at version 8.0 or later get the full panel. Older cards get a
                        // build-info label, or an empty panel when build info is null.
                        if(details.getVersion() >= 8.0d)
                        {
                            // Created once with the first card's build info and reused afterwards;
                            // setBuildInfo below refreshes it for the current card.
                            if(ramazonCPUPanel == null)
                                ramazonCPUPanel = new RamazonCPUDetailsPanel(this, ((CPUCardDetails)details).getBuildInfo());
                            CPUCardDetails ramazonCPUDetails = (CPUCardDetails)details;
                            addDetailsPanel(ramazonCPUPanel);
                            ramazonCPUPanel.setPrimary(ramazonCPUDetails.isMaster());
                            ramazonCPUPanel.setBuildInfo(((CPUCardDetails)details).getBuildInfo());
                        }
                        else
                        {
                            if(((CPUCardDetails)details).getBuildInfo() != null)
                            {
                                JLabel label = new JLabel("Build Info: "+((CPUCardDetails)details).getBuildInfo());
                                label.setVerticalAlignment(JLabel.TOP);
                                addDetailsPanel(label);
                            }
                            else
                            {
                                addDetailsPanel(new JPanel());
                            }
                        }
                        visibleDeviceDetails(true);
                        break;

                    // Update the "Other" panel and show its details
                    case OTHER_CARD:
                        addDetailsPanel(new JPanel());
                        visibleDeviceDetails(true);
                        break;
                }
            }

            // Run for every non-PSU card, so the thermometer and footer are refreshed or cleared,
            // and the guts area is shown only for a present card.
            updateCommonComps(details, slotLabel, details.isPresent());
        }
    }
}
