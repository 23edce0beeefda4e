/*
 * Specialises the hotel list for landing pages. The header hides dates, the availability use case
 * is flagged as landing, and tapping a hotel stores it and opens a date dialog instead of going
 * straight to details. The stored hotel and its position survive recreation through the instance
 * state bundle. A re-search of type LANDING_SELECT_HOTEL passes the stored hotel and the new
 * search to the activity. A date re-search or a search for tomorrow opens the regular
 * HotelListActivity instead.
 */
package com.ixnerex.hotels.ui.list;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.commons.ui.research.HotelLandingDateDialogFragment;
import com.ixnerex.hotels.domain.HotelAvailabilityPrice;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.details.PromoType;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;
import com.ixnerex.hotels.ui.HotelSelectionListener;
import com.ixnerex.hotels.ui.map.HotelLandingMapActivity;
import com.ixnerex.hotels.uri.HotelsUriGenerator;
import com.ixnerex.hotels.usecase.HotelsAvailabilitiesUseCase;
import com.ixnerex.shopping.analytics.SearchType;

import java.util.Date;

public class HotelLandingListFragment extends HotelListFragment {

	private static final String HOTEL_AVAILABILITY = "hotelAvailability";
	private static final String HOTEL_SELECTED_POSITION = "hotelSelectedPosition";
	private HotelAvailabilityFapi hotelAvailability;
	private int selectedPosition;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getHotelSearchHeader().setShowDates(false);
		// This branch runs only on recreation; on first creation the selected hotel stays null and
		// the position stays 0 until a hotel is tapped.
		if (savedInstanceState != null) {
			hotelAvailability = (HotelAvailabilityFapi) savedInstanceState.get(HOTEL_AVAILABILITY);
			selectedPosition = savedInstanceState.getInt(HOTEL_SELECTED_POSITION);
		}
	}

	@Override
	public HotelsAvailabilitiesUseCase buildHotelAvailabilityUseCase() {
		HotelsAvailabilitiesUseCase hotelsAvailabilitiesUseCase = super.buildHotelAvailabilityUseCase();
		hotelsAvailabilitiesUseCase.setLanding(true);
		return hotelsAvailabilitiesUseCase;
	}

	@Override
	protected boolean canSearchHotelsForTomorrow() {
		return true;
	}

	@Override
	protected Date getTomorrowDate() {
		return DateUtils.addDays(DateUtils.today(), 1);
	}

	@Override
	protected void doSearchForTomorrow() {

		// Changes the current search in place: check-in becomes today plus one day and the stay is
		// one night, so a search made on a Monday asks for Tuesday to Wednesday.
		getHotelSearch().setCheckin(getTomorrowDate());
		getHotelSearch().setNights(1);

		HotelListActivity.start(this, getHotelSearch(), null);

	}

	@Override
	public void onReSearch(HotelSearch research, SearchType searchType) {
		// The use case gets the new search before any branch runs, so the delegated case also sees
		// it.
		getAvailabilityUseCase().setHotelSearch(research);
		if (searchType.equals(SearchType.LANDING_SELECT_HOTEL)) {
			// Relies on the hosting activity implementing HotelSelectionListener, and on
			// hotelAvailability having been set by an earlier tap or restored from saved state.
			setHotelSearch(research);
			((HotelSelectionListener) getActivity()).onHotelSelected(hotelAvailability, getAvailabilityUseCase().getHotelSearch());
		} else if (searchType.equals(SearchType.RESEARCH_DATES)) {
			setHotelSearch(research);
			HotelListActivity.start(this, research, null);
		} else {
			super.onReSearch(research, searchType);
		}
	}

	@Override
	public void onHotelAvailabilitySelected(HotelAvailabilityFapi hotel, int position) {
		hotelAvailability = hotel;
		selectedPosition = position;
		// The date dialog opens with the current search; the position sent to analytics comes from
		// the use case, not from the adapter position stored above.
		HotelLandingDateDialogFragment.show(this, getHotelSearch());
		HotelsAppModule.get().getAnalyticsSender()
		.trackHotelListResultsItemSelected(getHotelSearch(), hotel.getId(), String.valueOf(getAvailabilityUseCase().getPositionItem(hotel)));
		HotelAvailabilityPrice price = hotel.getPrice();
		// The cross-selling click is tracked only when the price exists, carries a cross-selling
		// promo and the use case has cross-selling data; the discount read below comes from that
		// same price.
		if (price != null && price.hasPromo() && price.getPromo().isPromo(PromoType.CROSS_SELLING) && getAvailabilityUseCase().hasCrossSelling()) {
			HotelsAppModule.get().getAnalyticsSender()
					.trackHotelBannerTopPigDealsClickOffer(hotelAvailability.getPrice().getPromo().getDiscount(),
							getAvailabilityUseCase().getCrossSelling().isExtendedDiscount());
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(HOTEL_AVAILABILITY, hotelAvailability);
		outState.putInt(HOTEL_SELECTED_POSITION, selectedPosition);
	}

	@Override
	public String getShareUrl(HotelSearch search, CurrentConfiguration currentConfiguration) {
		return HotelsUriGenerator.getLandingHotelSearchUrl(currentConfiguration, search);
	}
	
	@Override
	protected void startMapActivity(){
		HotelLandingMapActivity.start(getActivity(),getHotelSearch(),getAvailabilityUseCase().getTotalCount(),getAvailabilityUseCase().getLocation(), getAvailabilityUseCase().getFilterFacets());
	}
}
