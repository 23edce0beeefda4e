/*
 * Checks whether a flight saved in a wishlist can still be booked. The caller sets the wishlist
 * product and the current configuration. doExecute converts them into a FlightSearch and rejects
 * searches whose departure is before the minimum departure date. Otherwise it asks the flights API
 * for availability by wishlist item id, with the search's places, dates and passenger counts.
 * Outputs are the search, whether it was valid, whether availability came back, and the
 * availability itself.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.ProductConverterHelper;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.mydespegar.flights.FlightWishlistProduct;
import com.ixnerex.service.MobileFlightsApiService;
import com.ixnerex.util.DateUtils;

import org.slf4j.Logger;

public class FlightWishlistUseCase extends DefaultAbstractUseCase {

    private static final long           serialVersionUID          = -8304203976617728170L;
    
    private static final Logger         LOGGER                    = LoggerUtils.getLogger(FlightWishlistUseCase.class);
    
    /**
     * Taken when the use case is constructed, not at execution.
     */
    private MobileFlightsApiService     flightsApiService         = AndroidApplication.getMobileFlightsApiService();

    // Use Case input
    private FlightWishlistProduct       flightWishlistProduct;
    private CurrentConfiguration        currentConfiguration;
    
    // Use Case output
    private BaseFlightAvailability      flightAvailability;
    private FlightSearch                flightSearch;
    private boolean                     isFlightAvailable;
    
    /**
     * Set on each execution. When false, no API call is made, and isFlightAvailable and
     * flightAvailability keep their earlier values, which are false and null on a new instance.
     */
    private boolean                     isValidFlightSearch;
    
    @Override
    protected void doExecute() {
        
        this.flightSearch = ProductConverterHelper.createFlightSearchFromWishlistProduct(currentConfiguration, flightWishlistProduct);
        
        this.isValidFlightSearch = isFlightSearchValid();
        
        if (isValidFlightSearch) {
            
            try {
                String departureDate = DateUtils.getApiFormat(flightSearch.getDepartureDate());
                // Only round trips send a return date; for any other trip type the API gets null.
                String returnDate = TripType.ROUND_TRIP.equals(flightSearch.getTripType()) ? DateUtils.getApiFormat(flightSearch.getBackDate()) : null;
                this.flightAvailability = flightsApiService.getAvailabilityByWishlistId(flightWishlistProduct.getItemId(),
                                                                                        flightSearch.getFromId(), flightSearch.getDestinationId(), departureDate, returnDate,
                                                                                        flightSearch.getTotalAdultCount(), flightSearch.getChildrenCount(), flightSearch.getInfantCount());
                // A null availability counts as not available, the same as a caught
                // ErrorCodeException.
                this.isFlightAvailable = flightAvailability != null;
            } catch (ErrorCodeException exception) {
                LOGGER.warn("FlightWishlistUseCase exception: ", exception);
                isFlightAvailable = false;
            }
        }
    }

    private boolean isFlightSearchValid() {
        // Uses the commons DateUtils, not the imported one. Equal dates pass, so departing exactly
        // on the minimum date is valid.
        return com.ixnerex.commons.utils.DateUtils.isAfterEquals(flightSearch.getDepartureDate(), flightSearch.getMinDepartureDate());
    }

    public void setFlightWishlistProduct(FlightWishlistProduct flightWishlistProduct) {
        this.flightWishlistProduct = flightWishlistProduct;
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

    public BaseFlightAvailability getFlightAvailability() {
        return flightAvailability;
    }
    
    

    
}
