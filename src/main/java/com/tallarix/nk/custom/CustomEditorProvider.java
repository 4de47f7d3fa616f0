/*
 * Maps a device's family number and device type number to the editor component that shows it. When
 * the editor factory service is bound, setEditorFactoryService registers this provider for each
 * supported family/type pair. createEditor later reads the pair from the device's info and builds
 * the matching editor. It returns null when the device or its info is missing, or when the pair
 * has no case.
 */
package com.tallarix.nk.custom;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.nk.custom.ips.NKIPSEditor;
import com.tallarix.nk.custom.nk1rcp.NKRCP1Editor;
import com.tallarix.nk.custom.nk3g320.NK3G320Editor;
import com.tallarix.nk.custom.nk3g72.NK3G72Editor;
import com.tallarix.nk.custom.nk3grouter.NK3GEditor;
import com.tallarix.nk.custom.nkm.MPanelEditor;
import com.tallarix.nk.custom.nkq.QPanelEditor;
import com.tallarix.nk.custom.qe36.QEPanelEditor;
import com.tallarix.nk.custom.vcore.VCoreResourceTopComponent;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.swingutils.INKEditorFactory;
import com.tallarix.nk.swingutils.NKEditorFactoryService;

import javax.swing.JComponent;

public class CustomEditorProvider implements INKEditorFactory {

	/**
	 * Nothing happens when given null; otherwise this object is registered once for each of the
	 * eleven pairs listed.
	 */
	public void setEditorFactoryService(NKEditorFactoryService nkEditorFactoryService) {
		if(nkEditorFactoryService != null) {
        nkEditorFactoryService.registerImageForType(9806, 1007, this);
        nkEditorFactoryService.registerImageForType(9806, 1006, this);
        nkEditorFactoryService.registerImageForType(9806, 208, this);
        nkEditorFactoryService.registerImageForType(9806, 207, this);

        nkEditorFactoryService.registerImageForType(9807, 1009, this);
        nkEditorFactoryService.registerImageForType(9807, 1001, this);
        nkEditorFactoryService.registerImageForType(9807, 5001, this);
        nkEditorFactoryService.registerImageForType(2700, 2500, this);
        nkEditorFactoryService.registerImageForType(9807, 5501, this);
        nkEditorFactoryService.registerImageForType(9807, 3101, this);
        nkEditorFactoryService.registerImageForType(9807, 1004, this);
		}
    }

    /**
     * The body is empty, so registrations made by setEditorFactoryService are not withdrawn here.
     */
    public void unsetEditorFactoryService(NKEditorFactoryService nkEditorFactoryService) {
    }
    
	public JComponent createEditor(INKDevice device) {
		
		// A null device or null device info gives null, the same result as an unsupported pair.
		if (device == null) {
			return null;
		}
		
		GDPDeviceInfo info = device.getGDPDeviceInfo();
		if (info == null) {
			return null;
		}
		
		int family = info.getFamilyNum();
		int type = info.getDeviceTypeNum();
		
		JComponent editor = null;
		
		switch(family) {
			
		// Families 2700 and 9807 share one inner switch, so the type alone picks the editor. For
		// example, family 2700 with type 2500 and family 9807 with type 5001 both give an
		// NK3GEditor. A type with no case leaves editor null.
		case 2700:
		case 9807:
			switch(type) {
			case 1009:
				editor = new VCoreResourceTopComponent(device);
				break;
			case 1004:
				editor = new NKIPSEditor(device);
				break;
			case 2500:
			case 5001:
				editor = new NK3GEditor(device);
				break;
			case 1001:
				editor = new NKRCP1Editor(device);
				break;
			case 3101:
				editor = new NK3G72Editor(device);
				break;
			case 5501:
				editor = new NK3G320Editor(device);
				break;
			}
			break;
			
		// Types 207 and 208 both map to QEPanelEditor; any other type in family 9806 leaves editor
		// null.
		case 9806:
			switch(type) {
			case 1007:
				editor = new MPanelEditor(device);
				break;
			case 1006:
				editor = new QPanelEditor(device);
				break;
			case 207:
			case 208:
				editor = new QEPanelEditor(device);
				break;
			}
			break;
		}
		
		return editor;
	}
}
