/*
 * Gives empty bodies to the packages tracker events, so a concrete tracker extends this class and
 * overrides only the events it actually reports, and every other event does nothing. The class is
 * abstract, so it is used only through subclasses. No method here reads its arguments, so these
 * defaults accept null for any object parameter. Overriding methods receive the same values and
 * may not tolerate null.
 */
package com.ixnerex.packages.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.PaymentPrice;

import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class PackagesDefaultAnalyticsTracker implements PackagesAnalyticsTracker {

	/**
	 * Unlike the results, details and checkout events below, the home event takes no search.
	 */
	@Override
	public void trackPackageHome() {}

	/**
	 * This method sits ahead of the others, but order here does not matter, because overrides are
	 * matched by signature and not by their position in the class.
	 */
	@Override
	public void trackCartWithoutDates(PackageSearch2 packageSearch2) {}

	@Override
	public void trackPackageResults(PackageSearch2 packageSearch) {}

	/**
	 * The booking context is ignored here, so a subclass that reports purchases must override this
	 * method and handle each argument itself.
	 */
	@Override
	public void trackPackageThanks(String bookingStatus, String cartId, PackageSearch2 packageSearch, CartCheckoutDetail carrCheckoutDetails,
		ITraveller principalPassenger, PackagesBookingPriceCalculator priceCalculator, NormalizedPayment normalizedPayment, IDiscount appliedDiscount) {}

	@Override
	public void trackPackageDetails(PackageSearch2 packageSearch) {}

	/**
	 * The booking status string is passed through unchanged from the caller, and nothing here
	 * checks its value.
	 */
	@Override
	public void trackPackageCheckout(String bookingStatus, PackageSearch2 packageSearch, CartCheckoutDetail carrCheckoutDetails, PaymentPrice paymentPrice, NormalizedPayment selectedPayment) {}

	@Override
	public void trackPressBuy(String bookingStatus, PackageSearch2 packageSearch) {}

	/**
	 * Collapse and expand are separate no-argument events rather than one toggled event, so
	 * overriding one leaves the other silent.
	 */
	@Override
	public void trackCartPriceBoxCollapse() {}

	@Override
	public void trackCartPriceBoxExpand() {}

	@Override
	public void trackCartListResultsNoResultsBack() {}

	@Override
	public void trackCartListResultsBack() {}

	@Override
	public void trackCartListResultsItemSelected(PackageSearch2 packageSearch, String hotelId, String positionRow) {}

	@Override
	public void trackCartListResultsNoResultsDestination(String hotelId) {}

	@Override
	public void trackCartListResultsSearchCart(PackageSearch2 packageSearch) {}

	@Override
	public void trackCartListResultsIconMaps() {}

	/**
	 * Deprecated events still need bodies to satisfy the interface, and the empty body makes calls
	 * from old code do nothing.
	 */
	@Override
	public void trackCartListResultsPackagesNoAvailability() {}

	@Override
	public void trackCartListResultsPage(String page) {}

	@Override
	public void trackCartMapsHotelInfo() {}

	@Override
	public void trackCartMapsHotelSelect() {}

	@Override
	public void trackCartHotelDetailLinkAmenities() {}

	@Override
	public void trackCartHotelDetailOpenReviews() {}

	@Override
	public void trackCartHotelDetailOpenMaps() {}

	@Override
	public void trackCartHotelDetailOpenPhotoGallery() {}

	@Override
	public void trackCartHotelDetailDescriptionCollapse() {}

	@Override
	public void trackCartHotelDetailDescriptionExpand() {}

	@Override
	public void trackCartHotelDetailErrorNoAvailabilityRooms() {}

	@Override
	public void trackCartHotelRoomsLinkAmenities() {}

	@Override
	public void trackCartHotelRoomsOpenPhotoGallery() {}

	/**
	 * positionRow receives the value the interface calls packagePosition.
	 */
	@Override
	public void trackCartHotelRoomsSelectRoom(String positionRow) {}

	@Override
	public void trackCartHotelRoomsPackagesNoAvailability() {}

	@Override
	public void trackCartHotelRoomsDescriptionExpand() {}

	@Override
	public void trackCartHotelRoomsDescriptionCollapse() {}

	@Override
	public void trackCartHotelRoomsDescriptionView() {}

	/**
	 * Arguments bind by position, so positionRow here holds the interface's origenDestination and
	 * origenDestination holds packagePosition. An override that follows the interface order keeps
	 * the meaning straight.
	 */
	@Override
	public void trackCartFlightSelectFlight(String positionRow, String origenDestination) {}

	@Override
	public void trackCartFlightSeeInformationDeparture() {}

	@Override
	public void trackCartFlightSeeInformationReturn() {}

	@Override
	public void trackCartFlightShowMoreFlight() {}

	@Override
	public void trackCartFlightChangeFlight() {}

	/**
	 * positionRow receives the interface's packagePositionErrorCode.
	 */
	@Override
	public void trackCartFlightNotAvailabilityFlight(String positionRow) {}

	@Override
	public void trackCartFlightStayModifiedNotAvailabilityHotel() {}

	/**
	 * night receives the interface's hotelNumber, and both night events take it as a string.
	 */
	@Override
	public void trackCartFlightHotelNightMore(String night) {}

	@Override
	public void trackCartFlightHotelNightLess(String night) {}

	@Override
	public void trackCartFlightPage(String positionRow) {}

	/**
	 * trackCartHotel and trackCartRoom take the whole search, unlike most of the other cart hotel
	 * events, which take no arguments.
	 */
	@Override
	public void trackCartHotel(PackageSearch2 search) {}

	@Override
	public void trackCartRoom(PackageSearch2 search) {}

	/**
	 * The insurance events receive primitive booleans, so they need no null check.
	 */
	@Override
	public void trackInsuranceInfoAvailable(boolean insuranceInfoAvailable) {}

	@Override
	public void trackBuyWithInsurance(boolean buyInsurance) {}

	@Override
	public void trackUnbeatableVisualization(PackageSearch2 packageSearch) {}

	@Override
	public void trackUnbeatableClick(String destination) {}

	@Override
	public void trackUnbeatableBannerVisualization(PackageSearch2 packageSearch) {}

	@Override
	public void trackClickUnbeatableBanner(PackageSearch2 packageSearch, int datePosition) {}

	@Override
	public void trackLandingUnbeatableShowAssistance(String destination) {}

	@Override
	public void trackLandingDetail(int position, String checkIn) {}

	@Override
	public void trackLandingNoResultsDestination(String from, String destination) {}

	@Override
	public void trackLandingResearch() {}

	@Override
	public void trackLandingSearchResult(String from, String destination) {}

	@Override
	public void trackLandingShownResults(String from, String destination, String checkIn) {}

	@Override
	public void trackLandingShowAssistance(String destination) {}

	@Override
	public void trackCollapsedCuposBanner(String from, String destination) {}

	/**
	 * checkIn and chickOut are Date objects passed by reference, so an override that keeps them
	 * holds the caller's instances.
	 */
	@Override
	public void trackCuposBannerSelectedOption(Date checkIn, Date chickOut) {}

	@Override
	public void trackCuposBannerVisualization(String from, String destination) {}

	@Override
	public void trackExpandedCuposBanner(String from, String destination) {}

	@Override
	public void trackLandingUnbeatable() {}

	@Override
	public void trackLandingUnbeatableSearchResult(String from, List<String> destination) {}

	@Override
	public void trackLandingUnbeatableNoResultsDestination(String from, List<String> destinations) {}

	@Override
	public void trackLandingUnbeatableShownResults(String from, List<String> destinationsAndAmount) {}

	@Override
	public void trackLandingUnbeatableDetail(int position, String checkIn) {}

	@Override
	public void trackLandingUnbeatableResearch() {}

	/**
	 * All three disambiguation events receive the search, and only airport selection adds the
	 * chosen airport name.
	 */
	@Override
	public void trackDisambiguationSelectAirport(PackageSearch2 packageSearch, String airportName){}

	@Override
	public void trackDisambiguationViewMessage(PackageSearch2 packageSearch){}

	@Override
	public void trackDisambiguationViewModal(PackageSearch2 packageSearch){}

	/**
	 * map receives the interface's boostedABFlow.
	 */
	@Override
	public void trackBoostedHotelAB(Map<String, String> map, String hotelId){}

	/**
	 * isBoosted is a primitive, so trackBoostedHotel always receives a definite flag.
	 */
	@Override
	public void trackBoostedHotel(String hotelId, boolean isBoosted) {}

	/**
	 * destination receives the interface's assistanceId, and the same holds in
	 * trackTravelAssistanceShowBanner.
	 */
	@Override
	public void trackTravelAssistanceIncluded(String destination) {}

	@Override
	public void trackTravelAssistanceShowBanner(String destination) {}
}
