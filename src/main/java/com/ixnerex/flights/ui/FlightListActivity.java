/*
 * Hosts the flight results screen. Static helpers build an intent carrying a search under
 * flightSearchExtra, plus an optional original price or a preselected availability, and
 * innerOnCreate reads that search back to choose and attach the list fragment. The whole extras
 * bundle becomes the fragment's arguments, so every extra the helpers set reaches it. The activity
 * also enables promotion loading when that module is available, supplies its product types and URI
 * handler, and recentres the re-search cities dialog when the root view height changes on smaller
 * screens.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.uri.FlightListUriHandler;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class FlightListActivity extends DespegarAbstractFragmentActivity {

	public static void start(Context context, FlightSearchBase flightSearchBase) {
		// Zero flags and no price, so the intent starts with default flags.
		start(context, flightSearchBase, null, 0);
	}

	/**
	 * Same intent as start but started directly, with no price and no flag handling.
	 */
	public static void startRedesign(Context context, FlightSearchBase flightSearchBase) {
		context.startActivity(getStartIntent(context, flightSearchBase, null));
	}

	public static void startWithClearTop(Context context, FlightSearchBase flightSearchBase) {
		start(context, flightSearchBase, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	public static void startWithClearTop(Context context, FlightSearchBase flightSearchBase, Long originalPrice) {
		start(context, flightSearchBase, originalPrice, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	public static void start(Context context, FlightSearchBase flightSearchBase, Long originalPrice, int intenFlags) {
		Intent intent = getStartIntent(context, flightSearchBase, originalPrice);
		// setFlags replaces every flag, so it runs only for a non-zero value such as
		// FLAG_ACTIVITY_CLEAR_TOP.
		if (intenFlags != 0) {
			intent.setFlags(intenFlags);
		}
		context.startActivity(intent);
	}

	public static Intent getStartIntent(Context context, FlightSearchBase flightSearchBase, Long originalPrice) {
		Intent intent = new Intent(context, FlightListActivity.class);
		intent.putExtra("flightSearchExtra", flightSearchBase);
		// A null price leaves the extra out instead of storing an empty entry.
		if (originalPrice != null) {
			intent.putExtra("originalPriceExtra", originalPrice);
		}
		return intent;
	}

	/**
	 * Builds its intent itself rather than through getStartIntent, adding the availability and
	 * both choice indexes beside the search.
	 */
	public static void startWithDetails(Context context, FlightSearch flightSearch, IBaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice) {
		Intent intent = new Intent(context, FlightListActivity.class);
		intent.putExtra("flightSearchExtra", flightSearch);
		intent.putExtra("singleFlightAvailability", flightAvailabilityBase);
		intent.putExtra("singleFlightAvailabilityOutboundChoice", outboundChoice);
		intent.putExtra("singleFlightAvailabilityInboundChoice", inboundChoice);
		context.startActivity(intent);
	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		setContentView(R.layout.fragment_container_activity);
		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding another would duplicate it.
		if (savedInstanceState == null) {
			FlightSearchBase flightSearch = (FlightSearchBase) getIntent().getExtras().getSerializable("flightSearchExtra");
			FlightListFragment flightListFragment = getFlightListFragment(flightSearch);
			// Passing every extra lets the fragment read the search, price and any preselected
			// availability itself.
			flightListFragment.setArguments(getIntent().getExtras());
			addFragment(flightListFragment, R.id.fragmentContainer, false);
		}
		
		if (PromotionsApi.isAvailable()){
		    PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
		}
	}

	protected FlightListFragment getFlightListFragment(
			FlightSearchBase flightSearch) {
		
		// A landing fragment is used for a URL search with neither departure nor back date, or for
		// any LANDING_SALES search; a URL search with a departure date set gets the normal
		// FlightListFragment.
		return (flightSearch.getSearchType().equals(FlightSearchType.NORMAL_SEARCH_FROM_URL) && flightSearch.getDepartureDate() == null && flightSearch.getBackDate() == null) ||                        
        flightSearch.getSearchType().equals(FlightSearchType.LANDING_SALES) ? new LandingFlightListFragment() : new FlightListFragment();
	}

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return FlightsAppModule.PRODUCTS_FLIGHTS;
    }

    @Override
    protected boolean isNotifyRootViewHeightChanged() {
        // Height notifications are requested only on screens under 7 inches.
        return ScreenUtils.isLessThan7Inches();
    }

    @Override
    protected int getRootViewId() {
        return R.id.fragmentContainer;
    }

    @Override
    protected void onRootViewHeightChanged(int height) {
        // Finds the dialog by its class-simple-name tag; if it is showing, it is centred with a
        // zero vertical offset after each height change.
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(ReSearchFlightCitiesDialogFragment.class.getSimpleName());
        if (fragment != null && fragment.getDialog() != null) {
            WindowManager.LayoutParams params = fragment.getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.y = 0;
            fragment.getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public UriHandler createUriHandler() {
        return new FlightListUriHandler();
    }
	
}
