package com.ixnerex.cars.domain;

/**
 * Whether a car search place is a city or an airport.
 */
public enum CarIataCodeType {

    CITY, AIRPORT;

    /**
     * Case-insensitive lookup by constant name. Returns null for null or unmatched names.
     */
    public static CarIataCodeType findByName(String name) {
        for (CarIataCodeType each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                return each;
            }
        }
        return null;
    }
}
