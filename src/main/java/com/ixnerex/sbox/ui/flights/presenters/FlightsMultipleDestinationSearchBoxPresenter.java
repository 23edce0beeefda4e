/*
 * Runs the search box for a flight with several legs. It reads the legs from the shared temporary
 * search storage and turns them into a result URL, in storage order, through
 * FlightMultipleResultUriGenerator. Before a search it checks every leg and writes one set of bit
 * flags per leg into the caller's errors array. Each kind of failure is sent to analytics at most
 * once per check. Adding or removing a leg changes the storage first and then sends a tracking
 * event.
 */
package com.ixnerex.sbox.ui.flights.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.flights.FlightsSearchboxPresenter;
import com.ixnerex.sbox.ui.flights.FlightsTemporarySearchStorage;
import com.ixnerex.sbox.ui.flights.contracts.FlightsMultipleDestinationSearchBoxContract;
import com.ixnerex.sbox.uri.DistributionUriSegmentGenerator;
import com.ixnerex.sbox.uri.FlightMultipleResultUriGenerator;

import java.util.Date;
import java.util.List;

public class FlightsMultipleDestinationSearchBoxPresenter
    extends FlightsSearchboxPresenter<FlightsMultipleDestinationSearchBoxContract.View>
    implements FlightsMultipleDestinationSearchBoxContract.Presenter {

    public FlightsMultipleDestinationSearchBoxPresenter(@NonNull final FlightsMultipleDestinationSearchBoxContract.View view,
                                                        @NonNull final FlightsTemporarySearchStorage temporaryRoundTripSearchStorage,
                                                        @Nullable final BaseContract.BaseState restoredState,
                                                        final AbstractLastSearchStorage<UnifiedSearch> searchStorage) {
        super(view, temporaryRoundTripSearchStorage, restoredState, searchStorage);
    }

    @NonNull
    @Override
    protected String buildSearchUrl() {

        FlightMultipleResultUriGenerator uriGenerator = new FlightMultipleResultUriGenerator();

        List<? extends IRoute> routes = getTemporarySearchStorage().getRoutes();

        // Routes are added in list order, so the order of legs in the URL matches the order in
        // storage.
        for (IRoute route: routes) {
            uriGenerator.addRoute(route.getOriginCode(), route.getDestinationCode(), route.getDepartureDate());
        }
        // The passenger distribution segment is set once, after all legs, and covers the whole
        // trip.
        uriGenerator.setFlightDistribution(DistributionUriSegmentGenerator.buildFlightDistributionSegment(getTemporarySearchStorage().getDistribution()));
        return uriGenerator.build();
    }

    @Override
    protected boolean validateInput(final int[] errors) {
        // errorFlags holds the OR of the flags of every leg checked so far. It gives the return
        // value, and it limits each analytics event to the first leg that shows that error.
        int errorFlags = 0; //overall error status
        Date previousDate = null;

        // errors needs at least one slot per route. The route list is read again from storage on
        // each pass.
        for (int i = 0; i < getTemporarySearchStorage().getRoutes().size(); ++i) {
            //validate route i
            IRoute route = getTemporarySearchStorage().getRoutes().get(i);

            //check if origin is set
            if (route.getOriginCode() == null) {
                // The flags per leg are 1 (no origin), 2 (no destination), 4 (origin equals
                // destination), 8 (no date) and 0x20 (date earlier than the previous leg). For
                // example, a leg with no origin and no date ends with 1|8 = 9.
                errors[i] |= 1;
                if ((errorFlags & 1) == 0) {
                    SboxAppModule.get()
                        .getAnalyticsSender()
                        .trackValidationAutocompleteEmpty(PRODUCT_TYPE, true);
                }
            }

            //check if destination is set
            if (route.getDestinationCode() == null) {
                errors[i] |= 2;
                if ((errorFlags & 2) == 0) {
                    SboxAppModule.get()
                        .getAnalyticsSender()
                        .trackValidationAutocompleteEmpty(PRODUCT_TYPE, false);
                }
            }

            //check if origin != destination
            if (route.getOriginCode() != null && route.getOriginCode().equals(route.getDestinationCode())) {
                errors[i] |= 4;
                if ((errorFlags & 4) == 0) {
                    SboxAppModule.get()
                        .getAnalyticsSender()
                        .trackValidationAutocompleteEqual(PRODUCT_TYPE);
                }
            }

            //check if date is set
            if (route.getDepartureDate() == null) {
                errors[i] |= 8;
                if ((errorFlags & 8) == 0) {
                    SboxAppModule.get()
                        .getAnalyticsSender()
                        .trackValidationDatepickerEmpty(PRODUCT_TYPE);
                }
            } else if (previousDate != null && DateUtils.isBefore(route.getDepartureDate(), previousDate)) {
                //check that the date is not before the previous date
                errors[i] |= 0x20;
                if ((errorFlags & 0x20) == 0) {
                    SboxAppModule.get()
                        .getAnalyticsSender()
                        .trackValidationDatepickerNonconsecutive(PRODUCT_TYPE);
                }
            }

            // The flags are ORed into errors[i], so values already in the array are kept; a fresh
            // check needs an array of zeros.
            errorFlags |= errors[i];
            previousDate = route.getDepartureDate();
        }

        // Returns true only when no leg set any bit.
        return (errorFlags == 0);
    }

    @Override
    public void addRoute() {
        getTemporarySearchStorage().addRoute();
        SboxAppModule.get().getAnalyticsSender().trackFlightsAddRoute();
    }

    @Override
    public void removeRoute(final int position) {
        getTemporarySearchStorage().removeRoute(position);
        SboxAppModule.get().getAnalyticsSender().trackFlightsRemoveRoute();
    }
}
