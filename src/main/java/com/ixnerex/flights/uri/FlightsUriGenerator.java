/*
 * Builds web URLs for a flight search, choosing a dated results URL when the dates are valid and a
 * plain route URL otherwise.
 */
package com.ixnerex.flights.uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriGenerator;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.TripType;

public class FlightsUriGenerator extends UriGenerator {

    public static String getFlightSearchUrl(CurrentConfiguration conf, FlightSearch fs, FlightSearchBase baseFS) {
        // areDatesValid picks the layout; without valid dates only origin and destination go into
        // the /vuelos/ path.
        if (fs.areDatesValid(baseFS)) {
            return getUrlBaseWithCountry(conf) + "/shop/flights/results/" + getFlightDetails(fs, baseFS);
        } else {
            return getFlightSearchStandardUrl(conf, fs);
        }
    }
    
    public static String getFlightSearchStandardUrl(CurrentConfiguration conf, FlightSearch fs) {
        return getUrlBaseWithCountry(conf) + "/vuelos/" + fs.getFromId().toUpperCase() + "/" + fs.getDestinationId().toUpperCase();
    }

    /**
     * Writes type/origin/destination/departure, then the return date for round trips only, then
     * adults/children/infants; route and dates come from fs while passenger counts come from
     * baseFS. A one-way search from AAA to BBB with 2 adults and no minors ends in AAA/BBB, the
     * departure date, then 2/0/0.
     */
    private static String getFlightDetails(FlightSearch fs, FlightSearchBase baseFS) {
        StringBuilder b = new StringBuilder();
        b.append(fs.getTripType().getName().toLowerCase()).append("/").append(fs.getFromId().toUpperCase());
        b.append("/").append(fs.getDestinationId().toUpperCase()).append("/");
        b.append(DateUtils.format(fs.getDepartureDate(), "yyyy-MM-dd"));
        b.append((TripType.ROUND_TRIP.equals(fs.getTripType()) ? "/" + DateUtils.format(fs.getBackDate(), "yyyy-MM-dd") : ""));
        b.append("/").append(baseFS.getAdultCount().toString()).append("/").append(baseFS.getChildrenCount().toString());
        b.append("/").append(baseFS.getInfantCount().toString());
        return b.toString();
    }

}
