/*
 * Abstract entry point through which other modules reach the flights module. The static get and
 * isAvailable look the module up under BuildConfig.MODULE_NAME, and get casts the result to this
 * type. Subclasses supply the cluster and detail views, the cross-module lookup service and
 * intents that start flight searches. This type also acts as the price-alert grid fragment
 * provider.
 */
package com.ixnerex.flights.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.flights.api.ui.AbstractFlightDetailsContainerView;
import com.ixnerex.shopping.api.PriceAlertGridFragmentProvider;
import com.ixnerex.shopping.api.domain.search.ISearch;

import java.util.Date;

public abstract class FlightsApi extends ModuleApi implements PriceAlertGridFragmentProvider {

	/**
	 * If the module registered under this name is not a FlightsApi, the cast throws
	 * ClassCastException.
	 */
	public static FlightsApi get() {
		return (FlightsApi) get(BuildConfig.MODULE_NAME);
	}

	public static Boolean isAvailable() {
		return isAvailable(BuildConfig.MODULE_NAME);
	}

	public abstract View getFlightClusterView(Context context);

	public abstract View getFlightClusterSmallView(Context context);

	public abstract View getFlightClusterNoSelectableView(Context context);

	public abstract View getFlightClusterSmallNoSelectableView(Context context);

	public abstract View getFlightDetailsTitle(AbstractDialogFragment dialogFragment, String flightName);

	public abstract AbstractFlightDetailsContainerView getFlightDetailsContainerView(Context context);

	public abstract FlightsCrossServices getCrossServices();

	/**
	 * infants and minors are counts of children, kept apart from adults. tripType is passed as a
	 * name rather than an enum value.
	 */
	public abstract void startFlightListWithDistribution(Context context, CurrentConfiguration currentConfiguration, ICity from, ICity destination,
			Date departureDate, Date returnDate, String tripType, int adults, int infants, int minors);

	/**
	 * Every count arrives as a numeric string and every date as a string. A blank returnDate means
	 * a one-way search.
	 */
	public abstract Intent createFlightSearchIntent(Context context, String adults, String infants, String minors, String returnDate, String departureDate,
			String fromCityIATA, String toCityIATA, String destinationCityOid, CurrentConfiguration currentConfiguration);

	@Deprecated
	public abstract Intent createFlightSearchIntent(Context context);

	/**
	 * Annotated to run off the main thread, so callers must not invoke it from UI code.
	 */
	@WorkerThread
	public abstract ISearch getDefaultFlightSearch();

	public abstract RecyclerViewType getFlightRecyclerViewType(AbstractRecyclerFragment fragment, Context context);

	public abstract void startFlightPriceAlertActivity(Fragment fragment);

	public abstract Drawable getAirlineDrawable(String airlineCode);

}
