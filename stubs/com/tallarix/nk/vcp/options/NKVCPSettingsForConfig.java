// Stand-in for the host application: the virtual control panel settings a helper configures.
package com.tallarix.nk.vcp.options;

public class NKVCPSettingsForConfig {

	private int numIns;
	private int numOuts;
	private int numLevels;
	private boolean virtualEnabled;
	private final NKVCPLabelSettings inputs = new NKVCPLabelSettings();
	private final NKVCPLabelSettings outputs = new NKVCPLabelSettings();
	private final NKVCPLabelSettings levels = new NKVCPLabelSettings();

	public int getNumIns() {
		return numIns;
	}

	public void setNumIns(int numIns) {
		this.numIns = numIns;
	}

	public int getNumOuts() {
		return numOuts;
	}

	public void setNumOuts(int numOuts) {
		this.numOuts = numOuts;
	}

	public int getNumLevels() {
		return numLevels;
	}

	public void setNumLevels(int numLevels) {
		this.numLevels = numLevels;
	}

	public boolean isVirtualEnabled() {
		return virtualEnabled;
	}

	public void setVirtualEnabled(boolean virtualEnabled) {
		this.virtualEnabled = virtualEnabled;
	}

	public NKVCPLabelSettings getInputs() {
		return inputs;
	}

	public NKVCPLabelSettings getOutputs() {
		return outputs;
	}

	public NKVCPLabelSettings getLevels() {
		return levels;
	}
}
