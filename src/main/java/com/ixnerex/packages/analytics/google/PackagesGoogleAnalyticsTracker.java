/*
 * Turns package-flow user actions into analytics events and one purchase transaction, all sent
 * through the AppModuleAnalyticsHelper given to the constructor, which is the only state the class
 * holds. Each public override builds an action string and a label, sometimes a dimensions map, and
 * hands them to a private sender that fixes the first argument of helper.sendEvent: "v_h" for
 * cart, hotel, flight, banner and disambiguation steps, an empty string for search and detail, a
 * caller-supplied suffix for checkout and buy, and one of two landing strings for landing pages.
 * Search, detail, checkout, thanks, buy and hotel-selection events attach anticipation, origin and
 * destination dimensions built by addDefaultPackageParameters. The thanks event first records a
 * transaction carrying the USD total. Composite labels join ids, dates and positions with a
 * separator, usually " | ".
 */
package com.ixnerex.packages.analytics.google;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.packages.analytics.PackagesDefaultAnalyticsTracker;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.PaymentPrice;
import com.ixnerex.packages.util.PackageTrackingUtils;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PackagesGoogleAnalyticsTracker extends PackagesDefaultAnalyticsTracker {

    /**
     * Separator for most composite labels; trackBoostedHotel passes "|" and trackCartWithoutDates
     * builds " |" inline, so changing this constant leaves those two labels as they are.
     */
    private static final String DEFAULT_LABEL_SEPARATOR = " | ";
    /**
     * Every event and transaction goes through this helper, and no method checks it for null, so a
     * null passed to the constructor fails on the first tracking call.
     */
    private AppModuleAnalyticsHelper helper;

    public PackagesGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        // Enablement is left entirely to the helper; none of the tracking methods here consult it
        // before sending.
        return helper.isEnabled();
    }

    @Override
    public void trackPackageResults(PackageSearch2 packageSearch) {
        // A fresh map per call keeps one event's dimensions out of the next.
        Map<String, String> customDimensions = Maps.newHashMap();
        this.addDefaultPackageParameters(customDimensions, packageSearch);
        // Goes out with an empty category through sendEventPackages; action and label are both
        // "search".
        this.sendEventPackages("search", "search", customDimensions);
    }

    @Override
    public void trackPackageThanks(String suffix, String idCro, PackageSearch2 packageSearch,
        CartCheckoutDetail cartCheckoutDetail, ITraveller principalPassenger, PackagesBookingPriceCalculator calculator, NormalizedPayment normalizedPayment,
        IDiscount discount) {
        Map<String, String> customDimensions = Maps.newHashMap();
        this.addDefaultPackageParameters(customDimensions, packageSearch);
        // The transaction is sent before the checkout event and shares the same dimensions map;
        // idCro is its id and the revenue is the calculator's USD total.
        this.sendTransaction(idCro, calculator.getTotalPriceUSD(), customDimensions);
        // The caller's suffix becomes the event category, so the same action can be grouped under
        // different categories.
        this.sendEvent(suffix, "checkout", "checkout", customDimensions);
	}

    @Override
    public void trackPackageDetails(PackageSearch2 packageSearch) {
        Map<String, String> customDimensions = Maps.newHashMap();
        this.addDefaultPackageParameters(customDimensions, packageSearch);
        this.sendEventPackages("showDetail", "showDetail", customDimensions);
    }

    @Override
    public void trackPackageCheckout(String suffix, PackageSearch2 packageSearch,
        CartCheckoutDetail cartCheckoutDetail, PaymentPrice paymentPrice, NormalizedPayment selectedPayment) {
        Map<String, String> customDimensions = Maps.newHashMap();
        this.addDefaultPackageParameters(customDimensions, packageSearch);
        // Uses the suffix as category, like the thanks and press-buy events.
        this.sendEvent(suffix, "showCheckout", "showCheckout", customDimensions);
    }

	@Override
	public void trackPressBuy(String suffix, PackageSearch2 packageSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultPackageParameters(customDimensions, packageSearch);
		this.sendEvent(suffix, "pressBuy", "pressBuy", customDimensions);
	}
    
    @Override
    public void trackCartWithoutDates(PackageSearch2 packageSearch2) {
        // With fromId "BUE" and destinationId "MIA" the label is "BUE |MIA"; no dimensions are
        // attached.
        String label =
            packageSearch2.getFromId() + " |" + packageSearch2.getDestinationId();
        this.sendEventCart("without-dates", label, null);
    }
    
    @Override
    public void trackCartPriceBoxExpand() {
        this.sendEventCart("pricebox-expand", "pricebox-expand", null);
    }
    
    @Override
    public void trackCartPriceBoxCollapse() {
        this.sendEventCart("pricebox-collapse", "pricebox-collapse", null);
    }
    
    @Override
    public void trackCartListResultsNoResultsBack() {
        this.sendEventCart("search-hotel-noResults-back", "search-hotel-noResults-back", null);
    }

    @Override
    public void trackCartListResultsBack() {
        this.sendEventCart("search-hotel-back", "search-hotel-back", null);
        
    }

    @Override
    public void trackCartListResultsItemSelected(PackageSearch2 packageSearch2, String hotelId, String positionRow) {
        Map<String, String> customDimensions = Maps.newHashMap();
        this.addDefaultPackageParameters(customDimensions, packageSearch2);
        // Adds the hotel id on top of the three default dimensions; the label carries the row
        // position, not the hotel.
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.HOTEL_ID.name(), hotelId);
        this.sendEventCart("select-hotel", positionRow, customDimensions);
        
    }
    @Override
    public void trackCartListResultsNoResultsDestination(String destination) {
        this.sendEventCart("search-hotel-noResults", destination, null);
    }

    @Override
    public void trackCartListResultsSearchCart(PackageSearch2 packageSearch2) {
        // Yields "o-BUE | d-MIA | p-<checkin> | r-<checkout>", each date rendered by
        // ShoppingDateUtils.formatInfoLabel from the exact check-in and check-out.
        String label =
            "o-" + packageSearch2.getFromId() + DEFAULT_LABEL_SEPARATOR + 
            "d-" + packageSearch2.getDestinationId() + DEFAULT_LABEL_SEPARATOR + 
            "p-" + ShoppingDateUtils.formatInfoLabel(packageSearch2.getExactCheckin()) + DEFAULT_LABEL_SEPARATOR + 
            "r-" + ShoppingDateUtils.formatInfoLabel(packageSearch2.getExactCheckout());
        this.sendEventCart("search", label, null);
    }
    @Override
    public void trackCartListResultsIconMaps() {
        this.sendEventCart("view-hotel-map", "view-hotel-map", null);
    }

    @Override
    public void trackCartListResultsPage(String page) {
        this.sendEventCart("search-page", page, null);
    }
    
    @Override
    public void trackCartListResultsPackagesNoAvailability() {
        this.sendEventCart("search-package-NoAvailability", "search-package-NoAvailability", null);
    }

    @Override
    public void trackCartMapsHotelInfo() {
        this.sendEventCart("view-map-hotelInfo", "view-map-hotelInfo", null);
    }

    @Override
    public void trackCartMapsHotelSelect() {
        this.sendEventCart("view-map-hotelSelect", "view-map-hotelSelect", null);
    }

    @Override
    public void trackCartHotelDetailLinkAmenities() {
        this.sendEventCart("hot-link-Ammenities", "hot-link-Ammenities", null);
    }

    @Override
    public void trackCartHotelDetailOpenReviews() {
        this.sendEventCart("link-SeeMoreReviews", "link-SeeMoreReviews", null);
        
    }

    @Override
    public void trackCartHotelDetailOpenMaps() {
        this.sendEventCart("detailHotel-viewMap", "detailHotel-viewMap", null);
    }

    @Override
    public void trackCartHotelDetailOpenPhotoGallery() {
        this.sendEventCart("hot-popupPhoto-Photo", "hot-popupPhoto-Photo", null);
    }

    @Override
    public void trackCartHotelDetailDescriptionExpand() {
        this.sendEventCart("hot-descriptionHotel-expand", "hot-descriptionHotel-expand", null);
    }

    @Override
    public void trackCartHotelDetailDescriptionCollapse() {
        this.sendEventCart("hot-descriptionHotel-collapse", "hot-descriptionHotel-collapse", null);
        
    }

    @Override
    public void trackCartHotelDetailErrorNoAvailabilityRooms() {
        this.sendEventCart("detailHotel-NoAvailability", "detailHotel-NoAvailability", null);
    }

    @Override
    public void trackCartHotelRoomsLinkAmenities() {
        this.sendEventCart("rooms-link-Ammenities", "rooms-link-Ammenities", null);
        
    }

    @Override
    public void trackCartHotelRoomsOpenPhotoGallery() {
        this.sendEventCart("rooms-popupPhoto-Photo", "rooms-popupPhoto-Photo", null);
    }

    @Override
    public void trackCartHotelRoomsSelectRoom(String positionRow) {
        this.sendEventCart("select-Room", positionRow, null);
    }

    @Override
    public void trackCartHotelRoomsPackagesNoAvailability() {
        this.sendEventCart("rooms-package-NoAvailability", "rooms-package-NoAvailability", null);
        
    }

    @Override
    public void trackCartHotelRoomsDescriptionExpand() {
        this.sendEventCart("rooms-descriptionHotel-expand", "rooms-descriptionHotel-expand", null);
    }

    @Override
    public void trackCartHotelRoomsDescriptionCollapse() {
        this.sendEventCart("rooms-descriptionHotel-collapse", "rooms-descriptionHotel-collapse", null);
    }
    
    @Override
    public void trackCartHotelRoomsDescriptionView(){
        this.sendEventCart("rooms-description-view", "rooms-description-view", null);
    }

    @Override
    public void trackCartFlightSelectFlight(String fromAndDestination, String positionRow) {
        // Label is the caller's combined route text then the row, e.g. "BUE-MIA" and "3" give
        // "BUE-MIA | 3".
        this.sendEventCart("select-flight", fromAndDestination + DEFAULT_LABEL_SEPARATOR + positionRow, null);
    }

    @Override
    public void trackCartFlightShowMoreFlight() {
        this.sendEventCart("flight-showMore", "flight-showMore", null);
    }

    @Override
    public void trackCartFlightSeeInformationDeparture() {
        this.sendEventCart("flight-seeDeparture", "flight-seeDeparture", null);
    }

    @Override
    public void trackCartFlightSeeInformationReturn() {
        this.sendEventCart("flight-seeReturn", "flight-seeReturn", null);
    }

    @Override
    public void trackCartFlightChangeFlight() {
        this.sendEventCart("flight-change-flightCluster", "flight-change-flightCluster", null);
    }

    @Override
    public void trackCartFlightNotAvailabilityFlight(String errorCode) {
        // The error code becomes the label, so each failure reason is counted separately under one
        // action.
        this.sendEventCart("flight-package-NoAvailability", errorCode, null);
    }
    
    @Override
    public void trackCartFlightStayModifiedNotAvailabilityHotel() {
        this.sendEventCart("flight-hotel-NoAvailable-modified", "flight-hotel-NoAvailable-modified", null);
    }

    @Override
    public void trackCartFlightHotelNightMore(String count) {
        // The night count arrives already as text and is sent unchanged as the label.
        this.sendEventCart("flight-hotel-night-more", count, null);
    }

    @Override
    public void trackCartFlightHotelNightLess(String count) {
        this.sendEventCart("flight-hotel-night-less", count, null);
    }

    @Override
    public void trackCartFlightPage(String page) {
        this.sendEventCart("flight-page", page, null);
    }

    @Override
    public void trackInsuranceInfoAvailable(boolean insuranceInfoAvailable) {
        // Boolean.toString gives the label "true" or "false".
        this.sendEventCart("insuranceInfoAvailable", Boolean.toString(insuranceInfoAvailable), null);   
    }

    @Override
    public void trackBuyWithInsurance(boolean buyInsurance) {
        this.sendEventCart("buyInsurance", Boolean.toString(buyInsurance), null);   
    }

    @Override
    public void trackUnbeatableVisualization(PackageSearch2 packageSearch2) {
        // Label takes the prefixed form "o-<from> | d-<destination>" from
        // createResultsWithUnbeatableLabel.
        this.sendEventCart("view-unbeatable", createResultsWithUnbeatableLabel(packageSearch2), null);
    }
    @Override
    public void trackUnbeatableClick(String hotelID) {
        this.sendEventCart("select-unbeatableHotel", hotelID, null);
    }
    @Override
    public void trackUnbeatableBannerVisualization(PackageSearch2 packageSearch2){
        this.sendEventCart("show-unbeatableBanner", createResultsWithUnbeatableBanner(packageSearch2), null);
    }
    
    @Override
    public void trackClickUnbeatableBanner(PackageSearch2 packageSearch2, int datePosition) {
        // datePosition is appended as a third label part, e.g. position 2 gives "BUE | MIA | 2".
        this.sendEventCart("click-unbeatableBanner", createResultsClickUnbeatableBanner(packageSearch2, datePosition), null);
     }
    
    @Override
    public void trackLandingUnbeatableShowAssistance(String assistanceId) {
        // Same action as trackLandingShowAssistance but under the unbeatables landing category;
        // trackTravelAssistanceShowBanner sends it under "v_h".
        this.sendLandingUnbeatableTransaction("detailView-assistance", assistanceId);
    }

    /**
     * Two-part label without the "o-" and "d-" prefixes that createResultsWithUnbeatableLabel
     * adds.
     */
    private String createResultsWithUnbeatableBanner(PackageSearch2 packageSearch2) {
        List<String> label = new ArrayList<String>();
        label.add(packageSearch2.getFromId());
        label.add(packageSearch2.getDestinationId());
        return StringUtils.join(label, DEFAULT_LABEL_SEPARATOR);
    }
    
    private String createResultsClickUnbeatableBanner(PackageSearch2 packageSearch2, int datePosition) {
        List<String> label = new ArrayList<String>();
        label.add(packageSearch2.getFromId());
        label.add(packageSearch2.getDestinationId());
        label.add(String.valueOf(datePosition));
        return StringUtils.join(label, DEFAULT_LABEL_SEPARATOR);
    }
    
    private String createResultsWithUnbeatableLabel(PackageSearch2 packageSearch2) {
        List<String> label = new ArrayList<String>();
        // Prefixes mark which part is origin and which destination, as in the cart search label.
        label.add("o-" + packageSearch2.getFromId());
        label.add("d-" + packageSearch2.getDestinationId());
        return StringUtils.join(label, DEFAULT_LABEL_SEPARATOR);
    }
    
    /**
     * Keys are the enum constant names; anticipation is derived from the search by
     * PackageTrackingUtils, origin and destination are the search ids.
     */
    private void addDefaultPackageParameters(Map<String, String> customDimensions, PackageSearch2 packageSearch) {
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), PackageTrackingUtils.getPackageAnticipation(packageSearch));
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ORIGIN_CITY.name(), packageSearch.getFromId());
        customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), packageSearch.getDestinationId());
    }

    /**
     * sufix passes straight through as the event category; every five-argument sendEvent call in
     * this class passes null as the fourth argument.
     */
    private void sendEvent(String sufix, String action, String label, Map<String, String> dimensions) {
        helper.sendEvent(sufix, action, label, null, dimensions);
    }

    private void sendEventCart(String action, String label, Map<String, String> dimensions) {
        // Fixes the category to "v_h" for all cart, hotel, flight and insurance events.
        helper.sendEvent("v_h", action, label, null, dimensions);
    }

    private void sendEventPackages(String action, String label, Map<String, String> dimensions) {
        // Fixes the category to an empty string for search and detail events.
        helper.sendEvent("", action, label, null, dimensions);
    }

    private void sendTransaction(String checkoutId, Double revenue, Map<String, String> defaultDimensions) {
        // PackagesAppModule.get() supplies the module the transaction is recorded under.
        helper.sendTransaction(checkoutId, PackagesAppModule.get(), revenue, defaultDimensions);
    }
    
	@Override
	public void trackLandingNoResultsDestination(String from, String destination) {
		// With "BUE" and "MIA" the label is "BUE | MIA".
		String label = this.concatStrings(DEFAULT_LABEL_SEPARATOR, from, destination);
		this.sendLandingTransaction("noResults", label);	
	}

	@Override
	public void trackLandingUnbeatableNoResultsDestination(String from, List<String> destinations) {
		// Inserts from at index 0 of the caller's list, so the caller sees the list changed
		// afterwards and must pass a modifiable list, or add throws UnsupportedOperationException;
		// calling twice with one list adds from twice.
		destinations.add(0, from);
		this.sendLandingUnbeatableTransaction("noResults", StringUtils.join(destinations, DEFAULT_LABEL_SEPARATOR));	
	}

	@Override
	public void trackLandingResearch() {
		// Sent with a null label, since a re-search has no route to report.
		this.sendLandingTransaction("modify-search", null);
	}
	
	@Override
	public void trackLandingUnbeatableResearch() {
		this.sendLandingUnbeatableTransaction("modify-search", null);
	}

	@Override
	public void trackLandingSearchResult(String from, String destination) {
		String label =  this.concatStrings(DEFAULT_LABEL_SEPARATOR, from, destination);
		this.sendLandingTransaction("pv-landing", label);
	}

	@Override
	public void trackLandingUnbeatableSearchResult(String from, List<String> destinations) {
		// Same in-place insertion into the caller's list as the no-results variant.
		destinations.add(0,from);
		this.sendLandingUnbeatableTransaction("pv-landing", StringUtils.join(destinations, DEFAULT_LABEL_SEPARATOR));
	}

	@Override
	public void trackLandingShownResults(String amount, String from, String destination) {
		// Order is amount, origin, destination, e.g. "12 | BUE | MIA".
		String label = this.concatStrings(DEFAULT_LABEL_SEPARATOR, amount, from, destination);		
		this.sendLandingTransaction("shown-clusters", label);	
	}
	
	@Override
	public void trackLandingUnbeatableShownResults(String from, List<String> destinationsAndAmount) {
		// The caller's list gains the origin at its head, so the label reads origin first, then
		// the caller's destination and amount entries.
		destinationsAndAmount.add(0, from);
		this.sendLandingUnbeatableTransaction("shown-clusters", StringUtils.join(destinationsAndAmount, DEFAULT_LABEL_SEPARATOR));	
	}
	
	@Override
	public void trackLandingDetail(int position, String category) {
		// Position goes first as text, e.g. 4 and "beach" give "4 | beach".
		String label = this.concatStrings(DEFAULT_LABEL_SEPARATOR, String.valueOf(position), category);
		this.sendLandingTransaction("view-detail", label);	
	}
	
	@Override
	public void trackLandingShowAssistance(String assistanceId) {
		this.sendLandingTransaction("detailView-assistance", assistanceId);	
	}

	@Override
	public void trackLandingUnbeatableDetail(int position, String category) {
		String label = this.concatStrings(DEFAULT_LABEL_SEPARATOR, String.valueOf(position), category);
		// Action is "viewDetail", while the destiny landing page sends "view-detail" for the same
		// label shape.
		this.sendLandingUnbeatableTransaction("viewDetail", label);	
	}

	private void sendLandingTransaction(String action, String label) {
		// Landing events carry no custom dimensions; the category is fixed for all destiny landing
		// actions.
		helper.sendEvent("landing-destiny-apps", action, label, null, null);
	}

	@Override
	public void trackCollapsedCuposBanner(String from, String destination) {
		String label = this.concatStrings(DEFAULT_LABEL_SEPARATOR, from, destination);
		// Uses the three-argument sendEvent overload, so no dimensions map is supplied.
		helper.sendEvent("v_h", "view-lessDeals", label);
	}

	@Override
	public void trackCuposBannerVisualization(String from, String destination) {
		String label = this.concatStrings(DEFAULT_LABEL_SEPARATOR, from, destination);
		helper.sendEvent("v_h", "show-deals", label);
	}

	@Override
	public void trackExpandedCuposBanner(String from, String destination) {
		String label = this.concatStrings(DEFAULT_LABEL_SEPARATOR, from, destination);
		helper.sendEvent("v_h", "view-moreDeals", label);
	}

	@Override
	public void trackCuposBannerSelectedOption(Date dateFrom, Date dateTo) {
		// Label holds only the chosen dates, not the route.
		String label = this.concatReservationDates(dateFrom, dateTo);
		helper.sendEvent("v_h", "PV-results-banner-click", label);
	}
	
	/**
	 * Produces " p-<from> | r-<to>" with a leading space before "p-"; the separator is written
	 * inline rather than taken from the constant.
	 */
	private String concatReservationDates(Date from, Date to) {
		return (" p-" + ShoppingDateUtils.formatInfoLabel(from))
				+ " | " +
			("r-" + ShoppingDateUtils.formatInfoLabel(to));
	}

	/**
	 * Varargs are copied into a list before joining; with no strings the list is empty.
	 */
	private String concatStrings(String labelSeparator, String... strings) {
		List<String> label = new ArrayList<String>();
		Collections.addAll(label, strings);	
		return StringUtils.join(label, labelSeparator);
	}
	
	private void sendLandingUnbeatableTransaction(String action, String label) {
		// Fixed category shared by all unbeatable landing events; no dimensions are attached.
		helper.sendEvent("landing-unbeatables-apps", action, label, null,null);
	}
	
	@Override
	public void trackDisambiguationSelectAirport(PackageSearch2 packageSearch, String airport) {
	    // Label is origin, destination and the newly chosen airport, separated by " | ".
	    helper.sendEvent("v_h", "disambiguation-select-airport", createOriginAndDestinationDisambiguationLabel(packageSearch, airport), null, null);
	}
	
	@Override
    public void trackDisambiguationViewMessage(PackageSearch2 packageSearch) {
	    helper.sendEvent("v_h", "disambiguation-message-dates", createOriginAndDestinationLabel(packageSearch), null, null);
	}
	
	@Override
    public void trackDisambiguationViewModal(PackageSearch2 packageSearch) {
	    helper.sendEvent("v_h", "disambiguation-view-moda", createOriginAndDestinationLabel(packageSearch), null, null);
	}
	
    @Override
    public void trackBoostedHotel(String hotelId, boolean found) {
        // Joined with a bare "|", e.g. hotel "H12" found gives "H12|true".
        helper.sendEvent("v_h", "featured-hotel", concatStrings("|", hotelId, String.valueOf(found)), null,null);
    }	
    
    @Override
    public void trackTravelAssistanceShowBanner(String assistanceId) {
        // Same action as the landing assistance events but under the cart category.
        helper.sendEvent("v_h", "detailView-assistance", assistanceId, null,null);
    }

    @Override
    public void trackTravelAssistanceIncluded(String assistanceId){
        helper.sendEvent("v_h", "view-assistance", assistanceId, null,null);
    }

	/**
	 * Shared by the disambiguation message and modal events; unprefixed "from | destination".
	 */
	private String createOriginAndDestinationLabel(PackageSearch2 packageSearch) {
		List<String> label = new ArrayList<String>();
		label.add(packageSearch.getFromId());
		label.add(packageSearch.getDestinationId());
		return StringUtils.join(label, DEFAULT_LABEL_SEPARATOR);
	}

	/**
	 * Extends the origin-destination label with the airport the user picked as a third part.
	 */
	private String createOriginAndDestinationDisambiguationLabel(
			PackageSearch2 packageSearch, String newAirport) {
		List<String> label = new ArrayList<String>();
		label.add(packageSearch.getFromId());
		label.add(packageSearch.getDestinationId());
		label.add(newAirport);
		return StringUtils.join(label, DEFAULT_LABEL_SEPARATOR);
	}

}
