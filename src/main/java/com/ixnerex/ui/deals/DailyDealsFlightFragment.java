/*
 * Shows the daily flight deals from the country's main city as a list, and turns a chosen deal and
 * date into a round-trip flight search. onCreate builds a FlightDailyDealsUseCase with that city
 * as origin. onResume and onPause pass it, with this fragment as listener, to the base fragment's
 * use case helpers, and the start, finish and failure callbacks below drive the loading indicator
 * and the list. Tapping a row opens a dates dialog, and the picked date comes back through
 * onNewItemSelected, which opens FlightListActivity.
 */
package com.ixnerex.ui.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.dialog.ListDialogListener;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchType;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.flight.deals.FlightDailyDeals;
import com.ixnerex.domain.flight.deals.FlightDestinationDeal;
import com.ixnerex.domain.places.City;
import com.ixnerex.ui.flight.FlightListActivity;
import com.ixnerex.ui.flight.FlightSearchActivity;
import com.ixnerex.usecase.flight.FlightDailyDealsUseCase;
import com.gm.despegar.R;

public class DailyDealsFlightFragment extends AbstractFragment implements NoScrollableListView.OnItemSelectedListener<FlightDestinationDeal>,
        ListDialogListener {

    private CurrentConfiguration               currentConfiguration;
    private FlightDailyDealsUseCase            flightUseCase;
    private NoScrollableListView<FlightDestinationDeal> noScrollableListView;
    private DailyDealsFlightListAdapter adapter;

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so flightUseCase and the loaded deals survive a configuration change instead of
        // being rebuilt with a new use case. The adapter is made with each view, on the activity
        // that shows it, and the deals are handed to it again after onDetach.
        setRetainInstance(true);
        // The arguments must carry a CurrentConfiguration under this key, because the next
        // statements dereference it at once.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        flightUseCase = new FlightDailyDealsUseCase();
        // The origin is the country's main city, the same city performFlightDealSearch uses as
        // origin, so the deals shown and the search they open agree.
        flightUseCase.setFrom(currentConfiguration.getCountryConfiguration().getMainCity().getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new DailyDealsFlightListAdapter(getActivity(), currentConfiguration);
        // The list is built in code and appended to the inflated layout, so its parent is that
        // LinearLayout. onFinishUseCase relies on this when it casts the parent to read its width.
        noScrollableListView = new NoScrollableListView<FlightDestinationDeal>(getActivity());
        noScrollableListView.setOnItemSelectedListener(this);

        // Inflated with a null root, so nothing is attached here; the returned view is placed by
        // the fragment framework.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.daily_deals_fragment, null);
        view.addView(noScrollableListView);

        return view;
    }

    @Override
    public
    void onResume() {
        super.onResume();
        onResumeUseCase(flightUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the flag that onStartUseCase checks, so the loading indicator can be shown again
        // when the use case next starts for a new activity.
        flightUseCase.markAsNotNotified();
    }

    @Override
    public
    void onPause() {
        super.onPause();
        // Paired with the onResumeUseCase call in onResume, on the same use case and the same
        // listener.
        onPauseUseCase(flightUseCase, this);
    }

    /**
     * Copies the chosen deal's city into the destination fields and the main city into the origin
     * fields, and takes the outbound and inbound dates from the chosen date.
     */
    private void performFlightDealSearch(FlightDestinationDeal destination, FlightDailyDeals.FlightAvailableDate date) {
        FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.DAILY_DEAL);
        City from = currentConfiguration.getCountryConfiguration().getMainCity();

        flightSearch.setTripType(TripType.ROUND_TRIP);
        flightSearch.setDestinationId(destination.getCity().getId());
        // The deal city goes into both the destination id and the first destination city id.
        flightSearch.setFirstDestinationCityId(destination.getCity().getId());
        flightSearch.setDestinationName(destination.getCity().getName());
        flightSearch.setDestinationCountryId(destination.getCity().getCountryId());
        flightSearch.setFromId(from.getId());
        flightSearch.setFromName(from.getName());
        flightSearch.setFromCountryId(from.getCountryId());
        flightSearch.setDepartureDate(date.getOutboundDate());
        flightSearch.setBackDate(date.getInboundDate());

        FlightListActivity.start(getActivity(), currentConfiguration, flightSearch);
    }

    @Override
    public void onStartUseCase() {
        // Para el dispositivo de 10 pulgadas se oculta el loading, hasta que este listo del todo (el proximo evento)
        if (!flightUseCase.isNotified() && !ScreenUtils.is10InchesLand()) {
            showLoadingOnUIThread();
        }
    }

    @Override
    public void onFinishUseCase() {
        // All view and adapter work is posted to the UI thread, because this callback is not
        // assumed to run there.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {

                // With no deals, no adapter is set and the header stays as inflated. The host
                // activity is still notified and the loading is still dismissed.
                if (!isFlightDestinationDealsEmpty()) {
                    // SOLO EN DISPOSITIVO DE 10'
                    if (ScreenUtils.is10InchesLand()) {
                        // The header with its date line is filled in only on a 10-inch landscape
                        // screen.
                        findView(R.id.headerContainer).setVisibility(View.VISIBLE);
                        ((TextView) findView(R.id.dealsForTodayText)).setText(R.string.dailyDealsFlights);
                        ((TextView) findView(R.id.validForText)).setText(getResources().getString(
                                R.string.dealsValidFor, DateUtils.format(DateUtils.now(), "EEEE d MMMM")));

                    }

                    adapter.setFlightDestinations(flightUseCase.getFlightDestinationDeals());
                    // The width is set before setAdapter so the rows are bound with the parent's
                    // width for their image URLs, not with the adapter's initial width of zero.
                    adapter.setWidth(((LinearLayout) noScrollableListView.getParent()).getWidth());
                    noScrollableListView.setAdapter(adapter);
                }
                // SOLO EN DISPOSITIVO DE 10'
                if (ScreenUtils.is10InchesLand()) {
                    ((FlightSearchActivity) getActivity()).onDailyDealsUseCaseFinish();
                } else {
                    ((DailyDealsActivity) getActivity()).notifyFlightUseCaseFinish();
                }
                // Runs on both the empty and the filled path, after the host activity has been
                // notified.
                dismissLoading();

            }
        });

    }

    @Override
    public void onFinishFailedUseCase(AbstractException e) {
        // On a 10-inch landscape screen a failure is only logged, and the base fragment's failure
        // handling is skipped.
        if (ScreenUtils.is10InchesLand()) {
            AbstractApplication.get().getExceptionHandler().logHandledException(e);
        } else {
            super.onFinishFailedUseCase(e);
        }
    }

    /**
     * Reads the list held by the use case, so it expects that list to be non-null even before the
     * use case finishes.
     */
    public boolean isFlightDestinationDealsEmpty() {
        return flightUseCase.getFlightDestinationDeals().isEmpty();
    }

    @Override
    public void onItemSelected(FlightDestinationDeal item) {
        // The deal is passed as the context object, which onNewItemSelected casts back together
        // with the picked date.
        DailyDealsDatesDialogFragment.show(this, item.getBestPrice().getOtherAvailableDates(),
                getString(R.string.dailyDealsDatesTitle), item);
    }

    @Override
    public void onNewItemSelected(Object selectedItem, Object contextObject) {
        performFlightDealSearch((FlightDestinationDeal) contextObject, (FlightDailyDeals.FlightAvailableDate) selectedItem);
    }

    /**
     * True only when the use case reports that it finished successfully, not merely that it
     * finished.
     */
    public boolean isDailyDealsFlightsUseCaseFinish() {
        return flightUseCase.isFinishSuccessful();
    }

}
