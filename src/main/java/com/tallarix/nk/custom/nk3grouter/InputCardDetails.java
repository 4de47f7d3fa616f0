/*
 * Holds an input card's EQ and signal-present values as bit fields, one bit per input. Only
 * setEqOn notifies observers.
 */
package com.tallarix.nk.custom.nk3grouter;

public class InputCardDetails extends RouterCardDetails {

    private int eqOn = 0xA5;
    private int signalPresent = 0x5A;

    public int getEqOn() {
        return eqOn;
    }

    public void setEqOn(int eqOn) {
        this.eqOn = eqOn;
        setChanged();
        notifyObservers();
    }

    public int getSignalPresent() {
        return signalPresent;
    }

    public void setSignalPresent(int signalPresent) {
        this.signalPresent = signalPresent;
    }

    public boolean isEqOn(int input)
    {
        // Tests bit number input: with eqOn 4, isEqOn(2) is true and isEqOn(1) is false. Java
        // masks int shift counts to five bits, so input 32 tests bit 0.
        if ((this.eqOn & (1<<input)) != 0) {
            return true;
        }
        return false;
    }

}
