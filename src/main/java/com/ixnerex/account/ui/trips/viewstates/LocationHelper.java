/*
 * Builds comma-separated display text for a Location. It uses the street address or, when there is
 * none, the airport, then the city, and optionally the country. Any part the location lacks is
 * skipped without leaving an extra comma.
 */
package com.ixnerex.account.ui.trips.viewstates;

import com.ixnerex.account.domain.trips.Location;

public class LocationHelper {

    public static String formatLocationAddressCityAndCountry(Location location) {
        StringBuilder locationFormatted = new StringBuilder();
        locationFormatted.append(formatCityAndAddressDescription(location));
        // The country is added only after earlier text. A location with only a country gives an
        // empty string, not a leading comma.
        if (location.hasCountry() && locationFormatted.length() != 0) {
            locationFormatted.append(", ");
            locationFormatted.append(location.getCountry().getDescription());
        }
        return locationFormatted.toString();
    }

    public static String formatCityAndAddressDescription(Location location) {
        StringBuilder locationFormatted = new StringBuilder();
        // The address wins over the airport. For example, address "Main St 1" with city "Lima"
        // gives "Main St 1, Lima", and the airport appears only when there is no address.
        if (location.hasAddress()) {
            locationFormatted.append(location.getAddress());
        }
        else if (location.hasAirport()) {
            locationFormatted.append(location.getAirport().getDescription());
        }
        if (location.hasCity()) {
            if (locationFormatted.length() != 0) {
                locationFormatted.append(", ");
            }
            locationFormatted.append(location.getCity().getDescription());
        }
        return locationFormatted.toString();
    }
}
