/*
 * Declares the analytics events of the packages flow. They run from home, results, details,
 * checkout and thanks, through the cart's hotel list, map, hotel detail, rooms and flight screens,
 * to the landing and unbeatable offer pages, banners, airport disambiguation, boosted hotels and
 * travel assistance. Each method is one event hook that carries whatever search, booking or
 * position data it records. PackagesDefaultAnalyticsTracker gives these methods empty bodies, so a
 * concrete tracker overrides only the events it reports.
 */
package com.ixnerex.packages.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.PaymentPrice;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PackagesAnalyticsTracker extends BaseAnalyticsTracker {

	public void trackPackageHome();

	public void trackPackageResults(PackageSearch2 packageSearch);
	
	/**
	 * The thanks event receives the full booking context after purchase: status, cart id, search,
	 * cart details, main traveller, price calculator, payment and any applied discount.
	 */
	public void trackPackageThanks(String bookingStatus, String cartId, PackageSearch2 packageSearch, CartCheckoutDetail carrCheckoutDetails, ITraveller principalPassenger, PackagesBookingPriceCalculator priceCalculator, NormalizedPayment payment, IDiscount appliedDiscount);
	
	public void trackPackageDetails(PackageSearch2 packageSearch);
	
	/**
	 * Unlike the thanks event, checkout receives a ready PaymentPrice and no price calculator,
	 * traveller or discount.
	 */
	public void trackPackageCheckout(String bookingStatus, PackageSearch2 packageSearch, CartCheckoutDetail carrCheckoutDetails, PaymentPrice paymentPrice, NormalizedPayment selectedPayment);
	
	public void trackPressBuy(String bookingStatus, PackageSearch2 packageSearch);

	public void trackCartPriceBoxCollapse();

	public void trackCartPriceBoxExpand();

	public void trackCartRoom(PackageSearch2 search);

	public void trackCartHotel(PackageSearch2 search);

	public void trackCartListResultsNoResultsBack();

	/**
	 * The hotel id and row position arrive as strings, so callers format row numbers before
	 * calling.
	 */
	public void trackCartListResultsItemSelected(PackageSearch2 packageSearch, String hotelId, String positionRow);

	public void trackCartListResultsIconMaps();

	public void trackCartListResultsSearchCart(PackageSearch2 packageSearch);
	
	/**
	 * Deprecated events remain declared, so implementations must still provide them, and the
	 * default tracker gives them empty bodies.
	 */
	@Deprecated
	public void trackCartListResultsPackagesNoAvailability();

	public void trackCartListResultsPage(String page);

	public void trackCartListResultsNoResultsDestination(String hotelId);
	
	public void trackCartListResultsBack();	
	
	public void trackCartMapsHotelInfo();
	
	public void trackCartMapsHotelSelect();

	public void trackCartHotelDetailLinkAmenities();	
	
	public void trackCartHotelDetailOpenReviews();
	
	public void trackCartHotelDetailOpenMaps();
	
	public void trackCartHotelDetailOpenPhotoGallery();
	
	public void trackCartHotelDetailDescriptionCollapse();

	public void trackCartHotelDetailDescriptionExpand();
	
	@Deprecated
	public void trackCartHotelDetailErrorNoAvailabilityRooms();
	
	public void trackCartHotelRoomsLinkAmenities();

	public void trackCartHotelRoomsOpenPhotoGallery();
	
	public void trackCartHotelRoomsSelectRoom(String packagePosition);
	
	@Deprecated
	public void trackCartHotelRoomsPackagesNoAvailability();
	
	public void trackCartHotelRoomsDescriptionExpand();
	
	public void trackCartHotelRoomsDescriptionCollapse();
	
	public void trackCartHotelRoomsDescriptionView();
	
	/**
	 * Parameters bind by position: the first is origenDestination and the second is
	 * packagePosition, whatever names an implementation gives them.
	 */
	public void trackCartFlightSelectFlight(String origenDestination, String packagePosition);
	
	public void trackCartFlightSeeInformationDeparture();
	
	public void trackCartFlightSeeInformationReturn();
	
	public void trackCartFlightShowMoreFlight();
	
	public void trackCartFlightChangeFlight();
	
	@Deprecated
	public void trackCartFlightNotAvailabilityFlight(String packagePositionErrorCode);
	
	@Deprecated
	public void trackCartFlightStayModifiedNotAvailabilityHotel();
	
	@Deprecated
	public void trackCartFlightHotelNightMore(String hotelNumber);

	@Deprecated
	public void trackCartFlightHotelNightLess(String hotelNumber);
	
	public void trackCartFlightPage(String packagePosition);

	/**
	 * The insurance events carry only a boolean: whether insurance info was available, and whether
	 * the buyer took insurance.
	 */
	public void trackInsuranceInfoAvailable(boolean insuranceInfoAvailable);

	public void trackBuyWithInsurance(boolean buyInsurance);

	public void trackUnbeatableVisualization(PackageSearch2 packageSearch);

	public void trackUnbeatableClick(String destination);

	public void trackUnbeatableBannerVisualization(PackageSearch2 packageSearch);

	/**
	 * datePosition is an int index, unlike the string positions of the cart events.
	 */
	public void trackClickUnbeatableBanner(PackageSearch2 packageSearch, int datePosition);

	public void trackLandingUnbeatableShowAssistance(String destination);

	public void trackLandingDetail(int position, String checkIn);

	public void trackLandingNoResultsDestination(String from, String destination);

	public void trackLandingResearch();

	public void trackLandingSearchResult(String from, String destination);

	public void trackLandingShownResults(String from, String destination, String checkIn);

	public void trackLandingShowAssistance(String destination);

	public void trackCollapsedCuposBanner(String from, String destination) ;

	/**
	 * These dates are java.util.Date objects, whereas the landing events pass check-in as a
	 * string.
	 */
	public void trackCuposBannerSelectedOption(Date checkIn, Date chickOut);

	public void trackCuposBannerVisualization(String from, String destination);

	public void trackExpandedCuposBanner(String from, String destination);

	public void trackLandingUnbeatable();

	/**
	 * The unbeatable landing events carry a list of destinations, where the plain landing events
	 * carry a single string.
	 */
	public void trackLandingUnbeatableSearchResult(String from, List<String> destination);

	public void trackLandingUnbeatableNoResultsDestination(String from, List<String> destinations);

	/**
	 * Shown results pass one list named destinationsAndAmount rather than separate destination and
	 * amount values.
	 */
	public void trackLandingUnbeatableShownResults(String from, List<String> destinationsAndAmount);

	public void trackLandingUnbeatableDetail(int position, String checkIn);

	public void trackLandingUnbeatableResearch();

	public void trackDisambiguationSelectAirport(PackageSearch2 packageSearch, String airportName);

	public void trackDisambiguationViewMessage(PackageSearch2 packageSearch);

	public void trackDisambiguationViewModal(PackageSearch2 packageSearch);

	/**
	 * The A/B flow arrives as a string map next to the hotel id, while trackBoostedHotel reports
	 * only the boosted flag.
	 */
	public void trackBoostedHotelAB(Map<String, String> boostedABFlow, String hotelId);

	public void trackBoostedHotel(String hotelId, boolean isBoosted);

	/**
	 * The travel assistance events are keyed by an assistance id string.
	 */
	public void trackTravelAssistanceIncluded(String assistanceId);

	public void trackTravelAssistanceShowBanner(String assistanceId);

	/**
	 * Reports a cart search made without dates, along with the search that produced it.
	 */
	public void trackCartWithoutDates(PackageSearch2 packageSearch);

}
