/*
 * Concrete flights module API. It builds cluster and detail views, turns caller parameters into a
 * FlightSearch, and hands that search to FlightListActivity either directly or as an Intent. The
 * no-argument search intent is delegated to the Sbox module when it is registered. The default
 * search is read from the SQLite repository using the application's current configuration.
 */
package com.ixnerex.flights.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.flights.FlightsMobileCrossApiService;
import com.ixnerex.flights.api.ui.AbstractFlightDetailsContainerView;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.repository.sqlite.FlightSearchRepository;
import com.ixnerex.flights.ui.FlightDetailsContainerView;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.FlightRouteOptionsBodySmallView;
import com.ixnerex.flights.ui.FlightRouteOptionsBodyView;
import com.ixnerex.flights.ui.pricealerts.CreateFlightPriceAlertActivity;
import com.ixnerex.flights.ui.pricealerts.FlightPriceAlertsGridFragment;
import com.ixnerex.flights.ui.wishlist.FlightWishListRecyclerViewType;
import com.ixnerex.flights.util.FlightsResourceLocator;
import com.ixnerex.sbox.api.SboxApi;
import com.ixnerex.shopping.api.domain.search.ISearch;
import com.ixnerex.shopping.domain.places.City;

import java.util.Date;
import java.util.List;

public class FlightsApiImpl extends FlightsApi {

	@Override
	public View getFlightClusterSmallView(Context context) {
		return new FlightRouteOptionsBodySmallView(context);
	}

	@Override
	public View getFlightClusterNoSelectableView(Context context) {
		// The read-only variant hides the radio button and turns off selection, so the cluster is
		// display-only.
		FlightRouteOptionsBodyView dataFlightRouteOptionsBodyView = new FlightRouteOptionsBodyView(context);
		dataFlightRouteOptionsBodyView.setRadioButtonIsVisible(false);
		dataFlightRouteOptionsBodyView.setIsSelectable(false);
		return dataFlightRouteOptionsBodyView;
	}

	@Override
	public View getFlightClusterSmallNoSelectableView(Context context) {
		// Held as SelectableFlightClusterView to reach the selection setters, then cast back to
		// View on return. This works because the small view is also returned directly as a View
		// above.
		SelectableFlightClusterView flightRouteOption = new FlightRouteOptionsBodySmallView(context);
		flightRouteOption.setRadioButtonIsVisible(false);
		flightRouteOption.setIsSelectable(false);
		return (View) flightRouteOption;
	}

	@Override
	public View getFlightDetailsTitle(final AbstractDialogFragment dialogFragment, String flightName) {
		// Inflating with a null parent means the root's layout parameters are not applied, because
		// the title view has no parent here.
		LayoutInflater inflater = (LayoutInflater) dialogFragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customTitleView = inflater.inflate(com.ixnerex.flights.R.layout.flg_flight_details_title, null);
		TextView label = (TextView) customTitleView.findViewById(com.ixnerex.flights.R.id.flightDetailsTitleLabel);
		ImageView closeButton = (ImageView) customTitleView.findViewById(com.ixnerex.flights.R.id.flightDetailsCloseButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close icon dismisses the dialog owned by the fragment passed in, not a new
				// one.
				dialogFragment.getDialog().dismiss();
			}
		});

		label.setText(getFlightDetailTitle(dialogFragment.getContext(), flightName));
		return customTitleView;
	}

	private String getFlightDetailTitle(Context context, String flightName) {
		// The localized label and the lower-cased flight name are joined with " - ". For example,
		// "Outbound" yields "<label> - outbound".
		return context.getString(com.ixnerex.flights.R.string.flgFlightDetail) + " - " + flightName.toLowerCase();

	}

	@Override
	public AbstractFlightDetailsContainerView getFlightDetailsContainerView(Context context) {
		return new FlightDetailsContainerView(context);
	}

	@Override
	public FlightsCrossServices getCrossServices() {
		// A new service instance is created on every call, so nothing is cached between callers.
		return new FlightsMobileCrossApiService();
	}

	@Override
	public View getFlightClusterView(Context context) {
		return new FlightRouteOptionsBodyView(context);
	}

	/**
	 * The destination code is written both as the destination id and as the first destination city
	 * id. The same search object is returned after mutation.
	 */
	private FlightSearch setBaseFlightSearch(FlightSearch search, ICity from, ICity destination, Date departureDate, Date backDate, String tripType) {
		search.setTripType(TripType.findByName(tripType));
		search.setDestinationId(destination.getCode());
		search.setFirstDestinationCityId(destination.getCode());
		search.setDestinationName(destination.getName());
		search.setDestinationCountryId(destination.getCountryId());
		search.setFromId(from.getCode());
		search.setFromName(from.getName());
		search.setFromCountryId(from.getCountryId());
		search.setDepartureDate(departureDate);
		search.setBackDate(backDate);
		return search;
	}

	@Override
	public void startFlightListWithDistribution(Context context, CurrentConfiguration currentConfiguration, ICity from, ICity destination, Date departureDate,
			Date returnDate, String tripType, int adults, int infants, int minors) {
		// Searches started this way are tagged LANDING_SALES.
		FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.LANDING_SALES);
		setBaseFlightSearch(flightSearch, from, destination, departureDate, returnDate, tripType);
		// Kids and Babies Filling
		List<Minor> minors2 = Lists.newArrayList();
		// Each infant becomes Minor(1) and each minor Minor(2). For example, infants=1 and
		// minors=2 give [Minor(1), Minor(2), Minor(2)]. A count of zero or less adds nothing.
		for (int i = 0; i < infants; i++) {
			minors2.add(new Minor(1));
		}
		for (int j = 0; j < minors; j++) {
			minors2.add(new Minor(2));
		}
		flightSearch.setMinors(minors2);
		flightSearch.setAdultCount(adults);

		FlightListActivity.startRedesign(context, flightSearch);
	}

	@Override
	public Intent createFlightSearchIntent(Context context, String adults, String infants, String minors, String returnDate, String departureDate,
			String fromCityIATA, String toCityIATA, String destinationCityOid, CurrentConfiguration currentConfiguration) {
		FlightSearch flightSearch = new FlightSearch();
		List<Minor> minors2 = Lists.newArrayList();
		// The string counts are parsed with Integer.parseInt, so a non-numeric value throws
		// NumberFormatException before any search is built.
		for (int i = 0; i < Integer.parseInt(infants); i++) {
			minors2.add(new Minor(1));
		}
		for (int j = 0; j < Integer.parseInt(minors); j++) {
			minors2.add(new Minor(2));
		}
		flightSearch.setMinors(minors2);
		flightSearch.setAdultCount(Integer.parseInt(adults));

		// A non-empty return date makes the trip round-trip, with the back date parsed as
		// dd-MM-yyyy. Otherwise the trip is one-way and the back date is left unset.
		if (!StringUtils.isEmpty(returnDate)) {
			flightSearch.setBackDate(DateUtils.parse(returnDate, "dd-MM-yyyy"));
			flightSearch.setTripType(TripType.ROUND_TRIP);
		} else {
			flightSearch.setTripType(TripType.ONE_WAY);
		}
		flightSearch.setDepartureDate(DateUtils.parse(departureDate, "dd-MM-yyyy"));
		// Called only after both dates have been assigned.
		flightSearch.updateRangeDates(currentConfiguration);
		flightSearch.setFromId(fromCityIATA);
		flightSearch.setDestinationId(toCityIATA);
		flightSearch.setSearchType(FlightSearchType.NORMAL_SEARCH_FROM_PRICE_ALERT_NOTIFICATION);

		// Setear ciudad/aeropuerto de destino para poder obtener los vuelos.
		flightSearch.setFirstDestinationCityId(toCityIATA);
		// The destination city is marked as a city rather than an airport, and destinationCityOid
		// is stored as its internal id.
		City firstDestinationCity = new City();
		firstDestinationCity.setAirport(false);
		firstDestinationCity.setInternalId(destinationCityOid);
		flightSearch.setFirstDestinationCity(firstDestinationCity);
		// Returns an Intent rather than starting the activity, so the caller decides when to
		// launch it.
		return FlightListActivity.getStartIntent(context, flightSearch, null);
	}

	@Override
	public Intent createFlightSearchIntent(Context context) {
		return startSboxFlightSearch(context);
	}

	private Intent startSboxFlightSearch(Context context) {
		// When the Sbox module is not registered this returns null, so callers of the deprecated
		// overload must handle a null Intent.
		if (SboxApi.isAvailable()) {
			return SboxApi.get().createFlightSearchIntent(context);
		}
		return null;
	}

	@WorkerThread
	@Override
	public ISearch getDefaultFlightSearch() {
		// Reads the configuration from the application-wide helper at call time, so the default
		// search follows the current configuration.
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
		return FlightSearchRepository.getDefaultFlightSearch(currentConfiguration);
	}

	@Override
	public RecyclerViewType getFlightRecyclerViewType(AbstractRecyclerFragment fragment, Context context) {
		return new FlightWishListRecyclerViewType(fragment, context);
	}

	@Override
	public Class getPriceAlertGridFragment() {
		return FlightPriceAlertsGridFragment.class;
	}

	@Override
	public void startFlightPriceAlertActivity(Fragment fragment) {
		// Started for a result with request code 100, which the calling fragment receives back in
		// onActivityResult.
		CreateFlightPriceAlertActivity.startForResult(fragment, 100);
	}

	@Override
	public Drawable getAirlineDrawable(String airlineCode) {
		// A fresh locator is built for each lookup.
		FlightsResourceLocator locator = new FlightsResourceLocator();
		return locator.getAirlineDrawableIcon(airlineCode);
	}
}
