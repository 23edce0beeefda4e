/*
 * Describes a listed flight reservation: the raw itinerary type text and the routes list from
 * JSON, with helpers that pick routes by itinerary shape. A round trip needs both the type and at
 * least two routes, and only then is getReturnRoute valid. Multi-trip callers get the whole list.
 */
package com.ixnerex.account.domain.reservations.shortdetail;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightShortDetailReservation extends AbstractShortDetailReservation {

    private static final long serialVersionUID = 6315207618052093414L;

    @JsonProperty("itinerary_type")
    private String itineraryType;
    @JsonProperty("routes")
    private List<Route> routes = new ArrayList<>();

    /**
     * Parsed again on each call. For example, "round-trip" gives ROUND_TRIP, and an unknown text
     * gives null.
     */
    public ItineraryType getItineraryType() {
        return ItineraryType.findByName(itineraryType);
    }

    public boolean isMultiTrip() {
        return ItineraryType.MULTI_TRIP == getItineraryType();
    }

    public boolean isRoundTrip() {
        // ROUND_TRIP with only one route gives false, so a caller that checks this first never
        // reaches getReturnRoute with a short list.
        return ItineraryType.ROUND_TRIP == getItineraryType() && routes.size() > 1;
    }

    public Route getDepartureRoute() {
        // An empty list gives null instead of throwing.
        return routes.isEmpty() ? null : routes.get(0);
    }

    /**
     * Needs a round trip.
     */
    public Route getReturnRoute() {
        // On a list shorter than two, index 1 throws IndexOutOfBoundsException.
        return routes.get(1);
    }

    public List<Route> getMultiTripRoutes() {
        // Returns the stored list itself, not a copy.
        return routes;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.FLIGHT;
    }

    /**
     * One leg of the flight. The date and time stay as text and are never parsed here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Route implements Serializable {

        private static final long serialVersionUID = 5350810006934101133L;

        @JsonProperty("departure_city_name")
        private String departureCityName;
        @JsonProperty("arrival_city_name")
        private String arrivalCityName;
        @JsonProperty("departure_airport_code")
        private String departureAirportCode;
        @JsonProperty("departure_date")
        private String departureDate;
        @JsonProperty("departure_time")
        private String departureTime;

        public String getDepartureCityName() {
            return departureCityName;
        }

        public String getArrivalCityName() {
            return arrivalCityName;
        }

        public String getDepartureAirportCode() {
            return departureAirportCode;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public String getDepartureTime() {
            return departureTime;
        }
    }
}
