/*
 * Supplies one flight-search page per TripType to a view pager, creating each page through the
 * trip type's own fragment factory. It also tracks which fragment is currently attached at each
 * position, so callers can reach the live page through getFragment.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.TripType;

class FlightSearchPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private AbstractFlightSearchFragment[] fragments;
	private TripType[] tripTypes;
	private CurrentConfiguration currentConfiguration;
	private AutocompleteItem airportAutocomplete;

	public FlightSearchPagerAdapter(Context context, FragmentManager fm, TripType[] tripTypes, CurrentConfiguration currentConfiguration, AutocompleteItem airportAutocomplete) {
		super(fm);
		// Only the application context is kept, and it is used just to resolve page titles.
		this.context = context.getApplicationContext();
		this.currentConfiguration = currentConfiguration;
		this.airportAutocomplete = airportAutocomplete;
		this.tripTypes = tripTypes;
		this.fragments = new AbstractFlightSearchFragment[tripTypes.length];
	}

	@Override
	public AbstractFlightSearchFragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment for the position already exists in
		// the manager, so the instance created here may not be the one shown; instantiateItem
		// records the real one.
		return tripTypes[position].newFlightSearchFragmentInstance(currentConfiguration, airportAutocomplete);
	}

	@Override
	public int getCount() {
		return tripTypes.length;
	}

	/**
	 * Returns the page title for the top indicator
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(tripTypes[position].getLabelResId());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Cleared so getFragment returns null for pages that are no longer attached.
		this.fragments[position] = null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AbstractFlightSearchFragment fragment = (AbstractFlightSearchFragment) super.instantiateItem(container, position);
		fragments[position] = fragment;
		return fragment;
	}

	/**
	 * Returns the fragment currently attached at this position, or null if that page has not been
	 * instantiated or was destroyed.
	 */
	public AbstractFlightSearchFragment getFragment(int position) {
		return fragments[position];
	}
	
}
