/*
 * Holds identity and status values for one router card as an Observable. None of the setters here
 * call setChanged or notifyObservers. Observers therefore hear only from subclasses that do, as
 * PSUDetails does for its alarm flag.
 */
package com.tallarix.nk.custom.nk3grouter;

import java.util.Observable;

/** Simple POJO to represent various details about a card in the Router */
public class RouterCardDetails extends Observable {

    private boolean present;
    private String serialNum;
    private int familyNum, deviceNum;
    private String deviceDescription;
    /**
     * The version is stored as a float, so a version written as 1.10 is kept as 1.1.
     */
    private float version;
    private int hardwareRevision, temp;

    /**
     * The defaults describe an absent card: a placeholder serial of ten zeros, zero numbers, a
     * fixed description text and temperature 0.
     */
    public RouterCardDetails() {
        setPresent(false);
        setSerialNum("0000000000");
        setFamilyNum(0);
        setDeviceNum(0);
        setDeviceDescription("Unkown Device");
        setVersion(0);
        setHardwareRevision(0);
        setTemp(0);
    }

    /**
     * Unlike the default constructor, this one never sets temp, which keeps Java's default of 0.
     * The present flag is taken as given rather than derived from the other values.
     */
    public RouterCardDetails(boolean present, String serialNum, int familyNum, int deviceNum, String deviceDescription, float version, int hardwareRevision) {
        setPresent(present);
        setSerialNum(serialNum);
        setFamilyNum(familyNum);
        setDeviceNum(deviceNum);
        setDeviceDescription(deviceDescription);
        setVersion(version);
        setHardwareRevision(hardwareRevision);
    }

    public boolean isPresent() {
        return present;
    }

    /**
     * This is a plain assignment with no notification, and the same holds for every setter in this
     * class.
     */
    public void setPresent(boolean present) {
        this.present = present;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public int getFamilyNum() {
        return familyNum;
    }

    public void setFamilyNum(int familyNum) {
        this.familyNum = familyNum;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public int getHardwareRevision() {
        return hardwareRevision;
    }

    public void setHardwareRevision(int hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
