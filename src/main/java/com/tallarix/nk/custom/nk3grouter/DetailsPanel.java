/*
 * Base panel that holds the shared RouterData plus the slot and row being shown. Only a slot
 * change fires a property change, which subclasses use as their cue to refresh.
 */
package com.tallarix.nk.custom.nk3grouter;

import com.tallarix.common.lnf.UIUtils;

import javax.swing.JPanel;

public class DetailsPanel extends JPanel {

    private RouterData data;
    private int slot;
    private int row;

    public DetailsPanel(RouterData data)
    {
        UIUtils.formatInsetJPanel(this);
        setData(data);
    }

    public RouterData getData() {
        return data;
    }

    public void setData(RouterData data) {
        this.data = data;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        int oldSlot = getSlot();
        this.slot = slot;
        // Fires a "Slot" property change. Setting the same slot value again fires nothing, so no
        // refresh takes place.
        firePropertyChange("Slot", oldSlot, slot);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

}
