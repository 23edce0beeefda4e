/*
 * Specializes the flight list for landing results by supplying the landing adapter and use case
 * and a header layout. The header shows the destination and adult count and opens a multi-field
 * re-search dialog when clicked. A confirmed re-search starts a new FlightListActivity instead of
 * refreshing this list. Analytics calls are reported under "landing-metrics" for result
 * interactions and "landing-others" for currency, alert, filter, order and share actions, and
 * several tracking hooks send nothing.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.analytics.FlightsAvailabilityTrackeable;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.usecase.FlightAvailabilitiesUseCase;
import com.ixnerex.flights.usecase.LandingFlightAvailabilitiesUseCase;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.util.ShoppingStringsUtils;

public class LandingFlightListFragment extends FlightListFragment implements FlightsAvailabilityTrackeable {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        flightReSearchHeaderView.findViewById(R.id.flightReSearchHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search type is changed on the shared flightSearchBase object itself before
                // it is handed to the dialog, so the change persists after the dialog closes.
                flightSearchBase.setSearchType(FlightSearchType.NORMAL_SEARCH);

                FlightsAppModule.get().getAnalyticsSender().trackFlightsReSearch("landing-metrics");

                // Passing this fragment as the target makes it the ReSearchListener, so a
                // confirmed dialog ends up in onReSearch below.
                ReSearchMultiDialogFragment.show(LandingFlightListFragment.this, currentConfiguration, (FlightSearch) flightSearchBase);

            }
        });
    }

    @Override
    protected FlightAvailabilityAdapter createAdapter() {
        // This fragment is passed both as the host fragment and as the selection listener.
        // LandingFlightListAdapter later casts the host back to LandingFlightListFragment when a
        // book button is pressed.
        return new LandingFlightListAdapter(this, this, flightWishListUseCaseManager, flightListView, ((FlightSearch) flightSearchBase).getAirlineCode(),
            (FlightSearch) flightSearchBase);
    }

    @Override
    public void onReSearch(FlightSearch search, SearchType searchType) {
        // The searchType argument is ignored. Every re-search opens a new list screen for the
        // given search.
        FlightListActivity.startRedesign(getActivity(), search);
    }

    @Override
    protected FlightAvailabilitiesUseCase createFlightAvailabilityUseCase() {
        return new LandingFlightAvailabilitiesUseCase();
    }

    @Override
    protected void fillRedesignHeader() {
        // The header is always shown. Its text and the activity title change only when
        // updateAppBarTitle finds a non-empty city name.
        flightReSearchHeaderView.setVisibility(View.VISIBLE);
        updateAppBarTitle();
    }

    @Override
    protected void initResearchListeners() {
        //nothing
    }
 
    private void updateAppBarTitle() {
        TextView flightLandingHeaderText = (TextView) flightReSearchHeaderView.findViewById(R.id.flightLandingHeader);
        // The adult count selects the plural form and also fills its number, and the resulting
        // phrase is lowercased before it goes into the header sentence.
        String cityDescription = ShoppingStringsUtils.getCityNameFrom(flightAvailabilitiesUseCase.getFlightSearchBase().getDestinationName());
        if (!cityDescription.isEmpty()) {
            flightLandingHeaderText.setText(getContext().getString(R.string.flgFlightsInPassangers, cityDescription,
                getResources().getQuantityString(R.plurals.flgNumberOfPassengers, flightAvailabilitiesUseCase.getFlightSearchBase().getTotalAdultCount(),
                    flightAvailabilitiesUseCase.getFlightSearchBase().getTotalAdultCount()).toLowerCase()));
            getActivity().setTitle(getContext().getString(R.string.flgFlightsOffersIn, cityDescription));
            // Tells the activity to rebuild its options menu after the title change.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected int getHeaderId() {
        // This layout must contain the flightReSearchHeader and flightLandingHeader ids looked up
        // in onViewCreated and updateAppBarTitle.
        return R.layout.flg_flight_landing_search_results_header;
    }


    @Override
    public void trackFlightClusterSelectedToPurchase(Integer selectedCluster) {
        FlightsAppModule.get().getAnalyticsSender().trackFlightClusterSelectedToPurchase("landing-metrics", selectedCluster);
    }

    @Override
    public void trackFlightNoClusterSelectedError() {
        //nothing
    }

    @Override
    public void trackFlightItineraryDetailOpen() {
        FlightsAppModule.get().getAnalyticsSender().trackFlightItineraryDetailOpen("landing-metrics");
    }

    @Override
    public void trackFlightItineraryDetailClose() {
        FlightsAppModule.get().getAnalyticsSender().trackFlightItineraryDetailClose("landing-metrics");
    }

    @Override
    public void trackFlightRouteSelected() {
        //nothing
    }

    @Override
    public void trackClickOnNotClickeableItineraryComponent(String id) {
        FlightsAppModule.get().getAnalyticsSender().trackClickOnNotClickeableItineraryComponent("landing-metrics", id);
    }

    @Override
    public void trackCurrencyOpen() {
        FlightsAppModule.get().getAnalyticsSender().trackFlightsOpenCurrency("landing-others");
    }

    @Override
    public void trackFlightCreatePriceAlert() {
        FlightsAppModule.get().getAnalyticsSender().trackFlightCreatePriceAlert("landing-others");
    }

    @Override
    public void trackOpenFilter() {
        FlightsAppModule.get().getAnalyticsSender().trackFlightsOpenFilters("landing-others");
    }

    @Override
    public void trackOrder() {
        FlightsAppModule.get().getAnalyticsSender().trackFlightsOpenOrder("landing-others");
    }

    @Override
    public void trackShare() {
        FlightsAppModule.get().getAnalyticsSender().trackFlightResultsShare("landing-others");
    }
}
