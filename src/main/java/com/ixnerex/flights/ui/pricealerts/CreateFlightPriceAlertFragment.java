/*
 * Shows the form for one trip type's tab and turns it into a price alert that is saved through an
 * authenticated add-or-update use case. onCreate creates a FlightSearch with default dates, or
 * restores it together with the currencies and the alert, and onViewCreated builds a
 * FlightPriceAlertView on that model. When the activity's apply item calls addPriceAlert, the form
 * is validated, copied into the FlightSearch, converted by fillPriceAlertFromView and executed.
 * The use case is registered only between onResume and onPause, and its listener shows a toast,
 * then sets RESULT_OK and closes the activity. Date and nights/months pickers return through
 * onActivityResult.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.pricealerts.Currency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertFlight;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.ui.pricealerts.AbstractCreatePriceAlertFragment;
import com.ixnerex.shopping.ui.pricealerts.AdultMaxPriceView;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertSelectDateActivity;
import com.ixnerex.shopping.usecase.pricealerts.AddOrUpdatePriceAlertUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateFlightPriceAlertFragment extends AbstractCreatePriceAlertFragment {

    /**
     * Keys for the trip type argument and for the state saved in onSaveInstanceState.
     */
    private static final String TRIP_TYPE = "tripType";
    private static final String FLIGHT_SEARCH = "flightSearch";
    private static final String CURRENCIES = "currencies";

    private ViewGroup viewHolder;
    private FlightSearch flightSearch;
    private FlightPriceAlertView priceAlertView;
    private AbstractWrapperUseCase<AddOrUpdatePriceAlertUseCase> addPriceAlertUseCase;
    private TripType tripType;
    private AndroidUseCaseListener addPriceAlertUseCaseListener;
    private AndroidUseCaseListener shoppingSearchLoaderListener;

    /**
     * The alert is placed in the arguments, but the currencies are set directly on the field, so
     * after recreation they come only from the CURRENCIES entry of the saved state.
     */
    public static CreateFlightPriceAlertFragment newInstance(TripType tripType, PriceAlert priceAlert, List<Currency> currencies) {
        Bundle args = new Bundle();
        args.putSerializable(TRIP_TYPE, tripType);
        if (priceAlert != null) {
            args.putSerializable("priceAlertExtra", priceAlert);
        }
        CreateFlightPriceAlertFragment fragment = new CreateFlightPriceAlertFragment();
        fragment.setArguments(args);
        fragment.currencies = currencies;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

        tripType = (TripType) getArgument(TRIP_TYPE);
        priceAlert = (PriceAlert) getArgument("priceAlertExtra");

        // Default dates: if tomorrow is the 10th, both departure and minimum departure are the
        // 10th, and the return date is the 11th.
        if (savedInstanceState == null) {
            flightSearch = new FlightSearch();
            flightSearch.setTripType(tripType);
            flightSearch.updateRangeDates(currentConfiguration);
            flightSearch.setDepartureDate(DateUtils.tomorrow());
            flightSearch.setMinDepartureDate(flightSearch.getDepartureDate());
            flightSearch.setBackDate(DateUtils.addDays(flightSearch.getDepartureDate(), 1));
        } else {
            // On recreation the saved alert, stored under "priceAlert", replaces the one from the
            // arguments so that form edits are kept.
            flightSearch = (FlightSearch) savedInstanceState.getSerializable(FLIGHT_SEARCH);
            currencies = Lists.newArrayList();
            Object[] currenciesArray = (Object[]) savedInstanceState.getSerializable(CURRENCIES);
            for (Object currency : currenciesArray) {
                currencies.add((Currency) currency);
            }
            priceAlert = (PriceAlert) savedInstanceState.getSerializable("priceAlert");
        }

        // Wraps the use case with authentication, and unwrapUseCase is used later to reach the
        // real use case and set the alert on it.
        addPriceAlertUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrUpdatePriceAlertUseCase());
        addPriceAlertUseCaseListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // isUpdate picks the update or create message, and both messages name the
                        // origin and destination from the flight search.
                        if (addPriceAlertUseCase.unwrapUseCase().isUpdate()) {
                            String successMessage = LocalizationUtils.getString(R.string.shpUpdatePriceAlertFlight, flightSearch.getFromName(),
                                    flightSearch.getDestinationName());
                            ToastUtils.showToast(successMessage, 3);
                        } else {
                            String successMessage = LocalizationUtils.getString(R.string.shpAddPriceAlertFlight, flightSearch.getFromName(),
                                    flightSearch.getDestinationName());
                            ToastUtils.showToast(successMessage, 3);
                        }

                        // Reports RESULT_OK to whoever started the activity and closes the whole
                        // screen, not just this tab.
                        CreateFlightPriceAlertFragment.this.getActivity().setResult(Activity.RESULT_OK);
                        CreateFlightPriceAlertFragment.this.getActivity().finish();
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return CreateFlightPriceAlertFragment.this;
            }
        };
        shoppingSearchLoaderListener = new AndroidUseCaseListener() {
            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes the city suggestions in the form with the latest searched
                        // cities once the shopping search loader finishes.
                        latestSearchedCities = shoppingSearchLoaderUseCase.getLatestSearchedCities(true);
                        priceAlertView.setLatestSearchedCities(latestSearchedCities);
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return CreateFlightPriceAlertFragment.this;
            }
        };
        validatePriceAlert();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FLIGHT_SEARCH, flightSearch);
        // Needs a non-null currencies list and a created priceAlertView, because the two calls
        // below read from that view.
        outState.putSerializable(CURRENCIES, currencies.toArray());
        // Syncs the cities from the form and rebuilds the alert from the form, so the restored
        // fragment starts from what the user had entered.
        fillFlightSearch();
        fillPriceAlertFromView();
        outState.putSerializable("priceAlert", priceAlert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to its
        // container.
        return inflater.inflate(R.layout.flg_create_flight_alert_fragment, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the MANUAL trigger, the use case runs only when addPriceAlert calls executeUseCase,
        // and the listener is registered only while this fragment is resumed.
        UseCaseHelper.registerUseCase(addPriceAlertUseCase, addPriceAlertUseCaseListener, UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(addPriceAlertUseCase, addPriceAlertUseCaseListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHolder = (ViewGroup) findView(R.id.flight_form);

        priceAlertView = new FlightPriceAlertView(getActivity());
        // The view reads and writes the shared flightSearch, so updateModelFromView changes the
        // model that fillPriceAlertFromView reads.
        priceAlertView.init(this, currentConfiguration, flightSearch, priceAlert, currencies, this);

        // Applies cities that the loader already delivered, so suggestions are not lost if they
        // arrived before this view was created.
        if (latestSearchedCities != null) {
            priceAlertView.setLatestSearchedCities(latestSearchedCities);
        }

        viewHolder.addView(priceAlertView);
    }

    @Override
    protected boolean isPriceAlertValid() {
        return priceAlertView.isValid();
    }

    @Override
    public void addPriceAlert() {
        // An invalid form leaves the alert unchanged and starts no request.
        if (isPriceAlertValid()) {
            // Order matters: the view updates flightSearch, flightSearch is turned into a new
            // alert, and that alert is handed to the use case.
            priceAlertView.updateModelFromView();
            fillPriceAlertFromView();
            this.addPriceAlertUseCase.unwrapUseCase().setPriceAlert(priceAlert);
            UseCaseHelper.executeUseCase(addPriceAlertUseCase);
        }
    }

    /**
     * Updates only the cities part of the model from the view, not the dates.
     */
    private void fillFlightSearch() {
        priceAlertView.getSearchCitiesFlightView().updateModelFromView();
    }

    /**
     * Builds a new alert each time, in one of three forms: exact dates and one-way use only the
     * departure date, exact dates on a round trip add the return date, and otherwise the selected
     * months and nights are used with a one-way flag. The id of the current alert is then copied
     * over, so saving an existing alert updates it instead of creating a new one.
     */
    @Override
    protected void fillPriceAlertFromView() {
        AdultMaxPriceView flightAdultMaxPriceView = priceAlertView.getFlightAdultMaxPriceView();
        SearchDatesByDaysAndMonthsFlightView searchDatesFlightView = priceAlertView.getSearchDatesFlightView();

        String fromIATA = flightSearch.getFromId();
        String destinationIATA = flightSearch.getDestinationId();
        boolean isOneWay = flightSearch.getTripType().equals(TripType.ONE_WAY);
        PriceAlert tmpPriceAlert;
        if (searchDatesFlightView.isExactDateModeOn()) {
            Date departureDate = flightSearch.getDepartureDate();
            if (isOneWay) {
                tmpPriceAlert = PriceAlertFlight.createFlightOneWayPriceAlertByFixedStayRequest(CoreAndroidApplication.get().getSite(),
                        flightAdultMaxPriceView.getSelectedCurrency().getId(), flightAdultMaxPriceView.getMaxAdultAmount(), fromIATA,
                        destinationIATA, departureDate);
            } else {
                Date backDate = flightSearch.getBackDate();
                tmpPriceAlert = PriceAlertFlight.createFlightPriceAlertByFixedStayRequest(CoreAndroidApplication.get().getSite(),
                        flightAdultMaxPriceView.getSelectedCurrency().getId(), flightAdultMaxPriceView.getMaxAdultAmount(), fromIATA,
                        destinationIATA, departureDate, backDate);
            }
        } else {
            tmpPriceAlert = PriceAlertFlight.createFlightPriceAlertByMonthsAndNightsRequest(CoreAndroidApplication.get().getSite(),
                    flightAdultMaxPriceView.getSelectedCurrency().getId(), flightAdultMaxPriceView.getMaxAdultAmount(),
                    searchDatesFlightView.getDatesSelected(), searchDatesFlightView.getNightsSelected(), fromIATA, destinationIATA, isOneWay);
        }
        tmpPriceAlert.getRoute().setDestinationCityDescription(flightSearch.getDestinationCityName());
        tmpPriceAlert.getRoute().setOriginCityDescription(flightSearch.getFromName());

        if (priceAlert != null) {
            tmpPriceAlert.setId(priceAlert.getId());
        }
        priceAlert = tmpPriceAlert;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 returns a date range in the from/to extras, and code 1 returns the nights
        // and months chosen through onSelectDate.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
            updateDates(checkinDate, checkoutDate);
        }

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            PriceAlertNights selectedNights = (PriceAlertNights) data.getSerializableExtra("selectedNights");
            List<String> selectedMonths = (List<String>) data.getSerializableExtra("selectedMonths");
            updateNightsAndMonths(selectedNights, selectedMonths);
        }
        // The base class is called after this handling, so it also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelectDate(boolean enableNights, PriceAlertNights selectedNights, ArrayList<String> selectedMonths) {
        // Uses request code 1, which matches the nights/months branch in onActivityResult.
        PriceAlertSelectDateActivity.startForResult(this, 1, enableNights, selectedNights, selectedMonths);
    }

    @Override
    protected void updateDates(Date checkinDate, Date checkoutDate) {
        priceAlertView.updateDatesFromCalendarPicker(checkinDate, checkoutDate);
    }

    @Override
    protected void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {
        priceAlertView.updateNightsAndMonths(nights, dates);
    }

    @Override
    @NonNull
    protected AndroidUseCaseListener getShoppingSearchLoaderListener() {
        // Returns the listener built in onCreate, which pushes the latest searched cities into the
        // form.
        return shoppingSearchLoaderListener;
    }
}
