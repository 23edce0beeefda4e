/*
 * Edits one leg of a multi-city flight search: origin, destination and departure date. The leg is
 * returned to the caller as an activity result, with a flag that says whether it was applied or
 * removed. onCreate reads the configuration and the route and retains the instance. onViewCreated
 * fills the views from the route, using the country's main city as defaults. Autocomplete picks
 * update the view tags and the route countries, and the date comes back from a calendar activity
 * under request code 2. Apply validates the form, copies the views into the route and finishes.
 */
package com.ixnerex.ui.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearchMulti;
import com.ixnerex.domain.places.City;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.ui.SearchAutoCompleteView;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.Date;

public class FlightRoutePickerFragment extends AbstractFragment {

    public static final String            ROUTE_EXTRA         = "routeExtra";
    public static final String            ROUTE_REMOVED_EXTRA = "routeRemovedExtra";

    private CurrentConfiguration          currentConfiguration;
    private SearchAutoCompleteView        mFromView;
    private SearchAutoCompleteView        mDestinationView;
    private TextView                      mDepartureView;
    private FlightSearchMulti.MultiRoute  mRoute;
    private City                          mCountryCity;
    private AutocompleteItem              mPickedFrom;
    private AutocompleteItem              mPickedDestination;

    @Override
    public
            void
            onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mRoute, mPickedFrom and mPickedDestination across
        // recreation, so onViewCreated can replay the earlier picks onto the new views.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        mRoute = (FlightSearchMulti.MultiRoute) getArgument(ROUTE_EXTRA);
        // The main city supplies the default origin name and id and the fallback origin country.
        mCountryCity = currentConfiguration.getCountryConfiguration().getMainCity();
    }

    @Override
    public
            View
            onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flight_route_picker_fragment, null, false);
    }

    @Override
    public
            void
            onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View row = findView(R.id.departureDateRow);
        row.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
                // A fresh FlightSearchMulti is built only to obtain the allowed departure date
                // range from the configuration.
                FlightSearchMulti flightSearchMulti = new FlightSearchMulti(currentConfiguration);
                
                // Request code 2 must match the check in onActivityResult. The route's current
                // departure date is passed as the initial selection.
                CalendarPickerActivity.start(FlightRoutePickerFragment.this, mRoute.getDepartureDate()
				    ,flightSearchMulti.getMinDepartureDate()
				    ,flightSearchMulti.getMaxDepartureDate()
                    ,com.ixnerex.core.domain.ProductType.FLIGHT, 2
                    ,R.string.calendarFlightNoSelection);
            }

        });

        View btnApply = findView(R.id.button_apply);
        btnApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validate()) {
                    mRoute.setDepartureDate(mRoute.getDepartureDate());
                    // The ids come from the view tags, which hold either the route's initial ids
                    // or the city-level codes set by onFromChange and onDestinationChange.
                    mRoute.setFromId((String) mFromView.getTag());
                    mRoute.setFromName(mFromView.getText().toString());
                    mRoute.setDestinationId((String) mDestinationView.getTag());
                    mRoute.setDestinationName(mDestinationView.getText().toString());
					mRoute.setFromCountry(Utils.getText(mRoute.getFromCountry(), mCountryCity.getCountryId()));
                    Intent intent = new Intent();
                    intent.putExtra(ROUTE_EXTRA, mRoute);
                    // Apply and remove both return RESULT_OK, and only this flag tells the caller
                    // which one happened.
                    intent.putExtra(ROUTE_REMOVED_EXTRA, false);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });

        final Button btnRemove = (Button) findView(R.id.button_remove);
        // Remove is offered only for a route that is already populated; for a new leg the button
        // is hidden.
        if (mRoute.isPopulated()) {
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(ROUTE_EXTRA, mRoute);
                    // The route is returned as it was passed in, without the edits made in the
                    // views, and the caller is left to drop it.
                    intent.putExtra(ROUTE_REMOVED_EXTRA, true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        } else {
            btnRemove.setVisibility(View.GONE);
        }
        
        findView(R.id.layout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Avoids the touch event from propagating to the elements under this view
				return true;
			}
		});

        mFromView = (SearchAutoCompleteView) findView(R.id.flight_from);
        // A route without an origin starts at the main city, for both the shown name and the tag
        // id.
        mFromView.setText(Utils.getText(mRoute.getFromName(), mCountryCity.getName()));
        mFromView.setTag(Utils.getText(mRoute.getFromId(), mCountryCity.getId()));
        mDestinationView = (SearchAutoCompleteView) findView(R.id.flight_destination);
        mDestinationView.setText(Utils.getText(getActivity(), mRoute.getDestinationName(), R.string.destination_default));
        // For a new route the destination tag stays null, which validate reports as a missing
        // destination.
        mDestinationView.setTag(mRoute.getDestinationId());
        // Recently searched cities are offered as ready-made suggestions for the destination only.
        mDestinationView.setDefaultAutocompleteItems(currentConfiguration.getLatestSearchedCities(true));
        mDepartureView = (TextView) findView(R.id.departure);
        // The label is set only when the route already has a date; otherwise the layout's own text
        // remains.
        if (mRoute.getDepartureDate() != null) {
            mDepartureView.setText(DateUtils.formatFormLabel(mRoute.getDepartureDate()));
        }

        mFromView.setProductType(ProductType.FLIGHT);
        mFromView.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(AutocompleteItem autocomplete) {
                onFromChange(autocomplete);
            }
        });

        mDestinationView.setProductType(ProductType.FLIGHT);
        mDestinationView.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(AutocompleteItem autocomplete) {
                onDestinationChange(autocomplete);
            }
        });

        // Cities picked before the views were rebuilt are shown again.
        if (mPickedFrom != null) {
            onFromChange(mPickedFrom);
        }
        if (mPickedDestination != null) {
            onDestinationChange(mPickedDestination);
        }
    }

    /**
     * Checks the departure date first, and only if that is present checks the destination. The
     * equal-origin-and-destination check runs afterwards and overwrites any earlier message, so
     * only one message is shown. For example, with no date and equal tags, the same-city message
     * is the one displayed.
     */
    private boolean validate() {
        DialogFragment df;
        String msg = null;
        if (mRoute.getDepartureDate() == null) {
            msg = getString(R.string.validate_msg_departure_date);
        } else if (mDestinationView.getTag() == null) {
            msg = getString(R.string.validate_msg_destination);
        }
        
        // Both tags hold city-level codes, so an airport and its own city resolve to the same code
        // and count as equal.
        if (mFromView.getTag().equals(mDestinationView.getTag())) {
			msg = getString(R.string.validate_msg_from_equal_back);
		}
        
        if (msg != null) {
            df = MessageDialogFragment.newInstance(msg);
            df.show(getFragmentManager(), "message");
        }
        return msg == null;
    }

    /**
     * The pick is stored for replay after recreation. Airports are reduced to their city code, so
     * the tag is always a city-level id.
     */
    protected void onFromChange(AutocompleteItem autocomplete) {
        mPickedFrom = autocomplete;
        mFromView.setText(autocomplete.getName());
        mRoute.setFromCountry(autocomplete.getCountryCode());
        if (autocomplete.isAirport()) {
            mFromView.setTag(autocomplete.getCityCode());
        } else {
            mFromView.setTag(autocomplete.getCode());
        }
    }

    protected void onDestinationChange(AutocompleteItem autocomplete) {
        mPickedDestination = autocomplete;
        mDestinationView.setText(autocomplete.getName());
        // Unlike the origin id, which is written only on apply, the destination country and first
        // destination city id go into the route as soon as a pick is made.
        mRoute.setDestinationCountry(autocomplete.getCountryCode());
        if (autocomplete.isAirport()) {
            mRoute.setFirstDestinationCityId(autocomplete.getCityCode());
            mDestinationView.setTag(autocomplete.getCityCode());
        } else {
            mRoute.setFirstDestinationCityId(autocomplete.getCode());
            mDestinationView.setTag(autocomplete.getCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the calendar launch. The date is written to the route at once so
        // that validate and apply see it, and the label uses the short format, while the initial
        // label uses formatFormLabel.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Date fromDate = (Date) data.getExtras().get("resultFromDateExtra");
            mDepartureView.setText(DateUtils.formatShortFormLabel(fromDate));
            mRoute.setDepartureDate(fromDate);
        }
        // super runs for every request code, including those not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
