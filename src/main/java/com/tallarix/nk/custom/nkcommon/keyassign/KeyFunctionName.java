/*
 * Holds a key function's integer id, display name, UI preview string and number of configuration
 * columns. toString returns the name, so a Swing list that renders the object shows its name.
 * After the no-argument constructor the name stays null until setName is called. The id can only
 * be read and set inside this class.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

public class KeyFunctionName {

	private int functionEnum;
	private String name;
	private String uiPreview;
	private int numConfigCols;

	public KeyFunctionName() {
	}

	public KeyFunctionName(int functionEnum, String name, String uiPreview, int numConfigCols) {
		this.functionEnum = functionEnum;
		this.name = name;
		this.uiPreview = uiPreview;
		this.numConfigCols = numConfigCols;
	}

	private int getFunctionEnum() {
		return functionEnum;
	}

	private void setFunctionEnum(int functionEnum) {
		this.functionEnum = functionEnum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUiPreview() {
		return uiPreview;
	}

	public void setUiPreview(String uiPreview) {
		this.uiPreview = uiPreview;
	}

	public String toString() {
		return name;
	}

	public int getNumConfigCols() {
		return numConfigCols;
	}

	public void setNumConfigCols(int numConfigCols) {
		this.numConfigCols = numConfigCols;
	}

}
