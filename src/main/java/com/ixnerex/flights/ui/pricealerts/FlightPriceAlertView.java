/*
 * Compound form for creating or editing a flight price alert, made of an origin and destination
 * picker, a dates picker and a maximum adult price picker inflated from one layout. init must run
 * first: it inflates the layout, copies an existing alert's route, stay and price into the shared
 * FlightSearch and the child views, and wires autocomplete selections to write straight into that
 * FlightSearch. After that, the host reads values back with updateModelFromView and isValid, and
 * pushes calendar or nights-and-months choices in through the update methods, each of which
 * delegates to a child view.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.pricealerts.Currency;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.pricealerts.AdultMaxPriceView;
import com.ixnerex.shopping.ui.pricealerts.OnSelectDateListener;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;
import com.ixnerex.shopping.usecase.pricealerts.PriceAlertsAutocompleteUseCase;

import java.util.Date;
import java.util.List;

public class FlightPriceAlertView extends LinearLayout {

    private FromAndDestinationSearchView searchCitiesFlightView;

    private SearchDatesByDaysAndMonthsFlightView searchDatesFlightView;

    private AdultMaxPriceView flightAdultMaxPriceView;

    private LayoutInflater inflater;

    private Fragment parentFragment;

    public FlightPriceAlertView(Context context) {
        super(context);
    }

    public FlightPriceAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlightPriceAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Precondition for every other method here, since the child view fields stay null until it has
     * run.
     */
    public void init(Fragment parentFragment, final CurrentConfiguration currentConfiguration, final FlightSearch flightSearch, PriceAlert priceAlert, List<Currency> currencies, OnSelectDateListener onSelectDateListener) {

        this.parentFragment = parentFragment;

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view is what lets the findViewById calls below find the child
        // containers.
        inflater.inflate(R.layout.flg_create_flight_alert, this, true);

        Price price = null;
        // Editing an existing alert: its route, stay and price prefill the search before the child
        // views are initialised from it.
        if (priceAlert != null) {
            flightSearch.setDestinationId(priceAlert.getRoute().getDestination());
            flightSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
            flightSearch.setDestinationCountryId(priceAlert.getRoute().getDestinationCity().getCountryCode());
            flightSearch.setFromId(priceAlert.getRoute().getOrigin());
            flightSearch.setFromName(priceAlert.getRoute().getOriginCityDescription());
            flightSearch.setFromCountryId(priceAlert.getRoute().getOriginCity().getCountryCode());
            Stay parsedStay = priceAlert.getStay();
            if (parsedStay != null) {
                flightSearch.setDepartureDate(parsedStay.getFromDate());
                // A one-way alert has no return date, so the back date is set one day after
                // departure, e.g. a departure on the 10th gives a back date on the 11th; a null
                // departure leaves the back date unchanged.
                if (priceAlert.isOneWay()) {
                    if (flightSearch.getDepartureDate() != null) {
                        flightSearch.setBackDate(DateUtils.addDays(flightSearch.getDepartureDate(), 1));
                    }
                } else
                    flightSearch.setBackDate(parsedStay.getToDate());
                // The earliest selectable departure is the alert's own departure date.
                flightSearch.setMinDepartureDate(flightSearch.getDepartureDate());
            }
            price = priceAlert.getFirstOption().getPrice();
        }

        searchCitiesFlightView = (FromAndDestinationSearchView) this.findViewById(R.id.fromAndDestinationCitiesContainer);
        // The same FlightSearch is passed as both the origin and the destination model.
        searchCitiesFlightView.initOnlyCitiesInAutoComplete(this.parentFragment, currentConfiguration, flightSearch, flightSearch, ProductType.FLIGHT, new PriceAlertsAutocompleteUseCase());
        // Selections update only the name and id on the search; the country ids set above from an
        // alert are kept.
        searchCitiesFlightView.setOnFromAutocompleteListener(new OnAutoCompleteListener() {
            @Override
            public void onAutoComplete(AutocompleteItem item) {
                flightSearch.setFromName(item.getName());
                flightSearch.setFromId(item.getCode());
            }
        });
        searchCitiesFlightView.setOnDestinationAutocompleteListener(new OnAutoCompleteListener() {
            @Override
            public void onAutoComplete(AutocompleteItem item) {
                flightSearch.setDestinationName(item.getName());
                flightSearch.setDestinationId(item.getCode());
            }
        });


        searchDatesFlightView = (SearchDatesByDaysAndMonthsFlightView) this.findViewById(R.id.datesContainer);

        // A new alert gives the dates view no stay to start from.
        searchDatesFlightView.init(this.parentFragment, flightSearch, priceAlert != null ? priceAlert.getStay() : null, onSelectDateListener);

        flightAdultMaxPriceView = (AdultMaxPriceView) this.findViewById(R.id.adultMaxPriceContainer);

        // With a stored price the picker starts at its currency and amount; otherwise only the
        // currency list is given.
        if (price != null)
            flightAdultMaxPriceView.init(parentFragment, ProductType.FLIGHT, price.getCurrency(), price.getAmount(), currencies);
        else
            flightAdultMaxPriceView.init(parentFragment, ProductType.FLIGHT, currencies);

        flightAdultMaxPriceView.setVisibility(View.VISIBLE);

    }
    

    public void setLatestSearchedCities(List<AutocompleteItem> latestSearchedCities) {
        searchCitiesFlightView.setLatestSearchedCities(latestSearchedCities);
    }

    public FromAndDestinationSearchView getSearchCitiesFlightView() {
        return searchCitiesFlightView;
    }

    public SearchDatesByDaysAndMonthsFlightView getSearchDatesFlightView() {
        return searchDatesFlightView;
    }

    public AdultMaxPriceView getFlightAdultMaxPriceView() {
        return flightAdultMaxPriceView;
    }


    /**
     * Each section writes back only if it validates on its own, so a valid date range is still
     * stored when the cities are invalid.
     */
    public void updateModelFromView() {
        if (searchCitiesFlightView.validate())
            searchCitiesFlightView.updateModelFromView();
        if (searchDatesFlightView.validate())
            searchDatesFlightView.updateModelFromView();
    }

    /**
     * Short-circuits: the dates are not validated when the cities fail.
     */
    public boolean isValid() {
        return searchCitiesFlightView.validate() && searchDatesFlightView.validate();
    }

    public void updateDatesFromCalendarPicker(Date dateOne, Date dateTwo) {
        searchDatesFlightView.updateDatesView(dateOne, dateTwo);
    }

    public void updateNightsAndMonths(PriceAlertNights nights, List<String> selectedMonths) {
        searchDatesFlightView.updateNightsAndMonths(nights, selectedMonths);
    }
}
