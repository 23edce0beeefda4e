/*
 * Tells whether an IATA code names a city or an airport, and maps text to a constant by name.
 */
package com.ixnerex.domain.car;

public enum IataCodeType {
    CITY, AIRPORT;

    /**
     * Matches ignoring case, so "airport" gives AIRPORT; unknown text or null gives null.
     */
    public static IataCodeType findByName(String name) {
        IataCodeType iataCodeType = null;

        for (IataCodeType each : values()) {
            if (each.name().equalsIgnoreCase (name)) {
                iataCodeType = each;
                break;
            }
        }

        return iataCodeType;
    }
}
