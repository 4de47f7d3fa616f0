/*
 * Sizes and labels the VCP settings for each connected device, based on the family and device-type
 * numbers in the device's GDP info. The helper hooks itself into the default model's settings
 * service with register, and unregister removes it. configure walks the device array and hands
 * each device to configureForDevice. Most known device types only raise the input and output
 * counts through checkAndUpdate, so several devices together end up with the largest count seen.
 * Device type 2500 in family 2700 instead writes a full fixed layout of counts, value maps, labels
 * and a single level.
 */
package com.tallarix.nk.custom.vcpconfigs;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.vcp.options.INKVCPSettingsHelper;
import com.tallarix.nk.vcp.options.NKVCPLabelSettings;
import com.tallarix.nk.vcp.options.NKVCPModel;
import com.tallarix.nk.vcp.options.NKVCPSettingsConfigurator;
import com.tallarix.nk.vcp.options.NKVCPSettingsForConfig;

/**
 * Keeps no fields; every call works only on the settings object and devices passed in.
 */
public class NKVCPSettingHelper implements INKVCPSettingsHelper {
  
  /**
   * Nothing is registered when either the default model or its service is null, so calling this
   * before they exist has no effect.
   */
  public void register() {
    NKVCPModel vcpModel = NKVCPModel.getDefault();
    
    if ( vcpModel != null ) {
      NKVCPSettingsConfigurator  nksService = vcpModel.getDefaultNKSService();
      
      if ( nksService != null )
        nksService.registerSettingsHelper(this);
    }
  }
  
  /**
   * Mirrors register with the same null checks, so it does nothing when the model or service is
   * missing.
   */
  public void unregister() {
    NKVCPModel vcpModel = NKVCPModel.getDefault();
    
    if ( vcpModel != null ) {
      NKVCPSettingsConfigurator  nksService = vcpModel.getDefaultNKSService();
      
      if ( nksService != null )
        nksService.unregisterSettingsHelper(this);
    }
  }

  /**
   * Returns true when at least one device matched a known type; a null or empty array returns
   * false and leaves the settings untouched.
   */
  public boolean configure(NKVCPSettingsForConfig nkSettings, INKDevice[] devices) {
    boolean configHappened = false;
    
    if ( devices != null && devices.length > 0 ) {
      for ( INKDevice dev: devices ) {
        // The call comes before the || so every device is configured, even after an earlier one
        // has already set the flag to true.
        configHappened = configureForDevice(nkSettings, dev) || configHappened;
      }
    }
    
    return configHappened;
  }

  /**
   * Only grows the counts: a 16-channel device after a 32-channel one leaves 32 in place, and
   * equal counts change nothing.
   */
  protected void checkAndUpdate(NKVCPSettingsForConfig nkSettings, int numIns, int numOuts) {
    if ( numIns > nkSettings.getNumIns() ) {
      // The input label settings are resized to the new count along with the stored count.
      nkSettings.getInputs().updateSize(numIns);
      nkSettings.setNumIns(numIns);
    }
    
    if ( numOuts > nkSettings.getNumOuts() ) {
      nkSettings.getOutputs().updateSize(numOuts);
      nkSettings.setNumOuts(numOuts);
    }
  }
  
  /**
   * Returns true only when the family and device numbers match a known case; a null device, null
   * settings or null GDP info gives false with no change.
   */
  protected boolean configureForDevice(NKVCPSettingsForConfig nkSettings, INKDevice dev) {
    if ( dev == null || nkSettings == null )
      return false;
    
    GDPDeviceInfo  info = dev.getGDPDeviceInfo();
    
    if ( info == null )
      return false;
    
    int  familyNum = info.getFamilyNum();
    int  deviceNum = info.getDeviceTypeNum();
    
    // Unknown families fall to the outer default and end at the final return false.
    switch ( familyNum ) {
    case 2100:
      switch ( deviceNum ) {
      case 1:
        checkAndUpdate(nkSettings, 32, 32);
        return true;
        
      case 2:
        checkAndUpdate(nkSettings, 16, 16);
        return true;
        
      default:
        return false;
      }
      
    // Several device numbers share one size; for example, 2001 and 2009 both ask for 16 inputs and
    // outputs.
    case 9807:
      switch ( deviceNum ) {
      case 1:
      case 2112:
        checkAndUpdate(nkSettings, 32, 32);
        return true;
        
      case 2:
      case 2001:
      case 2002:
      case 2009:
      case 2010:
      case 2011:
        checkAndUpdate(nkSettings, 16, 16);
        return true;
        
      case 2003:
      case 2005:
      case 2007:
      case 2008:
      case 2012:
        checkAndUpdate(nkSettings, 32, 32);
        return true;
        
      case 900:
      case 3009:
        checkAndUpdate(nkSettings, 64, 64);
        return true;
        
      case 3101:
        checkAndUpdate(nkSettings, 72, 72);
        return true;
        
      case 5001:
        checkAndUpdate(nkSettings, 144, 144);
        return true;
        
      case 5501:
        checkAndUpdate(nkSettings, 320, 320);
        return true;
        
      // Switches on virtual mode without touching the input or output counts.
      case 1009:
        nkSettings.setVirtualEnabled(true);
        return true;
        
      default:
        return false;
      }
      
    case 2700:
      switch ( deviceNum ) {
      // Unlike the other cases, this writes the counts directly rather than through
      // checkAndUpdate, so it can lower counts set by an earlier device in the same configure
      // call. Both branches return true, so nothing falls through to default.
      case 2500: {
        // flag 0x08 marks a frame with two switcher blades
        boolean twoBlades = (info.getFlags() & 0x08) != 0;
        // Defaults for one blade are 144 plain channels plus 10 switcher inputs and 24 switcher
        // outputs, giving 154 and 168.
        int  numIns = 154;
        int  numOuts = 168;
        int  numSwitcherForInsPerSwitcher = 10;
        int  numSwitcherForOutsPerSwitcher = 24;
        
        String[]  lblStrs = null;
        int[]  values = null;
        
        if ( twoBlades ) {
          int  numBlades = 2;
          
          numSwitcherForInsPerSwitcher = 10;
          numSwitcherForOutsPerSwitcher = 24;
          
          // With two blades the totals are 20 and 48, so numIns becomes 164 and numOuts 192.
          int  numSwitcherForInsTotal = numSwitcherForInsPerSwitcher*numBlades;
          int  numSwitcherForOutsTotal = numSwitcherForOutsPerSwitcher*numBlades;
          
          numIns = 144 + numSwitcherForInsTotal;
          numOuts = 144 + numSwitcherForOutsTotal;
          
          nkSettings.setNumIns(numIns);
          nkSettings.setNumOuts(numOuts);

          // dest/output labels updates
          NKVCPLabelSettings  outputLabels = nkSettings.getOutputs();
          
          // For 192 outputs, entries 0 to 47 map to values 144 to 191, and entries 48 to 191 map
          // to 0 to 143.
          values = new int[numOuts];
          
          // switcher inputs are listed first but map to the last values
          for ( int i = 0; i < numSwitcherForOutsTotal; i++ ) {
            values[i] = numOuts - numSwitcherForOutsTotal + i;
          }
          for ( int i = numSwitcherForOutsTotal; i < numOuts; i++ ) {
            values[i] = i - numSwitcherForOutsTotal;
          }
          
          outputLabels.setValues(values);
          
          lblStrs = new String[numOuts];
          
          // Entries 0 to 23 belong to blade A and 24 to 47 to blade B, each numbered from 1.
          for ( int i = 0; i < numSwitcherForOutsPerSwitcher; i++ ) {
            lblStrs[i] = "Switcher A Input " + (i + 1);
            lblStrs[numSwitcherForOutsPerSwitcher + i] = "Switcher B Input " + (i + 1);
          }
          
          // Plain outputs take the global destination label for their zero-based value; a null or
          // blank label falls back to "Out n", so entry 48 becomes "Out 1".
          for ( int i = numSwitcherForOutsTotal; i < numOuts; i++ ) {
            String  lbl = GlobalLabelsProvider.instance().getGlobalLabelsData().getDestLabel(i - numSwitcherForOutsTotal);
            
            if ( lbl != null && lbl.trim().length() > 0 )
              lblStrs[i] = lbl;
            else
              lblStrs[i] = "Out " + (i - numSwitcherForOutsTotal + 1);
          }
          
          outputLabels.setLabels(lblStrs);
          
          // levels updates
          nkSettings.setNumLevels(1);
          
          // Sets one level whose only value is 0, since a new int array starts at zeros.
          NKVCPLabelSettings  levelLabels = nkSettings.getLevels();
          
          levelLabels.setValues(new int[1]);
          levelLabels.setLabels( new String[] { "Carbonite eXtreme" } );
          
          // src/inputs labels updates - preview, program inputs to mix effects come first
          NKVCPLabelSettings  inputLabels = nkSettings.getInputs();
          
          // Each blade's ten entries start with preview and program and go on with eight outputs.
          values = new int[numIns];
          
          // Traced with 164 inputs: blade A preview and program map to 152 and 153, and blade B's
          // to 162 and 163.
          values[0] = numIns - numSwitcherForInsPerSwitcher - 2;
          values[1] = numIns - numSwitcherForInsPerSwitcher - 1;
          values[numSwitcherForInsPerSwitcher] = numIns - 2;
          values[numSwitcherForInsPerSwitcher + 1] = numIns - 1;
          
          // For i from 2 to 9, blade A outputs get 144 to 151 and blade B outputs get 154 to 161,
          // so values 144 to 163 are each used once.
          for ( int i = 2; i < numSwitcherForInsPerSwitcher; i++ ) {
            values[i] = numIns - numSwitcherForInsTotal + i - 2;
            values[numSwitcherForInsPerSwitcher + i] = numIns - numSwitcherForInsPerSwitcher + i - 2;
          }
          
          // The remaining entries, 20 to 163, map to plain inputs 0 to 143.
          for ( int i = numSwitcherForInsTotal; i < numIns; i++ ) {
            values[i] = i - numSwitcherForInsTotal;
          }
          
          inputLabels.setValues(values);
          
          lblStrs = new String[numIns];
          
          // Labels follow the same entry order as the values, so entries 0 and 1 name blade A's
          // preview and program, and entries 10 and 11 name blade B's.
          lblStrs[0] = "Switcher A Preview";
          lblStrs[1] = "Switcher A Program";
          lblStrs[numSwitcherForInsPerSwitcher] = "Switcher B Preview";
          lblStrs[numSwitcherForInsPerSwitcher + 1] = "Switcher B Program";
          
          // Switcher output labels count from 1, so entry 2 is "Switcher A Output 1".
          for ( int i = 2; i < numSwitcherForInsPerSwitcher; i++ ) {
            lblStrs[i] = "Switcher A Output " + (i - 1);
            lblStrs[numSwitcherForInsPerSwitcher + i] = "Switcher B Output " + (i - 1);
          }
          
          // Source labels come from the global provider like the destination labels, falling back
          // to "In n", so entry 20 becomes "In 1".
          for ( int i = numSwitcherForInsTotal; i < numIns; i++ ) {
            String  lbl = GlobalLabelsProvider.instance().getGlobalLabelsData().getSrcLabel(i - numSwitcherForInsTotal);
            
            if ( lbl != null && lbl.trim().length() > 0 )
              lblStrs[i] = lbl;
            else
              lblStrs[i] = "In " + (i - numSwitcherForInsTotal + 1);
          }
          
          inputLabels.setLabels(lblStrs);
          
          return true;          
        } // single switcher case
        else {
          numSwitcherForInsPerSwitcher = 10;
          numSwitcherForOutsPerSwitcher = 24;

          nkSettings.setNumIns(numIns);
          nkSettings.setNumOuts(numOuts);

          // dest/output labels updates
          NKVCPLabelSettings  outputLabels = nkSettings.getOutputs();
          
          values = new int[numOuts];
          
          // switcher inputs are listed first but map to the last values
          for ( int i = 0; i < numSwitcherForOutsPerSwitcher; i++ ) {
            // With 168 outputs, entries 0 to 23 map to 144 to 167 and entries 24 to 167 map to 0
            // to 143.
            values[i] = numOuts - numSwitcherForOutsPerSwitcher + i;
          }
          for ( int i = numSwitcherForOutsPerSwitcher; i < numOuts; i++ ) {
            values[i] = i - numSwitcherForOutsPerSwitcher;
          }
          
          outputLabels.setValues(values);
           
          lblStrs = new String[numOuts];
          
          for ( int i = 0; i < numSwitcherForOutsPerSwitcher; i++ )
            lblStrs[i] = "Switcher Input " + (i + 1);
          
          for ( int i = numSwitcherForOutsPerSwitcher; i < numOuts; i++ ) {
            String  lbl = GlobalLabelsProvider.instance().getGlobalLabelsData().getDestLabel(i - numSwitcherForOutsPerSwitcher);
            
            if ( lbl != null && lbl.trim().length() > 0 )
              lblStrs[i] = lbl;
            else
              lblStrs[i] = "Out " + (i - numSwitcherForOutsPerSwitcher + 1);
          }
          
          outputLabels.setLabels(lblStrs);
          
          // levels updates
          nkSettings.setNumLevels(1);
          
          NKVCPLabelSettings  levelLabels = nkSettings.getLevels();
          
          levelLabels.setValues(new int[1]);
          levelLabels.setLabels( new String[] { "Carbonite eXtreme" } );
          
          // src/inputs labels updates - preview, program inputs to mix effects come first
          NKVCPLabelSettings  inputLabels = nkSettings.getInputs();
          
          values = new int[numIns];
          
          // With 154 inputs, preview and program map to 152 and 153, and the eight switcher
          // outputs to 144 to 151.
          values[0] = numIns - 2;
          values[1] = numIns - 1;
          
          for ( int i = 2; i < numSwitcherForInsPerSwitcher; i++ )
            values[i] = numIns - numSwitcherForInsPerSwitcher + i - 2;
          
          // Entries 10 to 153 map to plain inputs 0 to 143.
          for ( int i = numSwitcherForInsPerSwitcher; i < numIns; i++ ) {
            values[i] = i - numSwitcherForInsPerSwitcher;
          }
          
          inputLabels.setValues(values);
          
          lblStrs = new String[numIns];
          
          lblStrs[0] = "Switcher Preview";
          lblStrs[1] = "Switcher Program";
          
          for ( int i = 2; i < numSwitcherForInsPerSwitcher; i++ )
            lblStrs[i] = "Switcher Output " + (i - 1);
          
          // Fallback numbering counts from 1 here as in the two-blade branch, so entry 10 becomes
          // "In 1" when no global label is set.
          for ( int i = numSwitcherForInsPerSwitcher; i < numIns; i++ ) {
            String  lbl = GlobalLabelsProvider.instance().getGlobalLabelsData().getSrcLabel(i - numSwitcherForInsPerSwitcher);
            
            if ( lbl != null && lbl.trim().length() > 0 )
              lblStrs[i] = lbl;
            else
              lblStrs[i] = "In " + (i + 1 - numSwitcherForInsPerSwitcher);
          }
          
          inputLabels.setLabels(lblStrs);
          
          return true;
        }
      }
        
      // Any other device number in family 2700 is not handled.
      default:
        return false;
      }
      
     
    default:
      break;
    }
    
    // Reached only from the outer default, when the family number is not 2100, 9807 or 2700.
    return false;
  }

}
