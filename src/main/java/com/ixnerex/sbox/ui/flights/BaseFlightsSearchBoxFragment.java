/*
 * Base fragment for flight search forms that owns the presenter's lifecycle. In onCreate it reads
 * the saved presenter state and passes it to the subclass's createPresenter. It then starts and
 * stops the presenter in onResume and onPause and saves the presenter's state on save. It launches
 * the calendar and passenger-distribution screens and routes their results to the subclass or the
 * presenter. The hosting activity is expected to supply presenters through
 * FlightsSearchBoxPresenterFactory.
 */
package com.ixnerex.sbox.ui.flights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.distribution.DistributionActivity;
import com.ixnerex.sbox.ui.distribution.DistributionPickerItem;
import com.ixnerex.sbox.ui.flights.autocomplete.AirportPickerDialogFragment;
import com.ixnerex.sbox.ui.flights.contracts.FlightsMultipleDestinationSearchBoxContract;
import com.ixnerex.sbox.ui.flights.contracts.FlightsOneWaySearchBoxContract;
import com.ixnerex.sbox.ui.flights.contracts.FlightsRoundTripSearchBoxContract;
import com.ixnerex.sbox.ui.flights.presenters.FlightsMultipleDestinationSearchBoxPresenter;
import com.ixnerex.sbox.ui.flights.presenters.FlightsOneWaySearchBoxPresenter;
import com.ixnerex.sbox.ui.flights.presenters.FlightsRoundTripSearchBoxPresenter;

import java.util.Date;

public abstract class BaseFlightsSearchBoxFragment<P extends FlightsSearchboxContract.Presenter> extends AbstractRecyclerFragment
        implements FlightsSearchboxContract.View<P>, DistributionPickerItem.DistributionPickerHandler,
        AirportPickerDialogFragment.OnAirportSelectedListener {

    private static final String PRESENTER_STATE = "presenterState";

    /**
     * Assigned only through setPresenter. onResume, onPause and onSaveInstanceState dereference
     * it, so it must be set before onResume.
     */
    private P presenter;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Stays null on a first creation, when there is no saved bundle.
        BaseContract.BaseState viewState = null;
        if (state != null) {
            viewState = (BaseContract.BaseState) state.getSerializable(PRESENTER_STATE);
        }
        createPresenter(viewState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // This serialized state is what onCreate hands to createPresenter after the fragment is
        // recreated.
        state.putSerializable(PRESENTER_STATE, presenter.getState());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: calendar picker request, 3: distribution picker request
        if (requestCode == 2) {
            // A cancelled calendar only sends an analytics event; the date is left as it was.
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                Date date = (Date) extras.get("resultFromDateExtra");
                onDateRequestResult(date);
            } else {
                SboxAppModule.get().getAnalyticsSender().trackDatepickerClose(ProductType.FLIGHT);
            }
        }
        else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            Distribution distribution = (Distribution) extras.get("distributionExtra");
            onDistributionRequestResult(distribution);
        }
    }

    protected void onDistributionRequestResult(Distribution distribution) {
        presenter.changeDistribution(distribution);
    }

    protected abstract void onDateRequestResult(Date date);


    protected abstract void createPresenter(BaseContract.BaseState viewState);

    @SuppressWarnings("unchecked")
    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNearAirportPicker(@NonNull AutocompleteItem cSug) {
        AirportPickerDialogFragment.show(this, this, cSug);
    }

    @Override
    public void onAirportSelected(IAirport airport) {
        presenter.changeAirportForDestination(airport);
    }

    @Override
    public void onDistributionClick() {
        openDistribution();
    }

    @Override
    public void startActivity(String url) {
        Intent intent = UriUtils.createInternalIntent(getContext(), url);
        startActivity(intent);
    }

    @Override
    public void startCalendarActivity(boolean isFrom, Date selectedDate, Date minDate, Date maxDate) {
        // Request code 2 sends the chosen date back through onActivityResult to
        // onDateRequestResult.
        CalendarPickerActivity.start(this, selectedDate, minDate, maxDate, 2, R.string.sboxCalendarOneway);
    }

    @Override
    public void startDistributionActivity(Distribution distribution) {
        DistributionActivity.startForResult(this, distribution, ProductType.FLIGHT, R.string.sboxDistributionFlgTitle);
    }

    protected void openDistribution() {
        // Goes through the presenter, which decides whether and how to open the distribution
        // screen.
        presenter.openDistributionDialog(this);
    }

    protected abstract TripType getTripType();

    protected abstract void cancelEdition();

    @SuppressWarnings("unused")
    public void onSearchButtonClick() {
        // Editing is cancelled first, so focus leaves the input fields before the search starts.
        cancelEdition();
        presenter.goToSearch();
    }

    /**
     * The hosting activity implements this so each trip type can get its own presenter.
     */
    public interface FlightsSearchBoxPresenterFactory {

        FlightsOneWaySearchBoxPresenter createOneWayPresenter(FlightsOneWaySearchBoxContract.View view, BaseContract.BaseState state);

        FlightsMultipleDestinationSearchBoxPresenter createMultipleDestinationPresenter(FlightsMultipleDestinationSearchBoxContract.View view, BaseContract.BaseState state);

        FlightsRoundTripSearchBoxPresenter createRoundTripPresenter(FlightsRoundTripSearchBoxContract.View view, BaseContract.BaseState state);
    }

    protected P getPresenter() {
        return presenter;
    }

    protected BaseFlightsSearchBoxFragment.FlightsSearchBoxPresenterFactory getFlightsSearchboxPresenterFactory() {
        try {
            // Casting null does not throw, so a detached fragment gets null. An activity that
            // lacks the interface causes a ClassCastException that names the activity class.
            FlightsSearchBoxPresenterFactory factory = (FlightsSearchBoxPresenterFactory) getActivity();
            return factory;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName() + " must implement FlightsSearchBoxPresenterFactory");
        }
    }
}
