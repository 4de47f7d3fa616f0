// Stand-in for the host application: a plug-in factory that builds the editor for a device.
package com.tallarix.nk.swingutils;

import com.tallarix.nk.model.INKDevice;

import javax.swing.JComponent;

public interface INKEditorFactory {

	JComponent createEditor(INKDevice device);
}
