// Stand-in for the host application: a default editing widget bound to one element.
package com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;

public interface GDPDefaultComponent {

	/** The edited element (a GDPTable for tables). */
	GDPDataElement getDataElement();

	/** Asks the editor for renderers and editors again, then repaints. */
	void refreshUI();
}
