// Stand-in for the host application: a table whose row count the device lets the editor change.
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

public class GDPResizeableTable extends GDPTable {

	public GDPResizeableTable(String name, String group, GDPDataElement[] columns) {
		super(name, group, columns);
	}
}
