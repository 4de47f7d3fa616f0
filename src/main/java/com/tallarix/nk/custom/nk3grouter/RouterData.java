/*
 * Mirrors a router device's GDP pages into fixed arrays of per-slot card detail objects and writes
 * the editable values back. The constructor allocates 18 input, 22 output, 2 PSU, 2 matrix and 2
 * CPU slots, loads them once with loadGDPData, and then registers this object as observer of the
 * input, output, PSU and CPU details. loadGDPData reads page 1 for inputs, page 2 for outputs, and
 * groups 0, 1 and 2 of page 3 for matrix, CPU and PSU. It reads through small table-layout classes
 * that choose column indices from the table's column count. update copies EQ, reclock, rate,
 * swap-over and PSU alarm settings back into the GDP elements, writing only values that differ.
 */
package com.tallarix.nk.custom.nk3grouter;

import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPGroup;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPBoolean;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPMask;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

import java.util.Observable;
import java.util.Observer;

public class RouterData implements Observer{
	private INKDevice device;
	private InputCardDetails[] inputCardDetails;
	private OutputCardDetails[] outputCardDetails;
	private PSUDetails[] psuDetails;
	private MatrixCardDetails []matrixDetails;
	private CPUCardDetails []cpuDetails;
	
	/**
	 * Local copies of the "Force Redundant Swap-Over" booleans of page 3 group 1 (CPU) and group 0
	 * (matrix). They are filled by loadGDPData and pushed back by update.
	 */
	private boolean forceCPUSwapOver=false;
	private boolean forceMatrixSwapOver=false;
	
	/**
	 * Both router family constants hold 807. Cards in tables without a family column are given
	 * this family, so their description comes from the first branch of getDeviceDescription.
	 */
	public static final int NK3G144_ROUTER_FAMILY            = 807;
    public static final int NK3G144_RAMAZON_FAMILY           = 807;
    public static final int RAMAZON_FAMILY                   = 4803;
    /**
     * Shares the value 2500 with DEV_NUM_RAMAZON_CPU below.
     */
    public static final int NK3G144_X_ROUTER_FAMILY          = 2500;
    
	public static final int DEV_NUM_ETH = 70;
	public static final int DEV_NUM_GPIO = 72;
	
	public static final int DEV_NUM_3G_INPUT = 5004;
	public static final int DEV_NUM_3G_OUTPUT = 5003;
	public static final int DEV_NUM_3G_CPU = 5001;
	public static final int DEV_NUM_RAMAZON_CPU = 2500;
	public static final int DEV_NUM_3G_MATRIX= 5006;
	public static final int DEV_NUM_3G_MATRIX_V200_BUG= 0;
	public static final int DEV_NUM_RAMAZON_MATRIX = 1;
	
	public static final String DEV_DESCRIPTION_3G144_OUTPUT = "3G Reclocking SDI Output Card";
	public static final String DEV_DESCRIPTION_3G144_INPUT = "3G SDI Input Card";
	public static final String DEV_DESCRIPTION_3G144_MATRIX = "144x144 3G SDI Matrix";
	public static final String DEV_DESCRIPTION_3G144_CPU = "NK-3G144 Control Card";
	public static final String DEV_DESCRIPTION_RAMAZON_CPU = "Control Card";
	public static final String DEV_DESCRIPTION_RAMAZON_MATRIX = "Carbonite eXtreme";
	
	/*********************************************************************
	 * Constructor - build the object 
	 * @param device is the device whose data loads the class
	 */
	public RouterData(INKDevice device){
		// The array sizes here (18, 22, 2) must match the loop bounds in loadGDPData and update,
		// which index these arrays directly.
		this.device = device;
		//build the object
		inputCardDetails = new InputCardDetails[18];
		for(int nIndex = 0 ; nIndex <18 ;nIndex++ ){
			inputCardDetails[nIndex] = new InputCardDetails();
		}
		outputCardDetails = new OutputCardDetails[22];
		for(int nIndex = 0 ; nIndex <22 ;nIndex++ ){
			outputCardDetails[nIndex] = new OutputCardDetails();
		}
		
		psuDetails=new PSUDetails[2];
		for(int nIndex = 0 ; nIndex <psuDetails.length ;nIndex++ ){
			psuDetails[nIndex] = new PSUDetails();
		}
		matrixDetails=new MatrixCardDetails[2];
		for(int nIndex = 0 ; nIndex <matrixDetails.length ;nIndex++ ){
			matrixDetails[nIndex] = new MatrixCardDetails();
		}
		cpuDetails=new CPUCardDetails[2];
		for(int nIndex = 0 ; nIndex <cpuDetails.length ;nIndex++ ){
			cpuDetails[nIndex] = new CPUCardDetails();
		}
		// Observers are registered only after this first load, so values set while loading never
		// reach update. Matrix details are loaded but never observed, so changes to them are not
		// written back.
		loadGDPData();
		for(int nIndex = 0 ; nIndex <18 ;nIndex++ ){
			inputCardDetails[nIndex].addObserver(this);
		}
		for(int nIndex = 0 ; nIndex <22; nIndex++ ){
			outputCardDetails[nIndex].addObserver(this);
		}
		for(int nIndex = 0 ; nIndex <2 ; nIndex++ ){
			psuDetails[nIndex].addObserver(this);
			cpuDetails[nIndex].addObserver(this);
		}
		
		
	}    
	/**
	 * Holds the column positions of one GDP details table. Subclasses fill in the col_ fields and
	 * the shows flags for their layout before any update call.
	 */
	private class IOCardTableData {
		protected GDPTable gdpTable;
		protected int col_card_present;
		protected int col_serial_number;
		protected int col_family_number;
		protected int col_device_number;
		protected int col_hardware_rev;
		protected int col_temp;
		protected int col_build_info;
		
		/**
		 * These flags are cleared by subclasses whose table lacks a family or device column. The
		 * common update then uses a fixed family or skips the device column.
		 */
		protected boolean showsFamilyNum = true;
		protected boolean showsDeviceNum = true;
		
		public IOCardTableData(GDPTable gdpTable) {
			this.gdpTable = gdpTable;
		}
		
		/**
		 * Copies the present flag, temperature, family, device, hardware revision and serial of
		 * one row into the given card. It then derives the description from the family and device
		 * numbers it just set.
		 */
		protected void updateCommonCardDetails(int nSlot, RouterCardDetails routerCardDetails) {
			GDPBoolean oCardPresent = (GDPBoolean) gdpTable.getElement(nSlot, col_card_present);
			routerCardDetails.setPresent(oCardPresent.getValue());
			
			GDPUnsignedInt temp = (GDPUnsignedInt) gdpTable.getElement(nSlot, col_temp);
		    routerCardDetails.setTemp(temp.getValue());
		    
		    if (this.showsFamilyNum){
		    	GDPUnsignedInt familyNum = (GDPUnsignedInt) gdpTable.getElement(nSlot, col_family_number);
		    	routerCardDetails.setFamilyNum(familyNum.getValue());
		    }
		    else{
		    	// Without a family column the card is treated as family 807, so only the 807
		    	// device numbers can give a known description.
		    	routerCardDetails.setFamilyNum(NK3G144_ROUTER_FAMILY);
		    }
		    
		    // When the table has no device column, the device number is not touched here. The
		    // subclass sets a fixed one beforehand.
		    if (this.showsDeviceNum){
		    	GDPUnsignedInt deviceNum = (GDPUnsignedInt) gdpTable.getElement(nSlot, col_device_number);
		        routerCardDetails.setDeviceNum(deviceNum.getValue());
		    }
		        
		    GDPUnsignedInt rev = (GDPUnsignedInt) gdpTable.getElement(nSlot, col_hardware_rev);
		    routerCardDetails.setHardwareRevision(rev.getValue());
		            
		    GDPString ser = (GDPString) gdpTable.getElement(nSlot, col_serial_number);
		    routerCardDetails.setSerialNum(ser.getValue());
		    
		    // Example: an input table with 6 columns has no device column. InputsTableData has
		    // already set device 5004, and family defaults to 807, so this gives "3G SDI Input
		    // Card".
		    routerCardDetails.setDeviceDescription(getDeviceDescription(routerCardDetails.getFamilyNum(), routerCardDetails.getDeviceNum(), routerCardDetails.getHardwareRevision()));

		}
	}
	
	/**
	 * Output card table layout. Its columns shift by two when family and device numbers are
	 * present.
	 */
	private class OutputsTableData extends IOCardTableData {
		private int col_reclock_on;
		private int col_auto_rate; 
		private int col_manual_hd; 
		private int col_locked;
		private int col_detected_sd;
		
		public OutputsTableData(GDPTable gdpTable) {
			super(gdpTable);
			// Fewer than 11 columns means the 9-column layout without family and device. Otherwise
			// family sits at 7 and device at 8, pushing revision and temperature to 9 and 10.
			if (gdpTable.getNumColumns() < 11){
				//table without family and device number columns
				col_card_present   =0;
				col_reclock_on     =1;             
				col_auto_rate      =2;
				col_manual_hd      =3;
				col_locked         =4;
				col_detected_sd    =5;
				col_serial_number  =6;
				col_hardware_rev   =7;
				col_temp           =8;
				showsDeviceNum = false;
				showsFamilyNum = false;
			}
			else{
				col_card_present   =0;
				col_reclock_on     =1;             
				col_auto_rate      =2;
				col_manual_hd      =3;
				col_locked         =4;
				col_detected_sd    =5;
				col_serial_number  =6;
				col_family_number  =7;
				col_device_number  =8;
				col_hardware_rev   =9;
				col_temp           =10;
			}
			
		}
	   
		/**
		 * nSlot is both the table row and the index into outputCardDetails, so it must be 0 to 21.
		 */
		public void updateCardDetails(int nSlot) {
		    // Sets the fixed output device number before the common update, because that update
		    // leaves the device number alone when the table has none.
		    if (!showsDeviceNum)
		    	outputCardDetails[nSlot].setDeviceNum(DEV_NUM_3G_OUTPUT);
			updateCommonCardDetails(nSlot, outputCardDetails[nSlot]);
			    
		    GDPMask reclockOn = (GDPMask) gdpTable.getElement(nSlot, col_reclock_on);
			outputCardDetails[nSlot].setReclockOn(reclockOn.getValue());
			
		    GDPMask auto = (GDPMask) gdpTable.getElement(nSlot, col_auto_rate);
		    outputCardDetails[nSlot].setAuto(auto.getValue());
		          
		    GDPMask hd = (GDPMask) gdpTable.getElement(nSlot, col_manual_hd);
		    outputCardDetails[nSlot].setDataRateProg(hd.getValue());
		        
		    GDPMask locked = (GDPMask) gdpTable.getElement(nSlot, col_locked);
		    outputCardDetails[nSlot].setLocked(locked.getValue());
		        
		    GDPMask detectedSD = (GDPMask) gdpTable.getElement(nSlot, col_detected_sd);
		    outputCardDetails[nSlot].setDataRateRead(detectedSD.getValue());
		}
	}
	
	/**
	 * Maps a family and device number to display text. Any other family, or an unlisted device,
	 * returns "Unknown". Example: family 4803 with device 72 gives "GPIO Card". Family 807 with
	 * device 0 or 5006 gives the 144x144 matrix text. The hardware revision is not used.
	 */
	private String getDeviceDescription(int nFamilyNum, int nDeviceNum, int hardware_rev){
		 String sDescription = "Unknown";
			
		if (nFamilyNum == NK3G144_ROUTER_FAMILY){
			switch(nDeviceNum){
		        //3G cards
		        case DEV_NUM_3G_INPUT:
		            sDescription =  DEV_DESCRIPTION_3G144_INPUT;
		        break;
		        case DEV_NUM_3G_OUTPUT:
		        	sDescription =  DEV_DESCRIPTION_3G144_OUTPUT;
		        	break;
		        case DEV_NUM_3G_MATRIX_V200_BUG:
				case DEV_NUM_3G_MATRIX:
		        	sDescription =  DEV_DESCRIPTION_3G144_MATRIX;
		        	break;
		        case DEV_NUM_3G_CPU:
		        	sDescription =  DEV_DESCRIPTION_3G144_CPU;
		        	break;
		    	case DEV_NUM_RAMAZON_MATRIX:
		    		sDescription = DEV_DESCRIPTION_RAMAZON_MATRIX;
		    		break;
		    	case DEV_NUM_RAMAZON_CPU:
		    		sDescription = DEV_DESCRIPTION_RAMAZON_CPU;
		    		break;
		        default:
		    		//do nothing, will show unknown
		    		break;
			}
		}
		else if (nFamilyNum == RAMAZON_FAMILY){
			switch(nDeviceNum){
		    	case DEV_NUM_RAMAZON_CPU:
		    		sDescription = DEV_DESCRIPTION_RAMAZON_CPU;
		    		break;
		    	case DEV_NUM_RAMAZON_MATRIX:
		    		sDescription = DEV_DESCRIPTION_RAMAZON_MATRIX;
		    		break;
				case DEV_NUM_ETH:
					sDescription = "Ethernet Card";
					break;
				case DEV_NUM_GPIO:
					sDescription = "GPIO Card";
					break;
				default:
					break;
			}
		}
		
		return sDescription;
	}
	
	/**
	 * Input card table layout, with 6 columns or 8 when family and device numbers are included.
	 */
	private class InputsTableData extends IOCardTableData {
		private int col_eq_on;
		private int col_signal_present;
		
		public InputsTableData(GDPTable gdpTable) {
			super(gdpTable);
			// Below 8 columns, family and device are absent, and serial, revision and temperature
			// sit at 3, 4 and 5.
			if (gdpTable.getNumColumns() < 8){
				//table without family and device number columns
				col_card_present=0;             
				col_eq_on=1;
				col_signal_present=2;
				col_serial_number=3;
				col_hardware_rev=4;
				col_temp=5;
				showsDeviceNum = false;
				showsFamilyNum = false;
			}
			else{
				col_card_present=0;             
				col_eq_on=1;
				col_signal_present=2;
				col_serial_number=3;
				col_family_number = 4;
				col_device_number = 5;
				col_hardware_rev=6;
				col_temp=7;
			}
			
		}
	   
		public void updateCardDetails(int nSlot) {
		    if (!showsDeviceNum)
		    	inputCardDetails[nSlot].setDeviceNum(DEV_NUM_3G_INPUT);
			updateCommonCardDetails(nSlot, inputCardDetails[nSlot]);
			    
			GDPMask signalPresent = (GDPMask) gdpTable.getElement(nSlot, col_signal_present);
			inputCardDetails[nSlot].setSignalPresent(signalPresent.getValue());
			
		    GDPMask eqEnabled = (GDPMask) gdpTable.getElement(nSlot, col_eq_on);
		    inputCardDetails[nSlot].setEqOn(eqEnabled.getValue());
		}
	}
	
	/**
	 * Matrix table layout. The device number column is always at 2, and the family column only
	 * exists when the table has 7 or more columns.
	 */
	private class MatrixTableData extends IOCardTableData	{
		private int col_primary;
		
		static final int EXT_COL_FAMILY_NUM   =0;
		static final int EXT_COL_DEVICE_NUM   =1;
		static final int EXT_COL_DESCRIPTION =2;
		
		private GDPTable  extendedDetailsTable  = null;
		
		
		public MatrixTableData(GDPTable gdpTable,GDPTable extendedDetailsTable) {
			super(gdpTable);
			this.extendedDetailsTable=extendedDetailsTable;
			col_card_present=0;             
			col_primary=1;
			col_device_number= 2;
			col_serial_number= 3;
			col_hardware_rev= 4;
			col_temp = 5;
			
			if (gdpTable.getNumColumns() < 7){
				//table without family number column
				showsFamilyNum=false;
			}
			else{
				col_family_number=6;
				showsFamilyNum=true;
			}
		}
		
		/**
		 * Walks both matrix slots on each call, whatever slot triggered it, and uses each slot's
		 * present flag as it stands at that moment. A non-null extended entry overrides the
		 * family, device number and computed description. An empty description keeps the computed
		 * one, and one over 1000 characters is cut to the first 1000.
		 */
		private void setExtendedDetails(){
		    for(int nSlot = 0; nSlot<  2;nSlot++){
		    	if (matrixDetails[nSlot].isPresent()){
		    		GDPUnsignedInt extFamilyNum = (GDPUnsignedInt) extendedDetailsTable.getElement(nSlot, EXT_COL_FAMILY_NUM);
		    		if (extFamilyNum != null)
		    			matrixDetails[nSlot].setFamilyNum(extFamilyNum.getValue());
		    		
		    		GDPUnsignedInt extDeviceNum = (GDPUnsignedInt) extendedDetailsTable.getElement(nSlot, EXT_COL_DEVICE_NUM);
		    		if (extDeviceNum != null)
		    			matrixDetails[nSlot].setDeviceNum(extDeviceNum.getValue());		    		
		    		
		    		GDPString extDescription = (GDPString) extendedDetailsTable.getElement(nSlot, EXT_COL_DESCRIPTION);
		    		if (extDescription != null){ 
		    			String szDescription = extDescription.getValue();
		    			if (!szDescription.isEmpty()){
		    				if (szDescription.length() > 1000)
		    					szDescription = szDescription.substring(0,1000);  //limit the description length
		    				matrixDetails[nSlot].setDeviceDescription(szDescription);
		    			}
		    		}
		    	}
		    }
		}
		
		/**
		 * The extended details run after the common update, so they replace the description that
		 * updateCommonCardDetails derived.
		 */
		public void updateCardDetails(int nSlot) {
			updateCommonCardDetails(nSlot, matrixDetails[nSlot]);
			
			if (extendedDetailsTable != null)
				setExtendedDetails();
			
			GDPBoolean primary = (GDPBoolean) gdpTable.getElement(nSlot, col_primary);
			matrixDetails[nSlot].setPrimary(primary.getValue());
			
		}
	}
	/**
	 * CPU table layout with a fixed column order. There is no family column, so every CPU card is
	 * given family 807.
	 */
	private class CPUTableData extends IOCardTableData	{
		private int col_primary;
		private int col_firmware_revision;
		
		public CPUTableData(GDPTable gdpTable) {
			super(gdpTable);
			col_card_present=0;             
			col_primary=1;
			col_device_number= 2;
			col_serial_number= 3;
			col_hardware_rev= 4;
			col_temp = 5;
			col_firmware_revision = 6;
			col_build_info = 7;
			showsFamilyNum = false;
		}
		
		public void updateCardDetails(int nSlot) {
			updateCommonCardDetails(nSlot, cpuDetails[nSlot]);
			
			GDPBoolean primary = (GDPBoolean) gdpTable.getElement(nSlot, col_primary);
			cpuDetails[nSlot].setMaster(primary.getValue());
			
			//the firmware and build info columns may be missing, so check whether they exist
			if (gdpTable.getNumColumns() > col_firmware_revision) {
				GDPDataElement firmwareElement = gdpTable.getElement(nSlot, col_firmware_revision);
				if (firmwareElement instanceof GDPString) {
					String firmwareString = ((GDPString) firmwareElement).getValue();
					try {
						// Example: "2.1" becomes 2.1f. A string such as "2.1a" throws
						// NumberFormatException and is ignored.
						float version = Float.parseFloat(firmwareString);
						cpuDetails[nSlot].setVersion(version);
					} 
					catch (NumberFormatException e) {}	//non-numeric firmware string, version is left unchanged
				}
			}
			
			// The device number was set by updateCommonCardDetails from column 2 just above. Build
			// info is set only when it equals 2500.
			int deviceNum = cpuDetails[nSlot].getDeviceNum();
			
			if (deviceNum == DEV_NUM_RAMAZON_CPU) {
				// With 7 columns or fewer there is no build info column, and the build info is
				// cleared to null.
				if (gdpTable.getNumColumns() > col_build_info) {
					GDPDataElement buildInfo = gdpTable.getElement(nSlot, col_build_info);
					if (buildInfo != null)
						cpuDetails[nSlot].setBuildInfo(buildInfo.getValue().toString());
					else
						cpuDetails[nSlot].setBuildInfo(null);
				}
				else 
					cpuDetails[nSlot].setBuildInfo(null);
			}
		}
	}
	/***********************************************************
	 * This method is responsible for loading the router data
	 * from a GDP
	 */
	public void loadGDPData() {
		
		//start of input cards table
		if (device.getGDPDeviceData().getPage(1, false) != null) {
			// getPage(n, false) acts as an existence check before the page is fetched. When a page
			// is absent, that section is skipped and the slots keep their previous values.
			GDPTable inputsGDP = (GDPTable) device.getGDPDeviceData().getPage(1).getByName("Details");
			InputsTableData inputsTableData = new InputsTableData(inputsGDP);
			
			for(int nSlot = 0; nSlot<  18;nSlot++){
				inputsTableData.updateCardDetails(nSlot);
			}
		}	
		
		//Start of output cards table
		if (device.getGDPDeviceData().getPage(2, false) != null) {
			GDPTable outputs = (GDPTable) device.getGDPDeviceData().getPage(2).getByName("Details");
			OutputsTableData outputsTableData = new OutputsTableData(outputs);
			for(int nRow = 0; nRow<  22;nRow++){
				outputsTableData.updateCardDetails(nRow);
			}
		}
		
		//Control Cards table
		if ( device.getGDPDeviceData().getPage(3, false)!= null) {
			// Page 3 groups are taken by position: 0 is matrix, 1 is control cards, 2 is PSU. A
			// page with fewer groups fails with ArrayIndexOutOfBoundsException.
			GDPGroup group = device.getGDPDeviceData().getPage(3).getGdpGroups()[0];
			GDPTable matrices = (GDPTable) group.findElement("Details");
			GDPTable matricesExtendedDetails = (GDPTable) group.findElement("Extended Details");		
			MatrixTableData matrixTableData = new MatrixTableData(matrices,matricesExtendedDetails);
		
			for(int nSlot = 0; nSlot <  2; nSlot++){
				matrixTableData.updateCardDetails(nSlot);
				// Read on every loop pass, but it is the same group element each time, so the flag
				// ends up with that single value.
				GDPBoolean forceSwapOver = (GDPBoolean) group.findElement("Force Redundant Swap-Over");
				forceMatrixSwapOver = forceSwapOver.getValue();
			}
			
			group = device.getGDPDeviceData().getPage(3).getGdpGroups()[1];
			GDPTable controlCards = (GDPTable) group.findElement("Details");		
			CPUTableData cpuTableData = new CPUTableData(controlCards);
		
			for(int nSlot = 0; nSlot <  2; nSlot++){
				cpuTableData.updateCardDetails(nSlot);
				GDPBoolean forceSwapOver = (GDPBoolean) group.findElement("Force Redundant Swap-Over");
				forceCPUSwapOver = forceSwapOver.getValue();
			}
			
			group = device.getGDPDeviceData().getPage(3).getGdpGroups()[2];
			GDPTable psuCards = (GDPTable) group.findElement("Details");
			//PSU table
			for(int nSlot = 0; nSlot <  2; nSlot++){
				// PSU columns are fixed: 0 is present, 1 is alarm enabled, 2 is temperature. The
				// description is the same constant text for both slots.
				GDPBoolean oCardPresent = (GDPBoolean) psuCards.getElement(nSlot, 0);
				psuDetails[nSlot].setPresent(oCardPresent.getValue());
			
				GDPUnsignedInt temp = (GDPUnsignedInt) psuCards.getElement(nSlot, 2);
			    psuDetails[nSlot].setTemp(temp.getValue());
			    
			    GDPBoolean enabledAlarm = (GDPBoolean) psuCards.getElement(nSlot, 1);
			    psuDetails[nSlot].setAlarmEnabled(enabledAlarm.getValue());
			    psuDetails[nSlot].setDeviceDescription("500W Power Supply Unit");
			}
		}
	}
	
	/*
	 * @param nSlot the input slot number
	 * @return the card details for the selected slot
	 */
	InputCardDetails getInputCardDetails(int nSlot){
		// Slots are 0-based. An index of 18 or more throws ArrayIndexOutOfBoundsException, as do
		// the other getters beyond their array sizes.
		return inputCardDetails[nSlot];
	}

	/*
	 * @param nSlot the output slot number
	 * @return the card details for the selected slot
	 */
	OutputCardDetails getOutputCardDetails(int nSlot) {
		return outputCardDetails[nSlot];
	}
	/*
	 * @param nSlot the matrix slot number
	 * @return the card details for the selected slot
	 */
	MatrixCardDetails getMatrixCardDetails(int nSlot) {
		return matrixDetails[nSlot];
	}
	
	CPUCardDetails getCPUCardDetails(int nSlot) {
		return cpuDetails[nSlot];
	}
	
	@Override
	public void update(Observable o, Object arg) {
		
		if ( device.getGDPDeviceData().getPage(1, false)!= null) {
			GDPTable inputs = (GDPTable) device.getGDPDeviceData().getPage(1).getByName("Details");
			for(int nRow = 0; nRow<  18;nRow++){
				// Column 1 is the EQ column in both input layouts, so the hardcoded index matches
				// col_eq_on.
				GDPMask eqEnabled = (GDPMask) inputs.getElement(nRow, 1);
				// Compares before writing, so GDP elements are only set when the local value
				// actually differs.
				if (eqEnabled.getValue() != inputCardDetails[nRow].getEqOn())
					eqEnabled.setValue(inputCardDetails[nRow].getEqOn());
			}
		}
		
		if ( device.getGDPDeviceData().getPage(2, false)!= null) {
			GDPTable outputs = (GDPTable) device.getGDPDeviceData().getPage(2).getByName("Details");
			for(int nRow = 0; nRow<  22;nRow++){
				// Columns 1 to 3 are reclock, auto rate and manual rate in both output layouts.
				// The hardcoded indexes therefore match either table.
				GDPMask reclockOn = (GDPMask) outputs.getElement(nRow, 1);
				if (reclockOn.getValue() != outputCardDetails[nRow].getReclockOn())
					reclockOn.setValue(outputCardDetails[nRow].getReclockOn());
				
				GDPMask auto= (GDPMask) outputs.getElement(nRow, 2);
				if (auto.getValue() != outputCardDetails[nRow].getAuto())
					auto.setValue(outputCardDetails[nRow].getAuto());
				
				GDPMask setHD= (GDPMask) outputs.getElement(nRow, 3);
				if (setHD.getValue() != outputCardDetails[nRow].getDataRateProg())
					setHD.setValue(outputCardDetails[nRow].getDataRateProg());
			}
		}
		
		if (device.getGDPDeviceData().getPage(3, false)!= null) {
			GDPGroup group = device.getGDPDeviceData().getPage(3).getGdpGroups()[0];
			GDPBoolean forceSwapOver = (GDPBoolean) group.findElement("Force Redundant Swap-Over");
			if (forceSwapOver.getValue() != forceMatrixSwapOver)
				forceSwapOver.setValue(forceMatrixSwapOver);
			
			group = device.getGDPDeviceData().getPage(3).getGdpGroups()[1];
			forceSwapOver = (GDPBoolean) group.findElement("Force Redundant Swap-Over");
			if (forceSwapOver.getValue() != forceCPUSwapOver)
				forceSwapOver.setValue(forceCPUSwapOver);
						
			group = device.getGDPDeviceData().getPage(3).getGdpGroups()[2];
			GDPTable psuCards = (GDPTable) group.findElement("Details");
			//PSU table
			for(int nRow = 0; nRow<  2;nRow++){
			    GDPBoolean enabledAlarm = (GDPBoolean) psuCards.getElement(nRow, 1);
			    if (enabledAlarm.getValue() != psuDetails[nRow].isAlarmEnabled())
			    	enabledAlarm.setValue(psuDetails[nRow].isAlarmEnabled());
			}
		}
	}
	public PSUDetails getPSUDetails(int nSlot) {
		return psuDetails[nSlot];
	}
	/**
	 * @return the forceCPUSwapOver
	 */
	public boolean getForceCPUSwapOver() {
		return forceCPUSwapOver;
	}
	/**
	 * @param forceCPUSwapOver the forceCPUSwapOver to set
	 */
	public void setForceCPUSwapOver(boolean forceCPUSwapOver) {
		this.forceCPUSwapOver = forceCPUSwapOver;
		// No Observable is involved, so update is called directly with nulls. This pushes this
		// flag, and also every other editable value, to the device data.
		update(null,null);
	}
	/**
	 * @return the forceMatrixSwapOver
	 */
	public boolean getForceMatrixSwapOver() {
		return forceMatrixSwapOver;
	}
	/**
	 * @param forceMatrixSwapOver the forceMatrixSwapOver to set
	 */
	public void setForceMatrixSwapOver(boolean forceMatrixSwapOver) {
		this.forceMatrixSwapOver = forceMatrixSwapOver;
		// As with the CPU flag, update writes the new matrix swap-over value to group 0 of page 3,
		// if that page exists.
		update(null,null);
	}
	
}
