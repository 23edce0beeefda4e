/*
 * Sends Adjust analytics events for the packages product by overriding hooks of the default
 * packages tracker. Each track method asks the injected AdjustHelper for an event built from a
 * token in the nested enum, fills it with key/value parameters, then hands it back to the helper
 * to send. Shared private builders attach the search fields (dates, origin, destination, airports,
 * traveler count, domestic flag, product) and the content ids, so events that carry search data
 * get the same keys. The event token is chosen per call from the site of the running app.
 */
package com.ixnerex.packages.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.analytics.adjust.AdjustParameter;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.analytics.PackagesDefaultAnalyticsTracker;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.PaymentPrice;
import com.ixnerex.shopping.analytics.adjust.ShoppingAdjustHelper;

public class PackagesAdjustTracker extends PackagesDefaultAnalyticsTracker {

	private static final String PRODUCT_VALUE = "Packages";

	/**
	 * Set once through the constructor; every event is created, filled and sent through it, so it
	 * must not be null.
	 */
	private AdjustHelper helper;

	public PackagesAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public Boolean isEnabled() {
		// The on/off decision is left to the helper; the track methods here send without checking
		// it.
		return helper.isEnabled();
	}
	
	@Override
	public void trackPackageResults(PackageSearch2 packageSearch) {
		AdjustEvent searchEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_SEARCH_PACKAGES.getToken());
		addPackageSearchParameters(searchEvent, packageSearch);
		trackEvent(searchEvent);

		AdjustEvent resultEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_LISTING_VIEW_PACKAGES.getToken());
		addParameter(resultEvent, "ORIGIN", packageSearch.getFromId());
		addParameter(resultEvent, "DESTINATION", packageSearch.getDestinationId());
		addParameter(resultEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(resultEvent);
	}

	@Override
	public void trackLandingUnbeatable() {
		AdjustEvent landingUnbeatableEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_LANDING_PACKAGES_IMBATIBLES.getToken());
		addParameter(landingUnbeatableEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(landingUnbeatableEvent);
	}

	@Override
	public void trackCartListResultsSearchCart(PackageSearch2 search) {
		AdjustEvent searchEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_SEARCH_PACKAGES.getToken());
		addPackageSearchParameters(searchEvent, search);
		addParameter(searchEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(searchEvent);
		
		AdjustEvent resultEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_LISTING_VIEW_PACKAGES.getToken());
		addPackageSearchParameters(resultEvent, search);
		addPackageContentParameters(resultEvent, search);
		addParameter(resultEvent, "fb_origin", search.getFromId());
		addParameter(resultEvent, "fb_destination", search.getDestinationId());
		trackEvent(resultEvent);
	}

	@Override
	public void trackPackageThanks(String sufix, String idCro, PackageSearch2 search, CartCheckoutDetail detail, ITraveller principalPassenger, PackagesBookingPriceCalculator priceCalculator, NormalizedPayment primaryNormalizedPayment, IDiscount discount) {

		AdjustEvent event = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_CONFIRMATION_PACKAGES.getToken());
		addPackageSearchParameters(event, search);
		addPackageContentParameters(event, search);
		if(detail.getHotel() != null){
			addParameter(event, "estrellas", String.valueOf(detail.getHotel().getStars()));
		}
		if(primaryNormalizedPayment != null && primaryNormalizedPayment.getCardInfo() != null){
			addParameter(event, "medio_de_pago", primaryNormalizedPayment.getCardInfo().getCardType());
			addParameter(event, "tarjeta_de_credito", primaryNormalizedPayment.getCardInfo().getCardCode());
		}
		if(principalPassenger != null){
			addParameter(event, "nombre", AdjustParameter.buildPrincipalPassengerName(principalPassenger));
		}
		// Formatting of the numeric value is left to ShoppingAdjustHelper, which receives the
		// helper so it can add the parameter itself.
		ShoppingAdjustHelper.addNumberParameter(helper, event, "value", priceCalculator.getTotalPriceUSD());
		addParameter(event, "currency", "USD");
		addParameter(event, "CRO", idCro);
		trackEvent(event);
	}

	@Override
	public void trackPackageDetails(PackageSearch2 packageSearch) {
		AdjustEvent searchEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_PRODUCT_VIEW_PACKAGES.getToken());
		addPackageSearchParameters(searchEvent, packageSearch);
		trackEvent(searchEvent);
	}

	@Override
	public void trackPackageCheckout(String sufix, PackageSearch2 search, CartCheckoutDetail detail, PaymentPrice paymentPrice, NormalizedPayment selectedPayment) {
		AdjustEvent event = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_VIEWCART_PACKAGES.getToken());
		addPackageSearchParameters(event, search);
		addPackageContentParameters(event, search);
		ShoppingAdjustHelper.addNumberParameter(helper, event, "value", paymentPrice.getTotal());
		addParameter(event, "currency", paymentPrice.getCurrency().getCode());
		if(detail.getHotel() != null){
			addParameter(event, "estrellas", String.valueOf(detail.getHotel().getStars()));
		}
		trackEvent(event);
	}

	@Override
	public void trackCartHotel(PackageSearch2 search) {
		AdjustEvent event = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_PRODUCT_VIEW_PACKAGES_HOTEL.getToken());
		addPackageSearchParameters(event, search);
		addPackageContentParameters(event, search);

		trackEvent(event);
	}

	@Override
	public void trackCartRoom(PackageSearch2 search) {
		AdjustEvent event = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_PRODUCT_VIEW_PACKAGES_ROOM.getToken());
		addPackageSearchParameters(event, search);
		addPackageContentParameters(event, search);
		
		trackEvent(event);
	}
	
	/**
	 * Both dates pass through the helper's retargeting formatter; the start date is the selected
	 * checkin and the end date is the exact checkout.
	 */
	private void addPackageSearchParameters(AdjustEvent event, PackageSearch2 search){
		addParameter(event, "START_DATE", helper.formatAdJustRetargetingDate(search.getSelectedCheckin()));
		addParameter(event, "END_DATE", helper.formatAdJustRetargetingDate(search.getExactCheckout()));
		addParameter(event, "ORIGIN", search.getFromId());
		addParameter(event, "DESTINATION", search.getDestinationId());
		addParameter(event, "origin_airport", search.getFromAirportCityCode());
		addParameter(event, "destination_airport", search.getDestinationAirportCityCode());
		// The count is sent as its decimal text, so 3 travelers becomes "3".
		addParameter(event, "pasajeros", String.valueOf(search.getTravelersCount()));
		// The current configuration is fetched on each call. It decides whether the search counts
		// as domestic or international.
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
		addParameter(event, "tipo_de_destino", ShoppingAdjustHelper.getDomesticOrInternationalValue(search.isDomestic(currentConfiguration)));
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
	}

	private void addPackageContentParameters(AdjustEvent event, PackageSearch2 search) {
		// The content id string comes from PackagesAdjustUtils, given the current site and the
		// search's origin and destination ids.
		String contentIds = PackagesAdjustUtils.getPackagesContentIds(CoreAndroidApplication.get().getSite(), search.getFromId(), search.getDestinationId());
		addParameter(event, "content_id", contentIds);
		addParameter(event, "fb_content_type", "product");
	}

	/**
	 * These two wrappers route every parameter and every send through the single helper, keeping
	 * the Adjust calls in one place.
	 */
	private void addParameter(AdjustEvent event, String key, String value) {
		helper.addParameter(event, key, value);
	}

	private void trackEvent(AdjustEvent event) {
		helper.trackEvent(event);
	}

	/**
	 * Maps each tracked action to a pair of Adjust event tokens, one per site; getToken picks
	 * between the two constructor arguments.
	 */
	public enum PackagesAdjustEventName {

		EVENT_LISTING_VIEW_PACKAGES ("6sop8o", "ncmp5j"),
		EVENT_CONFIRMATION_PACKAGES("t6vf0u", "ch3ve8"),
		EVENT_PRODUCT_VIEW_PACKAGES ("c7io9y", "eu140x"),
		EVENT_LANDING_PACKAGES_IMBATIBLES("9yy5tw", "hjstwz"),
		EVENT_VIEWCART_PACKAGES ("qtxno0", "xu83oq"),
		EVENT_SEARCH_PACKAGES ("38jf33", "an4lic"),
        EVENT_PRODUCT_VIEW_PACKAGES_HOTEL("ch7068", "8bia15"),
        EVENT_PRODUCT_VIEW_PACKAGES_ROOM("5fv1ko", "kgoyya");

		private String despegarEventToken;
		private String decolarEventToken;

		private PackagesAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}

		public String getToken() {
			// The site is read from the application context on every call rather than cached, so
			// the token follows the site that is active when the event is built; the second token
			// is used when the check is true, the first otherwise.
			return CoreAndroidApplication.get().getAppContext().isDecolar() ? this.decolarEventToken : despegarEventToken;
		}
	}
}
