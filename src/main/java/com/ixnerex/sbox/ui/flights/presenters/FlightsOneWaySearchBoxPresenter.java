/*
 * Runs the one-way flight search box. Both the result URL and the validation use only the first
 * route in the temporary storage, plus the passenger distribution for the URL. Checking that first
 * route is left to the inherited validateSimpleSearchBox with TripType.ONEWAY.
 */
package com.ixnerex.sbox.ui.flights.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.flights.FlightsSearchboxPresenter;
import com.ixnerex.sbox.ui.flights.FlightsTemporarySearchStorage;
import com.ixnerex.sbox.ui.flights.contracts.FlightsOneWaySearchBoxContract;
import com.ixnerex.sbox.uri.DistributionUriSegmentGenerator;
import com.ixnerex.sbox.uri.OneWayFlightResultUriGenerator;

import java.util.List;

public class FlightsOneWaySearchBoxPresenter
    extends FlightsSearchboxPresenter<FlightsOneWaySearchBoxContract.View>
    implements FlightsOneWaySearchBoxContract.Presenter {

    public FlightsOneWaySearchBoxPresenter(@NonNull final FlightsOneWaySearchBoxContract.View view,
                                           @NonNull final FlightsTemporarySearchStorage temporaryRoundTripSearchStorage,
                                           @Nullable final BaseContract.BaseState restoredState,
                                           final AbstractLastSearchStorage<UnifiedSearch> searchStorage) {
        super(view, temporaryRoundTripSearchStorage, restoredState, searchStorage);
    }

    @NonNull
    @Override
    protected String buildSearchUrl() {
        OneWayFlightResultUriGenerator uriGenerator = new OneWayFlightResultUriGenerator();

        // The storage must hold at least one route, or get(0) throws IndexOutOfBoundsException.
        List<? extends IRoute> routes = getTemporarySearchStorage().getRoutes();
        uriGenerator.setDate(routes.get(0).getDepartureDate());
        uriGenerator.setOrigin(routes.get(0).getOriginCode());
        uriGenerator.setDestination(routes.get(0).getDestinationCode());
        uriGenerator.setFlightDistribution(DistributionUriSegmentGenerator.buildFlightDistributionSegment(getTemporarySearchStorage().getDistribution()));

        return uriGenerator.build();
    }

    @Override
    protected boolean validateInput(final int[] errors) {
        // errors[0] is assigned, not ORed, so whatever it held before is replaced by the flags
        // that validateSimpleSearchBox returns.
        errors[0] = validateSimpleSearchBox(errors, TripType.ONEWAY, getTemporarySearchStorage().getRoutes().get(0));
        // Passes only when no bit is set for the single route.
        return errors[0] == 0;
    }
}
