/*
 * Supplies the flight search tabs to a ViewPager, one page per TripType constant, where a page's
 * position equals that constant's ordinal. getItem builds the search box fragment for the trip
 * type at a position, and getPageTitle reads the caller's title list by the same index, so that
 * list must be in TripType.values() order.
 */
package com.ixnerex.sbox.ui.flights;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.ui.SearchboxPagerAdapter;
import com.ixnerex.sbox.ui.flights.fragments.FlightsOneWaySearchBoxFragment;
import com.ixnerex.sbox.ui.flights.fragments.FlightsRoundTripSearchBoxFragment;
import com.ixnerex.sbox.ui.flights.multipledestination.FlightsMultipleDestinationSearchBoxFragment;

import java.util.List;

public class FlightsPagerAdapter extends SearchboxPagerAdapter<FlightsSearchboxContract.Presenter, BaseFlightsSearchBoxFragment<FlightsSearchboxContract.Presenter>> {

    private List<String> tabTitles;

    public FlightsPagerAdapter(FragmentManager fm, ViewPager pager, List<String> tabTitles) {
        // The page count is the number of TripType constants, so positions 0 to count minus 1 each
        // map to one trip type.
        super(fm, pager, TripType.values().length);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside that range throws ArrayIndexOutOfBoundsException here.
        return createFragmentTypeByTripType(TripType.values()[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabTitles.get(position);
    }


    /**
     * Each call creates a new fragment instance, with one fragment class for each of round trip,
     * one way and multiple destinations.
     */
    private Fragment createFragmentTypeByTripType(TripType tripType) {
        Fragment fragment = null;
        switch (tripType) {
            case ROUNDTRIP:
                fragment = new FlightsRoundTripSearchBoxFragment();
                break;

            case ONEWAY:
                fragment = new FlightsOneWaySearchBoxFragment();
                break;

            case MULTIPLEDESTINATIONS:
                fragment = new FlightsMultipleDestinationSearchBoxFragment();
                break;
        }
        return fragment;
    }
}
