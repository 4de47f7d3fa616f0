/*
 * Abstract base that holds per-mode icon arrays and a name array, which subclasses fill; here
 * getIcons and getSelectIcons return null. numModes is static, so each constructor call overwrites
 * the count shared by every instance. createImageIcon loads a classpath resource relative to the
 * runtime class; when the resource is absent it prints to stderr and returns null.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The base class for implementing unit specific key mode images/names.  
 */
public abstract class NKKeyModeIconsNames {


	public GDPDeviceInfo getInfo() {
		return info;
	}

	public void setInfo(GDPDeviceInfo info) {
		this.info = info;
	}

	protected ImageIcon[] keyModeIcons;
	protected ImageIcon[] keyModeSelectIcons;
	protected KeyFunctionName[] keyModeNames;
	protected GDPDeviceInfo info;

	protected static int numModes;

	public NKKeyModeIconsNames(int numModes) {
		NKKeyModeIconsNames.numModes = numModes;
	}
	protected ImageIcon createImageIcon(String path) {
		// getClass() resolves against the concrete subclass, and a path with a leading slash is
		// taken from the classpath root.
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	public ImageIcon[] getIcons() {
		return null;
	}
	public ImageIcon[] getSelectIcons() {
		return null;
	}

	public boolean isValidMode(int mode) {
		// Checks only against the length of keyModeNames, so the subclass must have filled that
		// array before this is called.
		if (mode < keyModeNames.length) {
			return true;
		}
		return false;
	}

	public KeyFunctionName getName(int mode) {
		return keyModeNames[mode];
	}

	public KeyFunctionName[] getNames() {
		return keyModeNames;
	}
}
