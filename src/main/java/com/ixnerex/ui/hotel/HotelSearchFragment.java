/*
 * Drives the hotel search form, in which the destination, date and nights, and room views all edit
 * one shared HotelSearch. Each view writes its edits back through updateModelFromView before a
 * search or a state save. The search comes from saved state, from the arguments, or from the
 * configuration's default, in that order. A valid search becomes the new default and opens the
 * hotel list with request code 1. The list's reply records whether the user came back from it,
 * which onBackPressed uses to return the configuration.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.ui.SearchRoomView;
import com.ixnerex.util.LocalizationUtils;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.Date;

public class HotelSearchFragment extends AbstractFragment {

    /**
     * Used both as the argument key and as the saved-state key for the search.
     */
    public static final String HOTEL_SEARCH = "hotelSearch";
    public static final int MAX_DAYS_OF_DAYS = 30;

    private CurrentConfiguration currentConfiguration;
    private HotelSearch hotelSearch;
    private SearchAutoCompleteHotelView autoCompleteHotelView;
    private SearchDateAndNightsHotelView dateHotelView;
    private SearchRoomView roomHotelView;
    private Button searchButton;
    /**
     * Set from the hotel list's result, and it decides whether onBackPressed reports RESULT_OK.
     */
    private Boolean backFromList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        // Only a first creation reads the arguments and sends the hotel home analytics event, so a
        // restore does not track the view again.
        if (savedInstanceState == null) {
            hotelSearch = (HotelSearch) getArgument(HOTEL_SEARCH);
            if (hotelSearch == null) {
                // A stored default search is reused as is and refreshed through
                // reloadDefaultValues rather than replaced.
                if (currentConfiguration.getDefaultHotelSearch() == null) {
                    hotelSearch = new HotelSearch(this.currentConfiguration);
                } else {
                    hotelSearch = currentConfiguration.getDefaultHotelSearch();
                    hotelSearch.reloadDefaultValues(this.currentConfiguration);
                }
            }
            DespegarAnalyticsSender.get().trackHotelHome(currentConfiguration);
        } else {
            hotelSearch = (HotelSearch) savedInstanceState.getSerializable(HOTEL_SEARCH);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hotel_search_fragment, container, false);

        searchButton = (Button) v.findViewById(R.id.search_button);
        autoCompleteHotelView = (SearchAutoCompleteHotelView) v.findViewById(R.id.destination);
        dateHotelView = (SearchDateAndNightsHotelView) v.findViewById(R.id.searchDateView);
        roomHotelView = (SearchRoomView) v.findViewById(R.id.searchRoomView);

        autoCompleteHotelView.init(currentConfiguration, hotelSearch);
        dateHotelView.init(this, hotelSearch);
        roomHotelView.init(this.hotelSearch, 8);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the destination and the dates are checked, and the room view is not
                // validated.
                if (validate()) {
                    updateModelFromView();
                    // Storing the search as the default makes the next argument-less visit start
                    // from it.
                    currentConfiguration.setDefaultHotelSearch(hotelSearch);
                    Location userLocation = null;
                    // A device location is attached only for location searches, and the value
                    // stays null otherwise.
                    if (hotelSearch.isLocationSearch()) {
                        userLocation = LocalizationManager.get().getLocation();
                    }
                    // Request code 1 matches the branch in onActivityResult that reads the list's
                    // back flag.
                    HotelListActivity.startForResult(HotelSearchFragment.this, currentConfiguration, hotelSearch, userLocation, 1);
                }
            }
        });

        // The shortcut label shows today's day number and its month name in upper case.
        Date now = DateUtils.today();
        TextView hotelForTodayDay = (TextView) v.findViewById(R.id.hotelForTodayDay);
        hotelForTodayDay.setText(String.valueOf(DateUtils.getDay(now)));

        TextView hotelForTodayMonth = (TextView) v.findViewById(R.id.hotelForTodayMonth);
        hotelForTodayMonth.setText(DateUtils.getMonthName(now).toUpperCase());

        // Listener que muestra los hoteles cercanos a la ubicación actual.
        View hotelsForToday = v.findViewById(R.id.hotelsForTodayContainer);
        hotelsForToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while no location is known, and otherwise opens a NEARBY
                // search at the current location.
                if (LocalizationUtils.hasLocation()) {
                    HotelListActivity.start(getActivity(), currentConfiguration, new HotelSearch(currentConfiguration,
                            HotelSearchType.NEARBY), LocalizationManager.get().getLocation());
                }
            }
        });

        return v;
    }

    private void updateModelFromView() {
        autoCompleteHotelView.updateModelFromView();
        dateHotelView.updateModelFromView();
        roomHotelView.updateModelFromView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The views are written into the model before serializing, so unsubmitted edits survive
        // recreation.
        updateModelFromView();
        outState.putSerializable(HOTEL_SEARCH, hotelSearch);
    }

    private boolean validate() {
        return autoCompleteHotelView.validate() && dateHotelView.validate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The back flag defaults to false when the list sends no "hotelListActivityBack"
            // extra.
            if (requestCode == 1) {
                backFromList = data.getBooleanExtra("hotelListActivityBack", false);
            } else if (requestCode == 2) {
                Date fromDate = (Date) data.getExtras().get("resultFromDateExtra");
                Date toDate = (Date) data.getExtras().get("resultToDateExtra");
                if (fromDate.equals(toDate)) {
                    dateHotelView.updateView(fromDate, 1);
                } else {
                    dateHotelView.updateView(fromDate, DateUtils.differenceInDays(fromDate, toDate).intValue());
                }
                dateHotelView.updateModelFromView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The activity calls this just before it finishes. RESULT_OK with the configuration is set
     * only after a return from the list, and otherwise no result is set.
     */
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        if (backFromList) {
            returnIntent.putExtra("currentConfiguration", currentConfiguration);
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
        }
    }
}
