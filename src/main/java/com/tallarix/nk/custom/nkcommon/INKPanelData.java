package com.tallarix.nk.custom.nkcommon;

import com.tallarix.nk.model.INKDevice;

/**
 * Read and write access to a panel's inputs, outputs, macros, breakaways, key settings, levels,
 * menus and salvos. AbstractPanelData supplies empty defaults for most of these.
 */
public interface INKPanelData {
    public int getNumInputs();
    public String getInputLabel(int num);
    public int getNumOutputs();
    public String getOutputLabel(int num);
    public int getNumMacros();
    public String getMacroName(int num);
    public int getNumBreakaways();
    public String getBreakawayName(int num);
    public int getKeyMode(int key);
    public int getKeyAssign(int key, int assign);
    /**
     * Returns one assign value per shift. The abstract base builds NUM_SHIFTS entries from
     * getKeyAssign.
     */
    public int[] getKeyAssigns(int key);
    public void setKeyMode(int key, int value);
    public void setKeyAssign(int key, int assign, int value);
    public int getNumLevels();

    public int getNumMenus();
    public String getMenuName(int num);

    public INKDevice getDevice();

    public int getUNASSIGNED();
    boolean isKeyModeSupported(int num);
    
    /**
     * Returns the number of salvos in the panel.
     * @return int The number of salvos in the panel
     */
    public abstract int getNumSalvos();
    
    /**
     * Returns the label or "name" of the salvo specified by num.
     * @param num The ID of the salvo
     * @return String The label or "name" of the salvo
     */
    public abstract String getSalvoLabel(int num);
    
    /**
     * Returns the name of the level at the index provided.
     *
     * @param index The index of the level name to return
     * @return String The name of the level specified by the index provided
     */
    public abstract String getLevelName(int index);
}
