/*
 * Turns insurance screen and checkout actions into Google Analytics events and one transaction,
 * all sent through the injected AppModuleAnalyticsHelper. Search and results actions send a text
 * label with no custom dimensions. The checkout-stage methods each build a fresh map of custom
 * dimensions with addDefaultInsuranceParameters and attach it to what they send. Whether tracking
 * is active is decided by the helper, not by this class.
 */
package com.ixnerex.insurance.analytics.google;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.insurance.analytics.InsuranceDefaultAnalyticsTracker;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;
import com.ixnerex.insurance.domain.booking.PriceInfo;
import com.ixnerex.shopping.analytics.google.ShoppingGoogleAnalyticsHelper;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.Map;

public class InsuranceGoogleAnalyticsTracker extends InsuranceDefaultAnalyticsTracker {

	/**
	 * Every event, every transaction and the isEnabled answer go through this helper.
	 */
	private AppModuleAnalyticsHelper helper;

	public InsuranceGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return this.helper.isEnabled();
	}

	@Override
	public void trackSearch(InsuranceSearch search) {
		// The dates part begins with a space, so a search with code C, formatted dates F and T and
		// distribution 2 gives the label "C |  p-F | r-T| 2", with a double space after the first
		// bar.
		String dates = " p-" + ShoppingDateUtils.formatInfoLabel(search.getFrom()) + " | r-" + ShoppingDateUtils.formatInfoLabel(search.getTo());
		String label = search.getDestinationCode() + " | " + dates + "| " + search.getDistribution();
		// The label carries all the search detail, so no custom dimensions are sent.
		this.sendEvent(InsuranceGoogleAnalyticsConstants.SEARCH_INSURANCE, label, null);
	}

	@Override
	public void trackSeeConditions() {
		this.sendEvent(InsuranceGoogleAnalyticsConstants.SEE_CONDITIONS, InsuranceGoogleAnalyticsConstants.SEE_CONDITIONS, null);
	}

	@Override
	public void trackGeneralConditions(String assistanceType) {
		this.sendEvent(InsuranceGoogleAnalyticsConstants.GENERAL_CONDITIONS, assistanceType, null);
	}

	@Override
	public void trackSpecificConditions(String assistanceType) {
		this.sendEvent(InsuranceGoogleAnalyticsConstants.SPECIFIC_CONDITIONS, assistanceType, null);
	}

	@Override
	public void trackBuy(String region, String product) {
		this.sendEvent(InsuranceGoogleAnalyticsConstants.BUY, region + " | " + product, null);
	}

	@Override
	public void trackCheckoutDetailsOpen() {
		this.sendEvent(InsuranceGoogleAnalyticsConstants.CHECKOUT_DETAIL_OPEN, InsuranceGoogleAnalyticsConstants.CHECKOUT_DETAIL_OPEN, null);
	}

	@Override
	public void trackInsuranceCheckout(InsuranceSearch insuranceSearch, PriceInfo priceInfo) {
		// A new map per call keeps the dimensions of one checkout event apart from any other. The
		// priceInfo argument is not read.
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultInsuranceParameters(customDimensions, insuranceSearch);
		this.sendEvent("showCheckout", "showCheckout", customDimensions);
	}

	@Override
	public void trackCheckoutPressBuy(InsuranceSearch insuranceSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultInsuranceParameters(customDimensions, insuranceSearch);
		// This reaches the same helper call that sendEvent(action, label, map) would, with a null
		// value.
		this.sendEventCustomDimensions("pressBuy", "pressBuy", customDimensions);
	}

	@Override
	public void trackThanks(String idCro, InsuranceSearch insuranceSearch, InsuranceBookingPriceCalculator priceCalculator, NormalizedPayment selectedPayment,
			ITraveller principalPassenger) {
		Map<String, String> customDimensions = Maps.newHashMap();
		this.addDefaultInsuranceParameters(customDimensions, insuranceSearch);
		// The transaction goes first and the "checkout" event follows, and both carry the same
		// dimension map. Revenue is the calculator's USD total, and idCro is sent as the checkout
		// id.
		this.sendTransaction(idCro, InsuranceAppModule.get(), priceCalculator.getTotalPriceUSD(), customDimensions);
		this.sendEvent("checkout", "checkout", customDimensions);
	}

	public void sendEvent(String action, String label, Map<String, String> customDimensions) {
		// Events sent through this overload carry no numeric value.
		this.sendEvent(action, label, null, customDimensions);
	}

	public void sendEvent(String action, String label, Long value, Map<String, String> customDimensions) {
		this.helper.sendEvent(action, label, value, customDimensions);
	}

	public void sendTransaction(String checkoutId, AppModule appModule, Double revenue, Map<String, String> customDimensions) {
		this.helper.sendTransaction(checkoutId, appModule, revenue, customDimensions);
	}

	private void sendEventCustomDimensions(String action, String label, Map<String, String> customDimensions) {
		this.helper.sendEvent(action, label, null, customDimensions);
	}

	private void addDefaultInsuranceParameters(Map<String, String> customDimensions, InsuranceSearch insuranceSearch) {
		// When the search has no start date, the anticipation dimension is stored as null rather
		// than left out. HashMap accepts null values.
		String anticipation = insuranceSearch.getFrom() != null ? ShoppingGoogleAnalyticsHelper.getAnticipation(insuranceSearch.getFrom()) : null;
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), anticipation);
		// This uses the destination name, while trackSearch's label uses the destination code.
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), insuranceSearch.getDestinationName());
	}

}
