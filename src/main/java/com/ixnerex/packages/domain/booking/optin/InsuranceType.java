/*
 * Serializable bean classifying an insurance offer by a main type and a sub type; both are free
 * strings with no checks, and either may be null until set.
 */
package com.ixnerex.packages.domain.booking.optin;

import java.io.Serializable;

public class InsuranceType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mainType;
    private String subType;

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
