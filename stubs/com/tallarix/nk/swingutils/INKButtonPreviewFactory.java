// Stand-in for the host application: a plug-in factory of button previews for one panel family.
package com.tallarix.nk.swingutils;

public interface INKButtonPreviewFactory {

	String getFamilyName();

	/** A new preview per call. */
	INKButtonPreview getButtonPreview();
}
