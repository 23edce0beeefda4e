/*
 * Enumerates deal context stages, each paired with a track name string.
 */
package com.ixnerex.ticketstours.domain;

public enum ContextDefinitionDeals {
    SALE_INITIAL("Initial"),
    SALE_EXTENDED("Extended"),
    PRE_TRIP("PreTrip"),
    ON_TRIP("OnTrip");

    private String trackName;

    private ContextDefinitionDeals(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackName() {
        return trackName;
    }

    /**
     * Matches by constant name, case-sensitively, not by track name: contains("PRE_TRIP") is true
     * but contains("PreTrip") is false, and null yields false.
     */
    public static boolean contains(String value) {
        boolean result = false;
        for (ContextDefinitionDeals c: values()){
            if (c.name().equals(value)){
                result = true;
                break;
            }
        }
        return result;
    }
}
