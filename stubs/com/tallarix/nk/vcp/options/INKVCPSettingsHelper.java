// Stand-in for the host application: a plug-in that fills in the virtual control panel settings.
package com.tallarix.nk.vcp.options;

import com.tallarix.nk.model.INKDevice;

public interface INKVCPSettingsHelper {

	boolean configure(NKVCPSettingsForConfig settings, INKDevice[] devices);
}
