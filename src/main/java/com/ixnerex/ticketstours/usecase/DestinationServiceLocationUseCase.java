/*
 * Loads the destination services around a city or, for nearby searches, around a geolocation. It
 * keeps the result list, the number of items that carry a location, the applied cross-selling
 * context and the centre city for a map. The constructor takes the search and optional extra
 * request parameters. Each run replaces the list and sends an analytics event when nothing is
 * found. Tours offer no sorting or currency filter, so both hooks return null.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.CrossSellingMessages;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.AppliedUserContext;
import com.ixnerex.ticketstours.domain.CityLocation;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceAvailabilityResponse;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.utils.TicketsToursPromotionUtils;

import java.util.ArrayList;
import java.util.List;

public class DestinationServiceLocationUseCase extends BaseMapiMultiResponseUseCase {

	private DestinationServiceSearch search;
	private List<DestinationService> availability;
	private List<NameValuePair> extraParams = new ArrayList<NameValuePair>();

	private int itemsWithLocation;
	private AppliedUserContext crossSellingPromotion;
	private CityLocation centerCity;

	/**
	 * params may be null; doExecute then sends no extra parameters.
	 */
	public DestinationServiceLocationUseCase(DestinationServiceSearch search, List<NameValuePair> params) {
		itemsWithLocation = 0;
		this.search = search;
		availability = Lists.newArrayList();
		extraParams = params;
	}

	public List<DestinationService> getAvailability() {
		return availability;
	}

	public int getItemsWithLocation() {
		return itemsWithLocation;
	}

	public CityLocation getCenterCity() {
		return centerCity;
	}
	
	public void setCenterCity(CityLocation centerCity) {
		this.centerCity = centerCity;
	}

	@Override
	public SortingValue getSortingValue() {
		// No existe Sorting para tours
		return null;
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		// No existe Currency filter para tours
		return null;
	}

	@Override
	protected void doExecute() {

		// A fresh list is built on each run, so the caller's extraParams list is not added to
		// here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (extraParams != null) {
			params.addAll(extraParams);
		}

		// NEARBY searches send a null city code, so only the geolocation places the search. Every
		// other search type reads search.getCity(), which must then be set.
		DestinationServiceAvailabilityResponse response = TicketsToursAppModule.getMobileDestinationServiceApiService().getDestinationServiceAvailability(DestinationSearchType.NEARBY.equals(search.getDestinationSearchType()) ? null : search.getCity().getCode(), search.getGeoLocation(), params, true);
		// This is read before the item check, so the centre is updated even when no services come
		// back.
		centerCity = response.getCity().getLocation();
		availability.clear();
		if (!response.hasItems()) {
			TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesNoResults(search);
		} else {
			availability.addAll(response.getItems());
			// On a response with no items these two fields keep whatever the last run with items
			// set.
			itemsWithLocation = response.getItemsWithLocation();
			crossSellingPromotion = response.getAppliedUserContext();
		}
	}

	public AppliedUserContext getCrossSellingPromotion() {
		return crossSellingPromotion;
	}

	/**
	 * Built from crossSellingPromotion, which stays null until a run returns items.
	 */
	public CrossSellingMessages getCrossSellingMessages() {
		return TicketsToursPromotionUtils.makeCrossSellingMessagePigDeal(crossSellingPromotion);
	}
}
