/*
 * Gives panel data classes do-nothing defaults for most of INKPanelData, along with the observer
 * support inherited from java.util.Observable, so a subclass overrides only what its panel has.
 * Key assignments flow one way: getKeyAssigns gathers the per-shift values by calling
 * getKeyAssign, so overriding that one method also fills the array. getDevice, getUNASSIGNED,
 * isKeyModeSupported and getLevelName are left abstract here and must come from a subclass.
 */
package com.tallarix.nk.custom.nkcommon;

import java.util.Observable;

public abstract class AbstractPanelData extends Observable implements INKPanelData {
    protected static final int CHECK_ALL = 0x3;
    public static final int NUM_SHIFTS = 3;
    
    /**
     * setChanged must come first, because Observable only notifies observers while the changed
     * flag is set, and it clears the flag afterwards.
     */
    protected void doSetChangeAndNotify(Object arg) {
        this.setChanged();
        this.notifyObservers(arg);
    }
    
    @Override
    public int getNumInputs() {
        return 0;
    }

    @Override
    public String getInputLabel(int num) {
        return null;
    }

    @Override
    public int getNumOutputs() {
        return 0;
    }

    @Override
    public String getOutputLabel(int num) {
        return null;
    }

    @Override
    public int getNumMacros() {
        return 0;
    }

    @Override
    public String getMacroName(int num) {
        return null;
    }

    @Override
    public int getNumBreakaways() {
        return 0;
    }

    @Override
    public String getBreakawayName(int num) {
        return null;
    }

    @Override
    public int getKeyMode(int key) {
        return 0;
    }

    @Override
    public int getKeyAssign(int key, int assign) {
        return 0;
    }

    @Override
    public int[] getKeyAssigns(int key) {
        // There is one slot per shift, 0 to 2, each filled from getKeyAssign; with the default
        // getKeyAssign every slot is 0.
        int[] keyAssigns = new int[NUM_SHIFTS];
        for (int i = 0; i < NUM_SHIFTS; i++) {
            keyAssigns[i] = getKeyAssign(key, i);
        }
        return keyAssigns;
    }

    @Override
    public void setKeyMode(int key, int value) {
    }

    @Override
    public void setKeyAssign(int key, int assign, int value) {
    }

    @Override
    public int getNumLevels() {
        return 0;
    }

    @Override
    public int getNumMenus() {
        return 0;
    }

    @Override
    public String getMenuName(int num) {
        return null;
    }

    @Override
    public int getNumSalvos() {
        // The default is 100 salvos, labelled with the raw index, so num 5 gives "SALVO 5".
        return 100;
    }

    @Override
    public String getSalvoLabel(int num) {
        return "SALVO " + num;
    }

}
