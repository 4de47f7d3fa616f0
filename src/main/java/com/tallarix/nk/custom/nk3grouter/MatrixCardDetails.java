package com.tallarix.nk.custom.nk3grouter;

/** Simple POJO that represents the details of a matrix card. */
public class MatrixCardDetails extends RouterCardDetails {

    private boolean primary;

    public boolean isPrimary() {
        return primary;
    }

    /**
     * Does not notify observers; matrix details are not observed.
     */
    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

}
