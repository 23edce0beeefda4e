/*
 * Translates hotel results, detail, room-list and checkout interactions into analytics events by
 * overriding the default hotel tracker's hooks and forwarding everything to the injected
 * AppModuleAnalyticsHelper. Most hooks send a fixed category and action from the constants class.
 * Hooks that receive a HotelSearch first fill a fresh map with anticipation, destination city and
 * search-type dimensions through addDefaultHotelParameters. The booking confirmation path also
 * prices the booking and sends a transaction before its event. Enablement is delegated to the
 * helper, and the helper is the only state, so the tracker keeps nothing between calls.
 */
package com.ixnerex.hotels.analytics.google;

import static com.ixnerex.hotels.analytics.google.HotelGoogleAnalyticsConstants.*;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.analytics.HotelDefaultAnalyticsTracker;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;
import com.ixnerex.hotels.util.HotelTrackingUtils;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.analytics.google.ShoppingGoogleAnalyticsHelper;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;
import java.util.Map;

public class HotelGoogleAnalyticsTracker extends HotelDefaultAnalyticsTracker {

	/**
	 * Private category labels: SORTING and RESEARCH go straight to the helper, FILTER prefixes
	 * facet categories, and NEARBY stands in as the destination for location searches.
	 */
	private static final String SORTING = "sorting";
	private static final String FILTER = "filter";
	private static final String NEARBY = "nearby";
	private static final String RESEARCH = "reSearch";
	
	/**
	 * Every event, transaction and the enabled flag go through this helper, so it must be non-null
	 * before any tracking call.
	 */
	private AppModuleAnalyticsHelper helper;

	public HotelGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}
	
	@Override
	public void trackHotelResults(HotelSearch search, Integer cantidad, List<HotelAvailabilityFapi> rs, SearchType searchType) {
		// A new map per call keeps one event's dimensions from carrying over into the next.
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);
		sendEvent("search", "search", customDimmensions);
	}
	
	@Override
	public void trackHotelListResultsItemSelected(HotelSearch search, String hotelId, String itemIndex) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);
		// Adds the hotel id on top of the three default dimensions, and the list position
		// itemIndex becomes the action.
		customDimmensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.HOTEL_ID.name(), hotelId);
		sendEvent(RESULTS_SELECT_HOTEL, itemIndex, customDimmensions);
	}	
	
	@Override
	public void trackHotelInstallmentsShow() {
		sendEvent(RESULTS_INSTALLMENTS_SHOW, RESULTS_INSTALLMENTS_SHOW);
	}

	@Override
	public void trackHotelInstallmentsSearch() {
		sendEvent(RESULTS_INSTALLMENTS_SEARCH, RESULTS_INSTALLMENTS_SEARCH);
	}

	@Override
	public void trackHotelInstallmentsSearchValues(String cuotas) {
		// The caller's cuotas string is sent as the action unchanged.
		sendEvent(RESULTS_INSTALLMENTS_SEARCH_VALUES, cuotas);
	}

	
	@Override
	public void trackHotelListResultsScrollableDriversShown() {
		sendEvent(RESULTS_SCROLLABLE_DRIVERS_SHOW, RESULTS_SCROLLABLE_DRIVERS_SHOW);
	}

	@Override
	public void trackHotelListResultsScrollableDriversUsed() {
		sendEvent(RESULTS_SCROLLABLE_DRIVERS_USE, RESULTS_SCROLLABLE_DRIVERS_USE);
	}

	@Override
	public void trackHotelListResultsViewMap() {
		sendEvent(RESULTS_VIEW_MAP, RESULTS_VIEW_MAP);
	}
	
	@Override
	public void trackHotelDetails(HotelSearch search, HotelAvailabilityDetailMapi hotel) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);
		// Both detail overloads send the same showDetail event, and only the search contributes
		// dimensions, not the hotel argument.
		sendEvent("showDetail", "showDetail", customDimmensions);
	}

	@Override
	public void trackHotelDetails(HotelSearch search, HotelSummary hotel) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);
		sendEvent("showDetail", "showDetail", customDimmensions);
	}

	@Override
	public void trackHotelDetailsEnterPhotoGallery(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent(DETAILS_POPUP_PHOTO, POPUP_PHOTO_VALUE, customDimmensions);
	}
	
	@Override
	public void trackHotelDetailsEnterMapView(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent(DETAILS_VIEW_MAP, DETAILS_VIEW_MAP, customDimmensions);
	}
	
	@Override
	public void trackHotelDetailsEnterReviewsView() {
		sendEvent(DETAILS_SEE_REVIEWS, DETAILS_SEE_REVIEWS);
	}
	
	@Override
	public void trackHotelDetailsEnterAmenitiesView(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent(DETAILS_SEE_AMENITIES, DETAILS_SEE_AMENITIES, customDimmensions);
	}
	
	@Override
	public void trackHotelDetailsDescriptionCollapsed() {
		sendEvent(DETAILS_DESCRIPTION, DESCRIPTION_COLLAPSED_VALUE);		
	}
	
	@Override
	public void trackHotelDetailsDescriptionExpanded() {
		sendEvent(DETAILS_DESCRIPTION, DESCRIPTION_EXPANDED_VALUE);		
	}
	
	@Override
	public void trackHotelDetailsGoBack() {
		sendEvent(DETAILS_GO_BACK, DETAILS_GO_BACK_VALUE);
	}
	
	@Override
	public void trackHotelDetailsAmenitiesGoBack() {
		sendEvent(DETAILS_AMENITIES_GO_BACK, DETAILS_AMENITIES_GO_BACK);
	}
	
	@Override
	public void trackHotelDetailsNextButton() {
		sendEvent(DETAILS_GO_NEXT, DETAILS_GO_NEXT_VALUE);
	}
	
	@Override
	public void trackHotelDetailsAddToWishlist() {
		sendEvent(DETAILS_WISHLIST, WISHLIST_ADD_VALUE);
	}
	
	@Override
	public void trackHotelDetailsRemoveFromWishlist() {
		sendEvent(DETAILS_WISHLIST, WISHLIST_REMOVE_VALUE);		
	}
	
	@Override
	public void trackHotelDetailsAlert() {
		sendEvent(DETAILS_ALERTS, DETAILS_ALERTS);
	}
	
	@Override
	public void trackHotelDetailsShare() {
		sendEvent(DETAILS_SHARE, DETAILS_SHARE);
	}
	
	@Override
	public void trackHotelDetailsNoAvailability(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent(DETAILS_NO_ROOMS, DETAILS_NO_ROOMS, customDimmensions);
	}
	
	@Override
	public void trackHotelRoomList(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent(ROOM_LIST_ENTER, ROOM_LIST_ENTER, customDimmensions);
	}
	
	@Override
	public void trackHotelRoomListBuy(HotelSearch search, int position) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		// Concatenation turns the position into its decimal text, so position 3 is sent as action
		// "3".
		sendEvent(ROOM_LIST_BUY, "" + position, customDimmensions);
	}
	
	@Override
	public void trackHotelRoomListEnterAmenitiesView(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent(ROOM_LIST_SEE_AMENITIES, ROOM_LIST_SEE_AMENITIES, customDimmensions);
	}
	
	@Override
	public void trackHotelRoomListDescriptionCollapsed() {
		sendEvent(ROOM_LIST_DESCRIPTION, DESCRIPTION_COLLAPSED_VALUE);		
	}
	
	@Override
	public void trackHotelRoomListDescriptionExpanded() {
		sendEvent(ROOM_LIST_DESCRIPTION, DESCRIPTION_EXPANDED_VALUE);		
	}
	
	@Override
	public void trackHotelRoomListEnterPhotoGallery(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent(ROOM_LIST_POPUP_PHOTO, POPUP_PHOTO_VALUE, customDimmensions);
	}
	
	@Override
	public void trackHotelRoomListAmenitiesGoBack() {
		// Room-list back events reuse the detail back action, so only their category tells them
		// apart.
		sendEvent(ROOM_LIST_AMENITIES_GO_BACK, DETAILS_GO_BACK_VALUE);
	}
	
	@Override
	public void trackHotelRoomListGoBack() {
		sendEvent(ROOM_LIST_GO_BACK, DETAILS_GO_BACK_VALUE);
	}
	
	@Override
	public void trackHotelRoomListNoAvailability(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent(ROOM_LIST_NO_AVAILABILITY, ROOM_LIST_NO_AVAILABILITY, customDimmensions);
	}
	
	@Override
	public void trackHotelRoomListChangeBedOption(String bedsSelected) {
		// bedsSelected is sent unchanged as the action. trackHotelChangeBedPreference below uses a
		// different category and sends a numeric position instead.
		sendEvent(ROOM_LIST_BED_SELECTION, bedsSelected);
	}
	
	@Override
	public void trackHotelCheckout(HotelSearch search, HotelAvailabilityDetailMapi hotelDetail, PriceInfo priceInfo, NormalizedPayment selectedHotelPayment) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);		
		sendEvent("showCheckout", "showCheckout", customDimmensions);
	}
	
	@Override
	public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotel, HotelBookingResponse booking, String cuotas, PriceInfo priceInfo, NormalizedPayment selectedHotelPayment, IDiscount discount) {
		// The hotel's selected currency and the payment feed the calculator, so hotel must be
		// non-null here.
		HotelBookingPriceCalculator priceCalculator = new HotelBookingPriceCalculator(currentConfiguration, selectedHotelPayment, priceInfo, hotel.getSelectedCurrency(), hotelSearch);
		// The discount is set before the total is read, so it is part of the calculator's state
		// when the USD total is computed.
		priceCalculator.setDiscount(discount);
		
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, hotelSearch);
		
		// The transaction is sent first, keyed by the booking's checkout id, and then the checkout
		// event reuses the same dimension map.
		sendTransaction(booking.getCheckoutId(), HotelsAppModule.get(), priceCalculator.getTotalPriceWithTaxesUSD(), customDimmensions);
		sendEvent("checkout", "checkout", customDimmensions);
	}
	
	@Override
	public void trackPressBuy(HotelSearch search) {
		Map<String, String> customDimmensions = Maps.newHashMap();
		this.addDefaultHotelParameters(customDimmensions, search);
		sendEvent("pressBuy", "pressBuy", customDimmensions);
	}
	
	@Override
    public void trackHotelExpandDescription(ProductType productType) {
        // productType does not affect the event. Both expand hooks share the "expand" category and
        // differ only in action.
        sendEvent("expand", EXPAND_DESCRIPTION_VALUE);
    }

    @Override
    public void trackHotelExpandRoomAvailabilities() {
        sendEvent("expand", EXPAND_ROOM_AVAILABILITIES_VALUE);
    }

    @Override
    public void trackHotelChangeBedPreference(int bedSelectedPosition) {
        sendEvent(CHANGE_BED_PREFERENCE, String.valueOf(bedSelectedPosition));
    }

    @Override
    public void trackHotelDetailBuy(int roomRateGroupPosition, int roomRateDetailPosition) {
        // Group position 0 is sent as just "0", and the detail position is dropped. Otherwise both
        // are joined, so group 2 and detail 1 give "2,1".
        sendEvent(DETAILS_BUY_HOTEL, roomRateGroupPosition == 0 ? "0" : String.valueOf(roomRateGroupPosition) + "," + String.valueOf(roomRateDetailPosition));
    }

    @Override
    public void trackHotelShowDiscountsFilter() {
        sendEvent(SHOW_DISCOUNT_FILTER, SHOW_DISCOUNT_FILTER_VALUE);
    }
    
    @Override
	public void trackHotelFiltersApplied(List<Facet> selectedFacets) {
		// An empty facet list sends nothing. Each facet's category is "filter-" plus its tracking
		// name, for example "filter-stars".
		for (Facet facet : selectedFacets) {
			String category = FILTER + "-" + facet.getGaTracking();
			List<String> facetSelectedValues = facet.getSelectedValues();
			// getSelectedValues must not return null. A facet with values ["3","4"] sends two
			// events with those actions, while a facet with none sends a single event whose action
			// repeats the category.
			if (!facetSelectedValues.isEmpty()) {
				for (String selectedFValue : facetSelectedValues) {
					sendEvent(category, selectedFValue);
				}
			} else {
				sendEvent(category, category);
			}
		}
	}

	@Override
	public void trackSortingApplied(SortingValue sort) {
		// Goes straight to the helper's two-argument overload, without the null value and
		// dimension arguments that the private wrappers pass.
		helper.sendEvent(SORTING, sort.getTrackingName());
	}

	@Override
	public void trackReSearch(SearchType searchType) {
		helper.sendEvent(RESEARCH, searchType.getName());
	}

	@Override
	public void trackHotelSelectHeaderDiscountFilter(FacetValue selectedFacet) {
		sendEvent(SELECT_HEADER_DISCOUNT_FILTER, selectedFacet.getValue());
	}

	/**
	 * Writes three dimension keys named after the core dimension enum and overwrites any key
	 * already present. Values may be null when the destination or search type cannot be resolved.
	 */
	private void addDefaultHotelParameters(Map<String, String> customDimmensions, HotelSearch search) {
		// Anticipation is derived from the check-in date by the shopping helper, so search must be
		// non-null.
		customDimmensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), ShoppingGoogleAnalyticsHelper.getAnticipation(search.getCheckin()));
		customDimmensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), getDestinationCity(search));
		// A missing search type yields a null value rather than an exception.
		customDimmensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.HOTEL_SEARCH_TYPE.name(), search.getSearchType() != null ? search.getSearchType().getEventName() : null);
	}

	/**
	 * Resolves the destination dimension in priority order. Location searches become "nearby" and
	 * id searches stay null. Otherwise the destination city code is used, falling back to the
	 * destination id when a destination name is present. If neither city nor name is set, the
	 * result is null.
	 */
	private static String getDestinationCity(HotelSearch search) {
		String destinationCity = null;
		if (search.isLocationSearch()) {
			destinationCity = NEARBY;
		} else if (!search.isIdSearch()) {
			if (search.getDestinationCity() != null) {
				destinationCity = search.getDestinationCity().getCode();
			} else if (search.getDestinationName() != null) {
				destinationCity = search.getDestinationId();
			}
		}
		return destinationCity;
	}

	/**
	 * The casts fix which helper overload receives the two nulls, so the event carries no value
	 * and no dimensions.
	 */
	private void sendEvent(String category, String action) {
		helper.sendEvent(category, action, (Long) null, (Map<String, String>) null);
	}

	private void sendEvent(String category, String action, Map<String, String> customDimensions) {
		// Passes no event value, only the caller's dimension map.
		helper.sendEvent(category, action, null, customDimensions);
	}

	private void sendTransaction(String checkoutId, AppModule appModule, Double totalAmmount, Map<String, String> customDimensions) {
		// Thin pass-through placed beside the event wrappers. Its only caller passes the
		// calculator's USD total as the amount.
		helper.sendTransaction(checkoutId, appModule, totalAmmount, customDimensions);
	}

	@Override
	public void trackHotelResultsShare() {
		sendEvent(RESULTS_SHARE, RESULTS_SHARE);
	}

	@Override
	public void trackHotelSearchContextPigDeals() {
		sendEvent(SEARCH_CONTEXT, PIG_DEALS_SEARCH_CONTEXT);
	}

	@Override
	public void trackHotelBannerTopPigDeals(boolean extended) {
		// The action text comes from HotelTrackingUtils, which formats the discount period from
		// the extended flag.
		sendEvent(BANNER_TOP, HotelTrackingUtils.formatDiscountPeriod(extended));
	}

	@Override
	public void trackHotelBannerTopPigDealsClickOffer(int discountPercentage, boolean extended) {
		// Uses the same category as the banner view event, and the action combines the discount
		// percentage with the period.
		sendEvent(BANNER_TOP, HotelTrackingUtils.formatDiscountPercentageWithPeriod(discountPercentage, extended));
	}

	@Override
	public void trackHotelDetailSeeRoomsDetail() {
		sendEvent(DETAILS_SEE_ROOMS_DETAIL, DETAILS_SEE_ROOMS_DETAIL);
	}

	@Override
	public void trackHotelRoomListSeeRoomsDetail() {
		sendEvent(ROOM_LIST_SEE_ROOMS_DETAIL, ROOM_LIST_SEE_ROOMS_DETAIL);
	}

}
