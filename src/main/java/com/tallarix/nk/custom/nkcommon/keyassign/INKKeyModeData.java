/*
 * Per-key data: each key has a mode and an assigned value per mode, and keys can be unassigned or
 * copied.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

public interface INKKeyModeData {

	int getMode(int keyNum);

	int getAssign(int keyNum, int mode);

	void setMode(int keyNum, int modeNum);

	void unassignKey(int key);

	void setAssign(int keyNum, int mode, int val);

	boolean copyKey(int srcKey, int destKey);

	int getUnassignedMode();

}
