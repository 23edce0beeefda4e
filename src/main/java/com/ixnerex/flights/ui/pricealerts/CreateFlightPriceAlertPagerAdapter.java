/*
 * Gives the price-alert screen two tabs, round trip at index 0 and one-way at index 1, each a new
 * form fragment built with the same alert and currencies. instantiateItem and destroyItem keep an
 * array of the page fragments that currently exist, and getFragment reads from it; the entry is
 * null for a page that is not instantiated.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.pricealerts.Currency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

import java.util.List;

public class CreateFlightPriceAlertPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private PriceAlert priceAlert;
    private List<Currency> currencies;
    private CreateFlightPriceAlertFragment[] fragments;
    private TripType[] tripTypes;

    public CreateFlightPriceAlertPagerAdapter(Context context, FragmentManager fm, PriceAlert priceAlert, List<Currency> currencies) {
        super(fm);
        this.context = context;
        this.priceAlert = priceAlert;
        this.currencies = currencies;
        // Both arrays have length 2 and getCount returns the length of fragments, so the two
        // arrays must stay the same size.
        this.fragments = new CreateFlightPriceAlertFragment[2];
        this.tripTypes = new TripType[2];
        this.tripTypes[0] = TripType.ROUND_TRIP;
        this.tripTypes[1] = TripType.ONE_WAY;
    }

    @Override
    public CreateFlightPriceAlertFragment getItem(int fragmentIndex) {
        TripType tripType = tripTypes[fragmentIndex];
        // Called only when the fragment manager has no fragment for this page; otherwise
        // instantiateItem returns the existing fragment, and the array below records that
        // instance.
        return CreateFlightPriceAlertFragment.newInstance(tripType, priceAlert, currencies);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The trip type's label, upper-cased, becomes the tab text shown by TabLayout.
        return context.getResources().getString(tripTypes[position].getLabelResId()).toUpperCase();
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CreateFlightPriceAlertFragment fragment = (CreateFlightPriceAlertFragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clears the entry so getFragment returns null instead of a fragment that has been
        // destroyed.
        fragments[position] = null;
    }

    public CreateFlightPriceAlertFragment getFragment(int position) {
        return fragments[position];
    }
}
