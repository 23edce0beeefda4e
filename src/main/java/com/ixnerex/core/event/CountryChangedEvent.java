/*
 * Event carrying one country code, which CountrySelectedAtWelcomeEvent reuses through its
 * constructor.
 */
package com.ixnerex.core.event;

public class CountryChangedEvent implements Event {

    private String countryCode;

    public CountryChangedEvent(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
