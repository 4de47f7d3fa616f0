package com.tallarix.nk.custom.nk3grouter;

/**
 * Details the output card.
 */
public class OutputCardDetails extends RouterCardDetails {

    /**
     * This is a bit field to indicate for each of the 8 outputs whether re
     * clocking is turned on or not.
     */
    private int reclockOn;

    /**
     * This is a bit field indicating if 3G format is automatically detected on
     * each of the 8 output links.
     */
    private int auto;

    /**
     * Indicates the data rate that has been programmed for each of the 8 output
     * links.
     */
    private int dataRateProg;

    /**
     * Indicates the data rate that each of the 8 output links has been
     * detected at.
     */
    private int dataRateRead;

    /**
     * Indicates whether the 8 output links are currently locked.
     */
    private int locked;

    public OutputCardDetails() {
        // 0xAA sets bits 1, 3, 5 and 7, so until real values arrive every other link's bit is set
        // in each field.
        setDataRateProg(0xAA);
        setDataRateRead(0xAA);
         auto = 0xAA;
        locked = 0xAA;
         reclockOn = 0xAA;
    }

    /**
     * @return Returns the reclockOn.
     */
    public int getReclockOn() {
        return reclockOn;
    }

    /**
     * @param reclockOn The reclockOn to set.
     */
    public void setReclockOn(int reclockOn) {
        this.reclockOn = reclockOn;
        setChanged();
        notifyObservers();
    }

    /**
     * @return Returns the auto.
     */
    public int getAuto() {
        return auto;
    }

    /**
     * @param auto The auto to set.
     */
    public void setAuto(int auto) {
        this.auto = auto;
        setChanged();
        notifyObservers();
    }

    /**
     * @return Returns the locked.
     */
    public int getLocked() {
        return locked;
    }

    /**
     * @param locked The locked to set.
     */
    public void setLocked(int locked) {
        // Unlike the other setters, this one and setDataRateRead do not call setChanged or
        // notifyObservers. Their new values show only when something else triggers a redraw.
        this.locked = locked;
    }

    /**
     * The data rate programmed for each of the 8 output links. This is a char
     * bit array.
     *
     * @return The programmed data rate bits.
     */
    public int getDataRateProg() {
        return dataRateProg;
    }

    /**
     * The data rate programmed for each of the 8 output links. This is a char
     * bit array.
     *
     * @param dataRateProg The programmed data rate bits.
     */
    public void setDataRateProg(int dataRateProg) {
        this.dataRateProg = dataRateProg;
        setChanged();
        notifyObservers();
    }

    /**
     * @return Returns the dataRateRead.
     */
    public int getDataRateRead() {
        return dataRateRead;
    }

    /**
     * @param dataRateRead The dataRateRead to set.
     */
    public void setDataRateRead(int dataRateRead) {
        this.dataRateRead = dataRateRead;
    }
}
