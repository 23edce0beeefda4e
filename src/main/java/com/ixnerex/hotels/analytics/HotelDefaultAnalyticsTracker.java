/*
 * Provides a no-op body for every event declared by HotelAnalyticsTracker, so a subclass
 * implements only the events its analytics backend needs and every other call is silently dropped.
 * Nothing here holds state or calls out, so calls may arrive in any order, and any argument,
 * including null, is accepted without being read. The class stays abstract because it implements
 * nothing from BaseAnalyticsTracker; HotelAdjustTracker, for example, supplies isEnabled itself.
 */
package com.ixnerex.hotels.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;

public abstract class HotelDefaultAnalyticsTracker implements HotelAnalyticsTracker {

	/**
	 * A new event added to HotelAnalyticsTracker needs a matching empty body here; otherwise every
	 * concrete subclass must implement it itself.
	 */
	@Override
	public void trackHotelHome(CurrentConfiguration currentConfiguration) {
		
	}

	@Override
	public void trackHotelResults(HotelSearch hotelSearch, Integer hotelCount, List<HotelAvailabilityFapi> hotelAvailabilityByCities, SearchType searchType) {
		
	}

    @Override
    public void trackHotelListResultsItemSelected(HotelSearch hotelSearch, String hotelId, String positionRow) {

    }

    @Override
	public void trackHotelInstallmentsShow() {

	}

	@Override
	public void trackHotelInstallmentsSearch() {

	}

    @Override
    public void trackHotelInstallmentsSearchValues(String searchValue) {

    }
    
    @Override
	public void trackHotelListResultsScrollableDriversShown() {
		
	}
    
    @Override
	public void trackHotelListResultsScrollableDriversUsed() {
		
	}

    @Override
    public void trackHotelListResultsViewMap() {

    }

	/**
	 * Overridden by HotelAdjustTracker together with the HotelSummary overload below, so both
	 * detail entry points emit the same product-view event there.
	 */
	@Override
	public void trackHotelDetails(HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability) {
		
	}

	@Override
	public void trackHotelDetails(HotelSearch hotelSearch, HotelSummary hotelSummary) {
		
	}

	@Override
	public void trackHotelDetailsEnterPhotoGallery(HotelSearch hotelSearch) {
		
	}

	@Override
	public void trackHotelDetailsEnterMapView(HotelSearch hotelSearch) {

	}

	@Override
	public void trackHotelDetailsEnterReviewsView() {

	}

	/**
	 * Empty here, so the review-creation event described on the interface is dropped by any
	 * subclass that does not override it.
	 */
	@Override
	public void trackHotelDetailsWriteReviewCreate() {

	}

	@Override
	public void trackHotelDetailsEnterAmenitiesView(HotelSearch hotelSearch) {

	}

	@Override
	public void trackHotelDetailsDescriptionCollapsed() {
		
	}

	@Override
	public void trackHotelDetailsDescriptionExpanded() {
		
	}

	@Override
	public void trackHotelDetailsGoBack() {
		
	}

	@Override
	public void trackHotelDetailsAmenitiesGoBack() {
		
	}

	@Override
	public void trackHotelDetailsNextButton() {
		
	}
	
	@Override
	public void trackHotelDetailsAddToWishlist() {
		
	}
	
	@Override
	public void trackHotelDetailsRemoveFromWishlist() {
		
	}
	
	@Override
	public void trackHotelDetailsAlert() {
		
	}

    @Override
    public void trackHotelDetailsShare() {

    }

	/**
	 * Neither no-availability event, this one or the room-list one, is overridden by
	 * HotelAdjustTracker, so both stay empty there.
	 */
	@Override
	public void trackHotelDetailsNoAvailability(HotelSearch hotelSearch) {
		
	}

	@Override
	public void trackHotelRoomList(HotelSearch hotelSearch) {
		
	}
	
	@Override
	public void trackHotelRoomListBuy(HotelSearch hotelSearch, int roomPosition) {
		
	}

	@Override
	public void trackHotelRoomListEnterAmenitiesView(HotelSearch hotelSearch) {
		
	}

	@Override
	public void trackHotelRoomListDescriptionCollapsed() {
		
	}

	@Override
	public void trackHotelRoomListDescriptionExpanded() {
		
	}

	@Override
	public void trackHotelRoomListEnterPhotoGallery(HotelSearch hotelSearch) {
		
	}

	@Override
	public void trackHotelRoomListAmenitiesGoBack() {
		
	}

	@Override
	public void trackHotelRoomListGoBack() {
		
	}

	@Override
	public void trackHotelRoomListNoAvailability(HotelSearch hotelSearch) {
		
	}

	/**
	 * The parameter is named bed here and option on the interface; the override matches by type
	 * alone.
	 */
	@Override
	public void trackHotelRoomListChangeBedOption(String bed) {
		
	}

	/**
	 * Overridden by HotelAdjustTracker to send a cart-view event.
	 */
	@Override
	public void trackHotelCheckout(HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability, PriceInfo totalPrice, NormalizedPayment selectedHotelNormalizedPayment) {
		
	}

	@Override
	public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability, HotelBookingResponse booking,
			String principalPassengerName, PriceInfo totalPrice, NormalizedPayment selectedHotelNormalizedPayment, IDiscount discount) {
		
	}

	/**
	 * trackPressBuy and trackHotelRoomListBuy stay empty in HotelAdjustTracker, so the Adjust cart
	 * event comes only from trackHotelCheckout.
	 */
	@Override
	public void trackPressBuy(HotelSearch hotelSearch) {
		
	}

	@Override
	public void trackHotelExpandDescription(ProductType hotel) {

	}

    @Override
    public void trackHotelExpandRoomAvailabilities() {

    }

    @Override
    public void trackHotelChangeBedPreference(int bedChoice) {

    }

    @Override
    public void trackHotelDetailBuy(int roomPosition, int availabilityPosition) {

    }

	@Override
	public void trackHotelShowDiscountsFilter() {

	}

	@Override
	public void trackHotelFiltersApplied(List<Facet> facetValues) {

	}

	@Override
	public void trackSortingApplied(SortingValue sortingValue) {

	}

	@Override
	public void trackReSearch(SearchType searchType) {

	}

	@Override
	public void trackHotelSelectHeaderDiscountFilter(FacetValue facetValue) { }

	@Override
	public void trackHotelResultsShare() {

	}

    /**
     * The promotional banner and search-context events from here to the end are not overridden by
     * HotelAdjustTracker.
     */
    @Override
    public void trackHotelSearchContextPigDeals() { }

    @Override
    public void trackHotelBannerTopPigDeals(boolean extendedDiscount) { }
    
    @Override
    public void trackHotelBannerTopPigDealsClickOffer(int percentage, boolean extendedDiscount) { }

    @Override
	public void trackHotelDetailSeeRoomsDetail() { }

	@Override
	public void trackHotelRoomListSeeRoomsDetail() { }

}
