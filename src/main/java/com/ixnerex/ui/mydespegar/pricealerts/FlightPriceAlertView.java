/*
 * Builds the form used to create or edit a flight price alert by inflating a layout into this
 * LinearLayout and wiring three child views: a city picker, a dates picker and a maximum-price
 * picker. init must run first, because it inflates the layout and assigns every child field that
 * the getters, updateModelFromView, isValid and updateDatesFromCalendarPicker later use. The
 * single FlightSearch passed to init is the shared model: init prefills it from an existing alert
 * and hands it to the city and date views, and the autocomplete listeners write into it. Callers
 * check isValid and then call updateModelFromView to copy the edited cities and dates back into
 * it.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.mydespegar.alerts.Stay;
import com.ixnerex.ui.AdultMaxPriceView;
import com.ixnerex.ui.FromAndDestinationSearchView;
import com.ixnerex.ui.hotel.OnAutoCompleteListener;
import com.gm.despegar.R;

import java.util.Date;

public class FlightPriceAlertView extends LinearLayout {

    private FromAndDestinationSearchView searchCitiesFlightView;
    private SearchDatesByDaysAndMonthsFlightView searchDatesFlightView;
    private AdultMaxPriceView flightAdultMaxPriceView;

    private Fragment parentFragment;

    private LayoutInflater inflater;

    /**
     * None of the constructors inflates anything, so the view stays empty until init is called.
     */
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
     * A non-null priceAlert means edit mode, where its route, stay and first option's price
     * prefill the form. With null, the FlightSearch is used as given and the price view starts
     * without an amount. The USD bounds are applied to the price view before it is initialized.
     */
    public void init(Fragment parentFragment, CurrentConfiguration config, final FlightSearch flightSearch, PriceAlert priceAlert, int maxUSD, int minUSD, Currency priceAlertCurrency, Currency defaultCurrency) {
        this.parentFragment = parentFragment;
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_flight_alert, this, true);

        Price price = null;
        if(priceAlert != null) {
            // The route is copied field by field into the search, so the city views initialized
            // below start from the alert's origin and destination.
            flightSearch.setDestinationId(priceAlert.getRoute().getDestination());
            flightSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
            flightSearch.setDestinationCountryId(priceAlert.getRoute().getDestinationCity().getCountryCode());
            flightSearch.setFromId(priceAlert.getRoute().getOrigin());
            flightSearch.setFromName(priceAlert.getRoute().getOriginCityDescription());
            flightSearch.setFromCountryId(priceAlert.getRoute().getOriginCity().getCountryCode());
            
            Stay priceAlertStay = priceAlert.getStay();
            if(priceAlertStay != null) {
                flightSearch.setDepartureDate(priceAlertStay.getFromDate());
                // One-way alerts never get a back date. For a round trip with no end date, the
                // back date falls back to the day after departure, so a departure on day N gives a
                // back date of day N plus one. If the departure date is also missing, the back
                // date is left as it was.
                if(!priceAlert.isOneWay()) {
                    if(priceAlertStay.getToDate() != null) {
                        flightSearch.setBackDate(priceAlertStay.getToDate());
                        
                    } else if(flightSearch.getDepartureDate() != null) {
                        flightSearch.setBackDate(DateUtils.addDays(flightSearch.getDepartureDate(), 1));
                    }
                }
                // The departure date just set also becomes the minimum departure date.
                flightSearch.setMinDepartureDate(flightSearch.getDepartureDate());
            }
              
            price = priceAlert.getFirstOption().getPrice();
        }
       
        
        searchCitiesFlightView = (FromAndDestinationSearchView) findViewById(R.id.fromAndDestinationCitiesContainer);
        // The same FlightSearch is passed as both the origin model and the destination model.
        searchCitiesFlightView.initOnlyCitiesInAutoComplete(parentFragment, config, flightSearch, flightSearch, ProductType.FLIGHT);
        // Picking a suggestion writes its name and code straight into the shared search, without
        // waiting for updateModelFromView.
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

        searchDatesFlightView = (SearchDatesByDaysAndMonthsFlightView) findViewById(R.id.datesContainer);
        // The dates view receives the alert's stay in edit mode and null for a new alert.
        searchDatesFlightView.init(parentFragment, flightSearch, priceAlert != null ?priceAlert.getStay():null);

        flightAdultMaxPriceView = (AdultMaxPriceView) findViewById(R.id.adultMaxPriceContainer);
        flightAdultMaxPriceView.setAdultMaxPriceMaxInUSD(maxUSD);
        flightAdultMaxPriceView.setAdultMaxPriceMinInUSD(minUSD);

        if(price != null) {
            flightAdultMaxPriceView.init(parentFragment, config, ProductType.FLIGHT, price.getCurrency(), price.getAmount(), priceAlertCurrency,
                    defaultCurrency);
        } else {
            flightAdultMaxPriceView.init(parentFragment, config, ProductType.FLIGHT, priceAlertCurrency, defaultCurrency);
        }
        
        flightAdultMaxPriceView.setVisibility(View.VISIBLE);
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
     * Each section is copied only when it validates, so an invalid section leaves the model
     * unchanged. The price view is not copied here and is read through its getter.
     */
    public void updateModelFromView() {
        if(searchCitiesFlightView.validate()) {
            searchCitiesFlightView.updateModelFromView();
        }
        if(searchDatesFlightView.validate()) {
            searchDatesFlightView.updateModelFromView();
        }
    }

    /**
     * Evaluation stops at the first failing section, so later sections are not validated once one
     * fails.
     */
    public boolean isValid() {
        return searchCitiesFlightView.validate() && searchDatesFlightView.validate() && flightAdultMaxPriceView.validate();
    }
    
    /**
     * Forwards the dates chosen in a calendar picker to the dates view.
     */
    public void updateDatesFromCalendarPicker(Date beginDate, Date returnDate) {
        searchDatesFlightView.updateDatesView(beginDate,returnDate);
    }
}
