/*
 * Gives each flight analytics callback of FlightsAnalyticsTracker an empty body, so a concrete
 * tracker can extend this class and override only the events it reports. None of these methods
 * reads its arguments or keeps state, and isEnabled returns null unless a subclass overrides it.
 */
package com.ixnerex.flights.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.insurance.domain.IPrice;
import com.ixnerex.shopping.analytics.SearchType;

/**
 * Abstract although no method is left abstract, so it is only used through a subclass; a subclass
 * that overrides nothing reports no events at all.
 */
public abstract class FlightsDefaultAnalyticsTracker implements FlightsAnalyticsTracker {

	@Override
	public void trackFlightsHome(CurrentConfiguration currentConfiguration) {
	}

	/**
	 * Left empty here; a subclass that overrides it receives the result count and paging offset as
	 * Integer objects, which may be null.
	 */
	@Override
	public void trackFlightResults(FlightSearchBase searchParam, Integer flightCount, Integer offset, SearchType searchType, ICurrency currency) {
		
	}

	@Override
	public void trackFlightResultsLanding(FlightSearchBase searchParam, Integer flightCount, Integer offset, SearchType searchType, ICurrency currency) {
		
	}

	@Override
    public void trackFlightDetails(FlightSearchBase searchParam, IBaseFlightAvailability cluster) {
		
	}

	@Override
	public void trackFlightCheckout(FlightSearchBase searchParam, IBaseFlightAvailability cluster, Integer outBestAvailabilityPosition, Integer inBestAvailabilityPosition, NormalizedPayment selectedPayment,
			PriceInfo priceInfo) {
	}
	
	/**
	 * Receives the full booking context at confirmation, including discount, payment and insurance
	 * price, none of which is read here.
	 */
	@Override
	public void trackFlightThanks(FlightSearchBase flightSearchBase, IBaseFlightAvailability flightAvailabilityBase, String idCro, ITraveller principalPassenger, Integer outboundChoice,
			Integer inboundChoice, IDiscount selectedDiscount, NormalizedPayment selectedPayment, PriceInfo priceInfo, IPrice flightInsurancePrice) {
	}

	/**
	 * One of several overload pairs, this one with a String category variant further down;
	 * overriding one form leaves the other empty, so a subclass must override each form it wants
	 * reported.
	 */
	@Override
	public void trackFlightClusterSelectedToPurchase(Integer position) {
		
	}

	@Override
	public void trackFlightRouteSelected() {
		
	}

	@Override
	public void trackPressBuy(FlightSearchBase searchFlightParam) {
		
	}

	@Override
	public void trackCurrencyChange() {
		
	}

	/**
	 * Returns null rather than true or false unless a subclass overrides it.
	 */
	@Override
	public Boolean isEnabled() {
		return null;
	}

	@Override
	public void trackFlightResultsShare(String category) {
		
	}

	@Override
	public void trackPriceJumpViewed() {
		
	}

	@Override
	public void trackPriceJumpConfirm() {
		
	}

	@Override
	public void trackPriceJumpSelectNewFlight() {
		
	}
	
	@Override
	public void trackPriceJumpBackButtonPressed() {
		
	}

	@Override
	public void trackFlightNoClusterSelectedError() {
		
	}

	@Override
	public void trackFlightItineraryDetailOpen() {
		
	}

	@Override
	public void trackFlightItineraryDetailClose() {
		
	}

	@Override
	public void trackClickOnNotClickeableItineraryComponent(String category, String componentName) {
		
	}

	@Override
	public void trackFlightCreatePriceAlert(String category) {
		
	}

	@Override
	public void trackFlightClickOnWishlist(Boolean inWishlist) {
		
	}

	@Override
	public void trackFlightsOpenFilters(String category) {
		
	}

	@Override
	public void trackFlightsOpenOrder(String category) {
		
	}

	@Override
	public void trackFlightsOpenCurrency(String category) {
		
	}

	@Override
	public void trackFlightsReSearch(String category) {
		
	}

	@Override
	public void trackFlightClusterSelectedToPurchase(String category, Integer clusterId) {
		
	}

	@Override
	public void trackFlightNoClusterSelectedError(String category) {
		
	}

	@Override
	public void trackFlightItineraryDetailOpen(String category) {
		
	}

	@Override
	public void trackFlightItineraryDetailClose(String category) {
		
	}

	@Override
	public void trackFlightRouteSelected(String category) {
		
	}
	
	/**
	 * The calendar-offers callbacks take both best prices as primitive long values, so unlike the
	 * Integer parameters above they cannot be null.
	 */
	@Override
	public void trackCalendarOffersPresented(long bestResultsPrice, long bestOffersPrice) {
		
	}

	@Override
	public void trackCalendarOffersClicked(long bestResultsPrice, long bestOffersPrice) {
		
	}

	@Override
	public void trackCalendarOffersClose(long bestResultsPrice, long bestOffersPrice) {
		
	}

	@Override
	public void trackCalendarOffersTimeoutError(long bestResultsPrice, long bestOffersPrice) {
		
	}

	@Override
	public void trackCalendarOffersPriceChangedError(long bestResultsPrice, long bestOffersPrice) {
		
	}

	@Override
	public void trackCalendarOffersRecursive(int count) {
		
	}

	/**
	 * A caller may pass any number of percentages, including none, which arrives as an empty array
	 * rather than null.
	 */
	@Override
	public void trackFlightUpsellingOpen(int... percentages) {
		
	}
	
	@Override
	public void trackFlightUpsellingFareSelection(boolean isSelectingDifferentFare, String fareName) {
		
	}
	
	@Override
	public void trackFlightUpsellingBuy(boolean isSelectingDifferentFare, String fareName) {
		
	}

	@Override
	public void trackFlightUpsellingClose() {
		
	}

	@Override
	public void trackDirectFlightPressBuy(String airline) {
		
	}

	@Override
	public void trackDirectFlightShow(String airline) {
		
	}

	@Override
	public void trackDirectFlightPressSearch() {
		
	}
	
}
