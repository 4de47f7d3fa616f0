package com.tallarix.nk.custom.nk3grouter;

/** Simple POJO that represents the details of a PSU. */
@SuppressWarnings("serial")
public class PSUDetails extends RouterCardDetails {

    private boolean alarmEnabled;

    /**
     * @return the alarmEnabled
     */
    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    /**
     * @param alarmEnabled the alarmEnabled to set
     */
    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
        // Observable skips notifyObservers unless setChanged was called first, so these two lines
        // must stay in this order.
        setChanged();
        notifyObservers();
    }
}
