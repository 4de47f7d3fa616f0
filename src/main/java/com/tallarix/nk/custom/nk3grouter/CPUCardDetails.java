/*
 * Holds the state of a router CPU card: whether it is master, a force-swap-over request and a
 * build info string. Only setForceSwapOver notifies the observers it inherits, so observers see
 * swap requests but not master or build-info updates.
 */
package com.tallarix.nk.custom.nk3grouter;

public class CPUCardDetails extends RouterCardDetails {

    private boolean master;
    private boolean forceSwapOver;
    private String buildInfo;

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public boolean isForceSwapOver() {
        return forceSwapOver;
    }

    public void setForceSwapOver(boolean forceSwapOver) {
        this.forceSwapOver = forceSwapOver;
        // setChanged must come before notifyObservers, or observers are not called.
        setChanged();
        notifyObservers();
    }

    public String getBuildInfo() {
        return buildInfo;
    }

    public void setBuildInfo(String buildInfo) {
        this.buildInfo = buildInfo;
    }

}
