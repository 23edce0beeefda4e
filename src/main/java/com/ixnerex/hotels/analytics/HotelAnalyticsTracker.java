/*
 * Declares the hotel analytics events a tracker can receive, across the search home, result list,
 * hotel details, room list, checkout and booking confirmation screens, on top of whatever
 * BaseAnalyticsTracker requires. HotelDefaultAnalyticsTracker gives every method declared here an
 * empty body. A concrete tracker such as HotelAdjustTracker therefore overrides only the events it
 * reports and ignores the rest. Callers pass domain objects as they are, and each implementation
 * decides which of their fields to read and send.
 */
package com.ixnerex.hotels.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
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

public interface HotelAnalyticsTracker extends BaseAnalyticsTracker {
    
    void trackHotelHome(CurrentConfiguration currentConfiguration);
    
    /**
     * In the Adjust tracker this produces two events in order: a search event, then a listing-view
     * event whose content ids come from the first entries of hotelAvailabilityByCities. hotelCount
     * and searchType are not read there.
     */
    void trackHotelResults(HotelSearch hotelSearch, Integer hotelCount, List<HotelAvailabilityFapi> hotelAvailabilityByCities, SearchType searchType);

    void trackHotelListResultsItemSelected(HotelSearch hotelSearch, String hotelId, String positionRow);

    void trackHotelBannerTopPigDeals(boolean extendedDiscount);
    
    void trackHotelBannerTopPigDealsClickOffer(int percentage, boolean extendedDiscount);

    void trackHotelInstallmentsShow();

    void trackHotelInstallmentsSearch();

    void trackHotelInstallmentsSearchValues(String searchValue);

    void trackHotelListResultsScrollableDriversShown();

    void trackHotelListResultsScrollableDriversUsed();

    void trackHotelListResultsViewMap();

    /**
     * Both trackHotelDetails overloads describe the same product view and differ only in where the
     * hotel id comes from: getHotel().getId() of the availability here, and getHotelId() of the
     * summary in the next overload.
     */
    void trackHotelDetails(HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability);

    void trackHotelDetails(HotelSearch hotelSearch, HotelSummary hotelSummary);
    
    void trackHotelDetailsEnterPhotoGallery(HotelSearch hotelSearch);

    void trackHotelDetailsEnterMapView(HotelSearch hotelSearch);

    void trackHotelDetailsEnterReviewsView();

    /**
     * A hotel review was written and sent (CreateReviewUseCase, after createReview returns).
     */
    void trackHotelDetailsWriteReviewCreate();

    void trackHotelDetailsEnterAmenitiesView(HotelSearch hotelSearch);

    void trackHotelDetailsDescriptionCollapsed();

    void trackHotelDetailsDescriptionExpanded();

    void trackHotelDetailsGoBack();
    
    void trackHotelDetailsAmenitiesGoBack();

    void trackHotelDetailsNextButton();

    void trackHotelDetailsAddToWishlist();

    void trackHotelDetailsRemoveFromWishlist();

    void trackHotelDetailsAlert();

    void trackHotelDetailsShare();

    void trackHotelDetailsNoAvailability(HotelSearch hotelSearch);

    void trackHotelRoomList(HotelSearch hotelSearch);
    
    void trackHotelRoomListBuy(HotelSearch hotelSearch, int roomPosition);
    
    void trackHotelRoomListEnterAmenitiesView(HotelSearch hotelSearch);

    void trackHotelRoomListDescriptionCollapsed();

    void trackHotelRoomListDescriptionExpanded();

    void trackHotelRoomListEnterPhotoGallery(HotelSearch hotelSearch);

    void trackHotelRoomListAmenitiesGoBack();

    void trackHotelRoomListGoBack();

    void trackHotelRoomListNoAvailability(HotelSearch hotelSearch);

    void trackHotelRoomListChangeBedOption(String option);

    /**
     * In the Adjust tracker, totalPrice supplies both the cart value and its currency code;
     * selectedHotelNormalizedPayment is accepted but not read there.
     */
    void trackHotelCheckout(HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability, PriceInfo totalPrice, NormalizedPayment selectedHotelNormalizedPayment);

    /**
     * The Adjust tracker reads booking.getCheckoutId() as the order reference. It accepts a null
     * selectedHotelNormalizedPayment, or a payment without card info, by leaving out the matching
     * parameters.
     */
    void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability,
			HotelBookingResponse booking, String principalPassengerName, PriceInfo totalPrice,
			NormalizedPayment selectedHotelNormalizedPayment, IDiscount discount);

    void trackPressBuy(HotelSearch hotelSearch);

    void trackHotelExpandDescription(ProductType hotel);

    void trackHotelExpandRoomAvailabilities();

    void trackHotelChangeBedPreference(int bedChoice);

    void trackHotelDetailBuy(int roomPosition, int availabilityPosition);

    void trackHotelShowDiscountsFilter();

	/**
	 * The parameter name here differs from the one in HotelDefaultAnalyticsTracker (facetValues);
	 * only the List<Facet> type matters for overriding.
	 */
	void trackHotelFiltersApplied(List<Facet> hotelPriceRangeFilterCapped);

    void trackSortingApplied(SortingValue sortingValue);

    void trackReSearch(SearchType searchType);

    void trackHotelSelectHeaderDiscountFilter(FacetValue facetValue);

    void trackHotelResultsShare();
    
    void trackHotelSearchContextPigDeals();

	void trackHotelDetailSeeRoomsDetail();

	void trackHotelRoomListSeeRoomsDetail();

}
