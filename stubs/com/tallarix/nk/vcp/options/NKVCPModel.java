// Stand-in for the host application: the virtual control panel model, holding its settings service.
package com.tallarix.nk.vcp.options;

public class NKVCPModel {

	private static final NKVCPModel DEFAULT = new NKVCPModel();

	private final NKVCPSettingsConfigurator service = new NKVCPSettingsConfigurator();

	public static NKVCPModel getDefault() {
		return DEFAULT;
	}

	public NKVCPSettingsConfigurator getDefaultNKSService() {
		return service;
	}
}
