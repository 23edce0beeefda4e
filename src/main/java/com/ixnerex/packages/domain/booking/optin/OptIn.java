/*
 * Serializable holder whose only entry is the insurance opt-in; a null insurance field means none
 * was set.
 */
package com.ixnerex.packages.domain.booking.optin;

import java.io.Serializable;

/**
 * Opt-ins offered at checkout; today only travel assistance.
 */
public class OptIn implements Serializable {

    private static final long serialVersionUID = 1L;

    private InsuranceOptIn insurance;

    public InsuranceOptIn getInsurance() {
        return insurance;
    }

    public void setInsurance(InsuranceOptIn insurance) {
        this.insurance = insurance;
    }
}
