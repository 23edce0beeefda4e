/*
 * Rebuilds a flight search from a wish-list product Bundle. If its departure date passes the check
 * against the search's minimum departure date, it asks the shopping API for the stored itinerary's
 * info and then its current availability. setFlightWishlistProduct and setCurrentConfiguration
 * must be called before execute, because doExecute reads both fields. The results are the rebuilt
 * search, the validity flag, the availability, the found flag and the outbound and inbound
 * choices, and callers read them through the getters after the run.
 */
package com.ixnerex.flights.usecase.wishlist;

import android.os.Bundle;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.shopping.MobileFlightsShoppingApiService;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.WishlistItineraryInfo;
import com.ixnerex.flights.domain.converter.FlightProductConverterHelper;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import org.slf4j.Logger;

public class FlightWishlistUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -8304203976617728170L;
    private static final Logger LOGGER = LoggerUtils.getLogger(FlightWishlistUseCase.class);

    private Bundle extras;
    private FlightSearch flightSearch;
    private IBaseFlightAvailability flightAvailability;
    /**
     * Looked up once in the constructor and reused for every run.
     */
    private MobileFlightsShoppingApiService flightsApiService;
    private boolean isValidFlightSearch;
    private boolean isFlightAvailable;
    private Integer outboundChoice;
    private Integer inboundChoice;
    private CurrentConfiguration currentConfiguration;

    public FlightWishlistUseCase(){
        super();
        flightsApiService = FlightsAppModule.getMobileFlightsShoppingApiService();
    }

    @Override
    protected void doExecute() {
        // Each run rebuilds the search from the current extras, replacing the previous search.
        flightSearch = FlightProductConverterHelper.createFlightSearchFromWishlistProduct(currentConfiguration, extras);
        isValidFlightSearch = isFlightSearchValid();
        if (isValidFlightSearch) {
            String busquetsDeparture;
            // Stays null unless the trip is ROUND_TRIP, so one-way searches send no return date.
            String busquetsReturn = null;

            // Reset before the API calls so a run that throws or gets no availability reports
            // false and null choices.
            isFlightAvailable = false;
            outboundChoice = null;
            inboundChoice = null;

            try {

                busquetsDeparture = ShoppingDateUtils.getApiFormat(flightSearch.getDepartureDate());

                if (TripType.ROUND_TRIP.equals(flightSearch.getTripType())) {
                    busquetsReturn = ShoppingDateUtils.getApiFormat(flightSearch.getBackDate());
                }
                int totalAdult = flightSearch.getTotalAdultCount();
                int children  = flightSearch.getChildrenCount();
                int infants = flightSearch.getInfantCount();

                // The wish-list item id is read from the "itemId" extra and sent with origin,
                // destination, both API-formatted dates and the three passenger counts.
                WishlistItineraryInfo wishlistItineraryInfo = flightsApiService.getWishlistItineraryInfo(extras.getString("itemId"),
                        flightSearch.getFromId(), flightSearch.getDestinationId(), busquetsDeparture, busquetsReturn, totalAdult, children, infants);
                flightAvailability = flightsApiService.getAvailabilityBywishlistItineraryInfo(wishlistItineraryInfo);

                // A null availability leaves isFlightAvailable false and both choices null.
                if (flightAvailability != null ) {
                    isFlightAvailable = true;
                    outboundChoice = wishlistItineraryInfo.getOutboundChoice();
                    inboundChoice = wishlistItineraryInfo.getInboundChoice();
                    // The same passenger counts sent in the request are applied to the
                    // availability's price detail.
                    flightAvailability.updatePriceDetailPassengerQuantities(totalAdult, children, infants);
                }

            } catch (ErrorCodeException e) {
                // An ErrorCodeException from either API call is only logged, and the flags and
                // choices keep the values set before the try.
                LOGGER.warn("FlightWishlistUseCase exception: ", e);
            }
        }
    }

    private boolean isFlightSearchValid() {
        // Validity depends only on the departure date compared with the search's own minimum
        // departure date; the return date is not checked.
        return DateUtils.isAfterEquals(flightSearch.getDepartureDate(), flightSearch.getMinDepartureDate());
    }

    public void setFlightWishlistProduct(Bundle extras) {
        this.extras = extras;
    }

    public FlightSearch getFlightSearch() {
        return flightSearch;
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    public boolean isFlightAvailable() {
        return isFlightAvailable;
    }

    public boolean isValidFlightSearch() {
        return isValidFlightSearch;
    }

    public IBaseFlightAvailability getFlightAvailability() {
        return flightAvailability;
    }

    public Integer getOutboundChoice() {
        return outboundChoice;
    }

    public Integer getInboundChoice() {
        return inboundChoice;
    }
}
