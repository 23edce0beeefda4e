/*
 * Supplies one flight-search page per trip type to a ViewPager, building each fragment through a
 * factory with the shared airport autocomplete item and titling each tab from the trip type's
 * label resource. It also keeps a position-indexed array of the fragments currently attached:
 * instantiateItem fills a slot and destroyItem clears it, so getFragment returns null for a page
 * that is not live.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightsTripTypeFactory;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public class FlightSearchPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private TripType[] tripTypes;
	private AutocompleteItem airportAutocomplete;
	private CurrentConfiguration currentConfiguration;
	private AbstractFlightSearchFragment[] fragments;

	public FlightSearchPagerAdapter(Context context, FragmentManager fragmentManager, TripType[] tripTypes,
	    CurrentConfiguration currentConfiguration, AutocompleteItem airportAutocomplete) {
		super(fragmentManager);
		// Keeping the application context is enough for the string lookups in getPageTitle and
		// avoids holding on to the caller's activity.
		this.context = context.getApplicationContext();
		this.currentConfiguration = currentConfiguration;
		this.airportAutocomplete = airportAutocomplete;
		this.tripTypes = tripTypes;
		// One slot per trip type, so valid positions run from 0 to tripTypes.length - 1, and every
		// slot starts null until its page is instantiated.
		fragments = new AbstractFlightSearchFragment[tripTypes.length];
	}

	@Override
	public AbstractFlightSearchFragment getItem(int position) {
    // FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
    // position, so the cache is filled in instantiateItem rather than here.
    return FlightsTripTypeFactory.newFlightSearchFragmentInstance(tripTypes[position], airportAutocomplete);
	}

	@Override
	public int getCount() {
		return tripTypes.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(tripTypes[position].getLabelResId());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	  super.destroyItem(container, position, object);
	  fragments[position] = null;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	  // The superclass may hand back a fragment reattached from the fragment manager instead of a
	  // new one from getItem, so recording it here covers both paths.
	  AbstractFlightSearchFragment fragment = (AbstractFlightSearchFragment) super.instantiateItem(container, position);
	  fragments[position] = fragment;
	  return fragment;
	}
	
	public AbstractFlightSearchFragment getFragment(int position) {
	  return fragments[position];
	}

}
