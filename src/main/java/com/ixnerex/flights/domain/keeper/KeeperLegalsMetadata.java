/*
 * Holds two writable discrete fields, read from the JSON keys "not_usa_passengers" and
 * "terms_and_conditions", each with a plain getter and setter and no further logic.
 */
package com.ixnerex.flights.domain.keeper;

import com.fasterxml.jackson.annotation.JsonProperty;

public class KeeperLegalsMetadata {

    @JsonProperty("not_usa_passengers")
    private KeeperWritableDiscreteMetadata notUsaPassengers;

    @JsonProperty("terms_and_conditions")
    private KeeperWritableDiscreteMetadata termsAndConditions;

    public void setTermsAndConditions(KeeperWritableDiscreteMetadata termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public KeeperWritableDiscreteMetadata getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setNotUsaPassengers(KeeperWritableDiscreteMetadata notUsaPassengers) {
        this.notUsaPassengers = notUsaPassengers;
    }

    public KeeperWritableDiscreteMetadata getNotUsaPassengers() {
        return notUsaPassengers;
    }
}
