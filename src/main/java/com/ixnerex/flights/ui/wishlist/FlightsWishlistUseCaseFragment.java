/*
 * Runs the flight wishlist use case for the bundle built from a wishlist row, then routes to the
 * matching screen and finishes its activity. onCreate reads the nested bundle and the cached
 * configuration before calling the base onCreate, so intializeUseCase can pass both to the use
 * case. onFinishUseCase opens the flight list for a valid search, with or without preselected
 * choices. Otherwise it stores the search as the default and opens the search screen.
 */
package com.ixnerex.flights.ui.wishlist;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.usecase.wishlist.FlightWishlistUseCase;
import com.ixnerex.sbox.api.SboxApi;
import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;

public class FlightsWishlistUseCaseFragment extends UseCaseFragment<FlightWishlistUseCase> {

    public static final String FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA = "flightProductExtra";

    private CurrentConfiguration currentConfiguration;
    private Bundle extras;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void intializeUseCase(FlightWishlistUseCase flightWishlistUseCase) {
        super.intializeUseCase(flightWishlistUseCase);
        flightWishlistUseCase.setFlightWishlistProduct(extras);
        flightWishlistUseCase.setCurrentConfiguration(currentConfiguration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are set before super.onCreate, so they are ready whenever the base class
        // calls intializeUseCase.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, both fields stay null and the use case receives null values.
            currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
            extras = arguments.getBundle(FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle is saved under the same key that the arguments use.
        outState.putBundle(FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA, extras);
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();

        FlightWishlistUseCase flightWishlistUseCase = getUseCase();

        // A valid search opens the plain flight list when the remote-config flag is on or no
        // flight is available. Otherwise it opens the list with the availability and the outbound
        // and inbound choices.
        if (flightWishlistUseCase.isValidFlightSearch()) {
            if (FirebaseRemoteConfigHelper.getBoolean(ShoppingRemoteConfigParameter.AND_FLG_BUSQUETS_ACTIVATED) ||
                    !flightWishlistUseCase.isFlightAvailable()) {
                FlightListActivity.start(getActivity(), flightWishlistUseCase.getFlightSearch());
            } else {
                FlightListActivity.startWithDetails(getActivity(), flightWishlistUseCase.getFlightSearch(),
                        flightWishlistUseCase.getFlightAvailability(), flightWishlistUseCase.getOutboundChoice(),
                        flightWishlistUseCase.getInboundChoice());
            }
        } else {
            // An invalid search is still stored as the app's default flight search before the
            // search screen is opened.
            FlightsAppModule.get().setDefaultFlightSearch(flightWishlistUseCase.getFlightSearch());
            startSboxFlightSearch(getContext());
        }
        // The activity finishes on every branch, including when SboxApi is unavailable and nothing
        // new is started.
        getActivity().finish();
    }

    @Override
    protected Class<FlightWishlistUseCase> getUseCaseClass() {
        return FlightWishlistUseCase.class;
    }

    private void startSboxFlightSearch(Context context) {
        // The search screen is started only when SboxApi reports it is available.
        if (SboxApi.isAvailable()) {
            startActivity(SboxApi.get().createFlightSearchIntent(context));
        }
    }

}
