package com.tallarix.nk.custom.nk3grouter;

import javax.swing.JPanel;

/**
 * Shows the output details.
 */
public class OutputDetailsPanel extends IODetailsPanel {
	
	//The title specifies the output card/psu number, disabled if it is disabled 

	/**
	 * The output panels.
	 */
	private OutputPanel outputPanel;
	private CPUPanel cpuPanel;
	private PSUPanel psuPanel;

	/**
	 * The card types as set by this class to indicate it is showing a card
	 * panel.
	 */
	private static final int OUTPUT_CARD = 0;
	private static final int PSU_CARD = 2;
	private static final int OTHER_CARD = 3;

	/**
	 * Constructs all the output panels.
	 * 
	 * @param data
	 *            The router data.
	 */
	public OutputDetailsPanel(RouterData data) {
		super(data);

		setRow(1);

		outputPanel = new OutputPanel(this);
		cpuPanel = new CPUPanel(this);
		psuPanel = new PSUPanel(this);

	}

	/**
	 * Updates the details panel for the output card at the current content slot
	 * to be the output panel or the details panel for the other card types.
	 */
	@Override
	protected void updateData() {
		
		RouterCardDetails details;
		
		String slotLabel;
		int cardType;
		
			if (getSlot() < 22) {
					// Slots 0 to 21 are output cards, and slots 18 to 21 get a "D" suffix. For
					// example, slot 18 gives "Slot 19D: ". Slot 22 and above is the PSU.
					slotLabel = "Slot " + (getSlot() + 1) + (getSlot() < 18 ? "" : "D") + ": ";
				 
					details = getData().getOutputCardDetails(getSlot());
					
					// Only family 807 with device 5003 gets the output panel and the cast below.
					// Any other card gets an empty panel.
					if (details.getFamilyNum() == RouterData.NK3G144_ROUTER_FAMILY && details.getDeviceNum() == RouterData.DEV_NUM_3G_OUTPUT)
						cardType = OUTPUT_CARD;
					else 
						cardType = OTHER_CARD;
					
			}
			else {
				slotLabel = "PSU: ";
				cardType = PSU_CARD; 
				
				// The output side shows the bottom PSU, index 1.
				details = getData().getPSUDetails(1); //Need by main update method
			}
			
			switch (cardType) {

			case (OUTPUT_CARD): {
				if (details.isPresent()) {
					setTitle(slotLabel + details.getDeviceDescription());
					
					OutputCardDetails outputDetails = (OutputCardDetails) details;
					
					outputPanel.setLocked(
							outputDetails.getLocked(), ~outputDetails.getDataRateRead());
					outputPanel.setAuto(outputDetails.getAuto());
					outputPanel.setManualDataRate(outputDetails.getDataRateProg());
					outputPanel.setReclockOn(outputDetails.getReclockOn());

					addDetailsPanel(outputPanel);
					visibleDeviceDetails(true);
				}
				break;
			}
			//This is a simple PSU panel that just shows whether a PSU card is present or not
			case (PSU_CARD): {
				PSUDetails psuDetails = (PSUDetails) details;
				
				addDetailsPanel(psuPanel);
				psuPanel.setAlarmEnabled(psuDetails.isAlarmEnabled());
				
				// The title reads "Detection Disabled" whenever the alarm is off or the PSU is
				// absent.
				boolean detected = psuDetails.isAlarmEnabled() && psuDetails.isPresent();
				
				psuPanel.setDetected(detected);
				
				if (detected)
					setTitle(slotLabel + details.getDeviceDescription());
				else {
					setTitle(slotLabel + "Detection Disabled");
				}
				visibleDeviceDetails(false);
				break;
			}
			case (OTHER_CARD): {
				// An absent card leaves the current panel and title as they are. Only the common
				// components are updated, with present set to false.
				if (details.isPresent()) {
					setTitle(slotLabel + details.getDeviceDescription());
					addDetailsPanel(new JPanel());
					visibleDeviceDetails(true);
				}
				break;
			}
			}
			if (cardType == PSU_CARD) { // No common components if PSU (including when PSU disabled)
				updateCommonComps(details, slotLabel, true);
			}
			else { // Handle remaining common components
				updateCommonComps(details, slotLabel, details.isPresent());
			}
	}
}
