/*
 * Fans hotel analytics events out to a set of HotelAnalyticsTracker implementations. Each public
 * method takes the event's arguments and wraps them in an anonymous TrackerRunnable. Its
 * track(tracker) callback replays the same call, with the same arguments, on whichever tracker it
 * is given. The runnable is then passed to ExecutorUtils.execute, so no method calls a tracker
 * directly. The class implements HotelAnalyticsTracker itself, so callers can hold one tracker
 * reference and reach every registered tracker through it.
 */
package com.ixnerex.hotels.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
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

/**
 * Both extends the generic base with HotelAnalyticsTracker and implements that same interface, so
 * each interface method must be overridden here with a forwarding body. A new method added to
 * HotelAnalyticsTracker will not compile until a matching forwarder is written in this class.
 */
public class HotelAnalyticsSender extends BaseAnalyticsSender<HotelAnalyticsTracker> implements HotelAnalyticsTracker {

	/**
	 * The varargs trackers go straight to the base constructor, which keeps them. A caller can
	 * pass any number of trackers, including none, and this class adds no checks of its own.
	 */
	public HotelAnalyticsSender(HotelAnalyticsTracker... trackers) {
		super(trackers);
	}
	
	/**
	 * Every method below follows the same pattern. The parameters are captured by an anonymous
	 * inner class, so Java requires them to be final or effectively final. The runnable holds
	 * references to the argument objects, not copies, so any tracker sees their state at the
	 * moment it reads them.
	 */
	@Override
	public void trackHotelHome(final CurrentConfiguration currentConfiguration) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelHome(currentConfiguration);				
			}
		});
	}


	/**
	 * The availabilities list and hotelSearch are forwarded by reference, so nothing is
	 * snapshotted here. If ExecutorUtils runs the runnable after this method returns and the
	 * caller changes the list meanwhile, the trackers see the changed list. hotelCount is a boxed
	 * Integer and may be null, and it is forwarded unchanged.
	 */
	@Override
	public void trackHotelResults(final HotelSearch hotelSearch, final Integer hotelCount,
				final List<HotelAvailabilityFapi> availabilities, final SearchType searchType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelResults(hotelSearch, hotelCount, availabilities, searchType);
			}
		});
	}

	/**
	 * positionRow is forwarded as a String exactly as received, so any parsing or formatting of
	 * the position is left to each tracker.
	 */
	@Override
	public void trackHotelListResultsItemSelected(final HotelSearch hotelSearch, final String hotelId, final String positionRow) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelListResultsItemSelected(hotelSearch, hotelId, positionRow);
			}
		});
	}

	/**
	 * Events without arguments capture nothing, so the runnable only chooses which tracker method
	 * to call.
	 */
	@Override
	public void trackHotelInstallmentsShow(){
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelInstallmentsShow();
			}
		});
	}

	@Override
	public void trackHotelInstallmentsSearch(){
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelInstallmentsSearch();
			}
		});
	}

	@Override
	public void trackHotelInstallmentsSearchValues(final String values){
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelInstallmentsSearchValues(values);
			}
		});
	}

	@Override
	public void trackHotelListResultsScrollableDriversShown() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelListResultsScrollableDriversShown();
			}
		});
	}

	@Override
	public void trackHotelListResultsScrollableDriversUsed() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelListResultsScrollableDriversUsed();
			}
		});
	}

	@Override
	public void trackHotelListResultsViewMap() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelListResultsViewMap();
			}
		});
	}

	/**
	 * This overload and the one below differ only in their second parameter type (HotelSummary
	 * here, HotelAvailabilityDetailMapi there). A call such as trackHotelDetails(search, null) is
	 * therefore ambiguous and will not compile unless the null is cast to one of the two types.
	 */
	@Override
	public void trackHotelDetails(final HotelSearch hotelSearch, final HotelSummary hotelSummary) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetails(hotelSearch, hotelSummary);
			}
		});
	}
	
	@Override
	public void trackHotelDetailsEnterPhotoGallery(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsEnterPhotoGallery(hotelSearch);
			}
		});
	}

	/**
	 * Each overload forwards to the tracker overload with the matching static type, so the
	 * overload is chosen where this method is called, not at run time.
	 */
	@Override
	public void trackHotelDetails(final HotelSearch hotelSearch, final HotelAvailabilityDetailMapi hotelAvailability) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetails(hotelSearch, hotelAvailability);
			}
		});
	}

	@Override
	public void trackHotelDetailsEnterMapView(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsEnterMapView(hotelSearch);
			}
		});
	}

	@Override
	public void trackHotelDetailsEnterReviewsView() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsEnterReviewsView();
			}
		});
	}

	@Override
	public void trackHotelDetailsWriteReviewCreate() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsWriteReviewCreate();
			}
		});
	}

	@Override
	public void trackHotelDetailsEnterAmenitiesView(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsEnterAmenitiesView(hotelSearch);
			}
		});
	}

	@Override
	public void trackHotelDetailsDescriptionExpanded() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsDescriptionExpanded();
			}
		});
	}

	@Override
	public void trackHotelDetailsDescriptionCollapsed() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsDescriptionCollapsed();
			}
		});
	}

	@Override
	public void trackHotelDetailsGoBack() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsGoBack();
			}
		});
	}

	@Override
	public void trackHotelDetailsAmenitiesGoBack() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsAmenitiesGoBack();
			}
		});
	}

	@Override
	public void trackHotelDetailsNextButton() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsNextButton();
			}
		});
	}	

	@Override
	public void trackHotelDetailsAddToWishlist() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsAddToWishlist();
			}
		});
	}

	@Override
	public void trackHotelDetailsRemoveFromWishlist() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsRemoveFromWishlist();
			}
		});
	}

	@Override
	public void trackHotelDetailsAlert() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsAlert();
			}
		});
	}

	@Override
	public void trackHotelDetailsShare() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsShare();
			}
		});
	}

	/**
	 * The no-availability events for details (here) and room list (below) are separate tracker
	 * calls with the same HotelSearch argument, so trackers can tell the two screens apart.
	 */
	@Override
	public void trackHotelDetailsNoAvailability(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailsNoAvailability(hotelSearch);
			}
		});
	}	
	
	@Override
	public void trackHotelRoomList(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomList(hotelSearch);
			}
		});
	}

	/**
	 * roomPosition is a primitive int, so its value is captured at call time. A later change to
	 * the caller's variable cannot reach the trackers.
	 */
	@Override
	public void trackHotelRoomListBuy(final HotelSearch hotelSearch, final int roomPosition) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListBuy(hotelSearch, roomPosition);
			}
		});
	}
	
	@Override
	public void trackHotelRoomListEnterAmenitiesView(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListEnterAmenitiesView(hotelSearch);
			}
		});
	}

	@Override
	public void trackHotelRoomListDescriptionCollapsed() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListDescriptionCollapsed();
			}
		});
	}

	@Override
	public void trackHotelRoomListDescriptionExpanded() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListDescriptionExpanded();
			}
		});
	}

	@Override
	public void trackHotelRoomListEnterPhotoGallery(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListEnterPhotoGallery(hotelSearch);
			}
		});
	}

	@Override
	public void trackHotelRoomListAmenitiesGoBack() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListAmenitiesGoBack();
			}
		});
	}

	@Override
	public void trackHotelRoomListGoBack() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListGoBack();
			}
		});
	}
	
	@Override
	public void trackHotelRoomListNoAvailability(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListNoAvailability(hotelSearch);
			}
		});
	}

	/**
	 * bedChoice here is a String, while trackHotelChangeBedPreference takes an int id. The two bed
	 * events carry different argument types and go to different tracker methods.
	 */
	@Override
	public void trackHotelRoomListChangeBedOption(final String bedChoice) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListChangeBedOption(bedChoice);
			}
		});
	}
	

	/**
	 * All four checkout arguments are forwarded in declaration order. Swapping two parameters of
	 * the same kind would still compile only where the types line up, so keep this order identical
	 * to the interface.
	 */
	@Override
	public void trackHotelCheckout(final HotelSearch hotelSearch, final HotelAvailabilityDetailMapi hotelAvailability, final PriceInfo priceInfo, final NormalizedPayment normalizedPayment) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelCheckout(hotelSearch, hotelAvailability, priceInfo, normalizedPayment);
			}
		});
	}

	/**
	 * Eight arguments pass straight through in the same order as the interface signature.
	 * principalPassengerName and discount go to every tracker untouched, so any masking or null
	 * handling happens inside each tracker, not here.
	 */
	@Override
	public void trackHotelThanks(final CurrentConfiguration currentConfiguration, final HotelSearch hotelSearch, final HotelAvailabilityDetailMapi hotelAvailability, final HotelBookingResponse booking, final String principalPassengerName, final PriceInfo priceInfo, final NormalizedPayment selectedHotelPayment, final IDiscount discount) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelThanks(currentConfiguration, hotelSearch, hotelAvailability, booking, principalPassengerName, priceInfo, selectedHotelPayment, discount);
			}
		});
	}
	
	@Override
	public void trackPressBuy(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackPressBuy(hotelSearch);
			}
		});
	}
	
	/**
	 * The ProductType argument is passed through, so one tracker method can serve descriptions
	 * expanded for different product types.
	 */
	@Override
	public void trackHotelExpandDescription(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelExpandDescription(productType);
			}
		});
	}
	
	@Override
	public void trackHotelExpandRoomAvailabilities() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelExpandRoomAvailabilities();
			}
		});
	}

	@Override
	public void trackHotelChangeBedPreference(final int bedPreferenceId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelChangeBedPreference(bedPreferenceId);
			}
		});
	}
	
	/**
	 * Both positions are primitive ints captured by value. For example, trackHotelDetailBuy(2, 0)
	 * delivers roomPosition 2 and roomAvailabilityPosition 0 to each tracker, whatever the caller
	 * does afterwards.
	 */
	@Override
	public void trackHotelDetailBuy(final int roomPosition, final int roomAvailabilityPosition) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailBuy(roomPosition, roomAvailabilityPosition);
			}
		});
	}
	
	@Override
	public void trackHotelShowDiscountsFilter() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelShowDiscountsFilter();
			}
		});
	}	
	
	/**
	 * facetsNameValues is forwarded by reference like the results list. Trackers that walk it read
	 * whatever the list holds when their runnable runs.
	 */
	@Override
	public void trackHotelFiltersApplied(final List<Facet> facetsNameValues) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelFiltersApplied(facetsNameValues);
			}
		});
	}	
	
	/**
	 * trackSortingApplied and trackReSearch below carry no hotel prefix, yet they are part of
	 * HotelAnalyticsTracker and follow the same forwarding pattern.
	 */
	@Override
	public void trackSortingApplied(final SortingValue sortingValue) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackSortingApplied(sortingValue);
			}
		});
	}
	
	@Override
	public void trackReSearch(final SearchType searchType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackReSearch(searchType);
			}
		});
	}
	
	/**
	 * A single FacetValue is forwarded, unlike trackHotelFiltersApplied, which receives the full
	 * list of Facet objects.
	 */
	@Override
	public void trackHotelSelectHeaderDiscountFilter(final FacetValue filter) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelSelectHeaderDiscountFilter(filter);
			}
		});
	}
	
	@Override
	public void trackHotelResultsShare() {		
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelResultsShare();
			}
		});
	}
	
	@Override
	public void trackHotelSearchContextPigDeals() {		
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelSearchContextPigDeals();
			}
		});
	}
	
	/**
	 * extendedDiscount is a primitive boolean captured by value, so each tracker receives the flag
	 * as it was at call time.
	 */
	@Override
	public void trackHotelBannerTopPigDeals(final boolean extendedDiscount) {		
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelBannerTopPigDeals(extendedDiscount);
			}
		});
	}

	/**
	 * For example, a call with percentage 30 and extendedDiscount true delivers exactly (30, true)
	 * to each tracker. No range check is made on percentage here.
	 */
	@Override
	public void trackHotelBannerTopPigDealsClickOffer(final int percentage, final boolean extendedDiscount) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelBannerTopPigDealsClickOffer(percentage, extendedDiscount);
			}
		});
	}

	@Override
	public void trackHotelDetailSeeRoomsDetail() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailSeeRoomsDetail();
			}
		});
	}

	/**
	 * The two see-rooms-detail events differ only in which tracker method they call. To add
	 * another event, copy one of these forwarders and call the new tracker method inside track.
	 */
	@Override
	public void trackHotelRoomListSeeRoomsDetail() {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelRoomListSeeRoomsDetail();
			}
		});
	}
}
