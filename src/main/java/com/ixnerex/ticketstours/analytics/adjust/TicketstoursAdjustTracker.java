/*
 * Sends the ticket-and-tour funnel steps (search, listing, product view, cart and confirmation) to
 * Adjust through an injected AdjustHelper. Each public tracking method creates an event from its
 * step's enum token and adds its own parameters. It then calls addTicketstoursCommonParameters and
 * hands the event to the helper, so every event carries destination, start date, content id,
 * passenger count and product label. The token for each step is chosen at call time from the
 * application context.
 */
package com.ixnerex.ticketstours.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.analytics.adjust.AdjustParameter;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.adjust.ShoppingAdjustHelper;
import com.ixnerex.ticketstours.analytics.TicketstoursDefaultAnalyticsTracker;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

public class TicketstoursAdjustTracker extends TicketstoursDefaultAnalyticsTracker {

	/**
	 * Each constant holds two Adjust event tokens, and getToken decides which one is used.
	 */
	public enum TicketstoursAdjustEventName {
		// @formatter:off
		EVENT_LISTING_VIEW_DESTINATION_SERVICE("8t0k44", "pger6o"),
		EVENT_PRODUCT_VIEW_DESTINATION_SERVICE("ho9b36", "hgpcsl"),
		EVENT_VIEWCART_DESTINATION_SERVICE("i5ybre", "9r3e8w"),
		EVENT_CONFIRMATION_DESTINATION_SERVICE("6i8xjt", "e3dyrw"),
		EVENT_SEARCH_DESTINATION_SERVICE("4d4ojd", "dj6hdj");

		// @formatter:on

		private String despegarEventToken;
		private String decolarEventToken;

		private TicketstoursAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}

		/**
		 * The application context is read on every call, so the token follows whatever isDecolar
		 * reports at tracking time; the first constructor argument is used when it is false.
		 */
		public String getToken() {
			return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;

		}
	}

	/**
	 * PRODUCT_VALUE is the value sent under "PRODUCT" on every event, while PRODUCT_ID is only a
	 * parameter key whose value is the selected service id.
	 */
	private static final String PRODUCT_VALUE = "Ticketsytours";
	private static final String PRODUCT_ID = "PRODUCT_ID";

	/**
	 * All event creation, parameter adding and sending go through this helper, and isEnabled
	 * reports its state.
	 */
	private AdjustHelper helper;

	public TicketstoursAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	/**
	 * Sends two events built from the same search, the search event first and then the listing
	 * view; typeUser is not used.
	 */
	@Override
	public void trackDestinationServicesResults(DestinationServiceSearch destinationServiceSearch, String typeUser) {
		// track search event
		AdjustEvent searchEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_SEARCH_DESTINATION_SERVICE.getToken());
		addTicketstoursCommonParameters(searchEvent, destinationServiceSearch);
		trackEvent(searchEvent);

		// track listing view results
		AdjustEvent resultEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_LISTING_VIEW_DESTINATION_SERVICE.getToken());
		addTicketstoursCommonParameters(resultEvent, destinationServiceSearch);
		trackEvent(resultEvent);
	}

	@Override
	public void trackDestinationServicesDetails(DestinationServiceSearch destinationServiceSearch, String tabName, boolean hasComments, boolean hasMap) {
		// Mandamos la id del producto (destino)
		AdjustEvent destinationDetailsEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_PRODUCT_VIEW_DESTINATION_SERVICE.getToken());
		// The selected service id is added before the common parameters.
		addParameter(destinationDetailsEvent, PRODUCT_ID, destinationServiceSearch.getSelectedDestinationServiceId());
		addTicketstoursCommonParameters(destinationDetailsEvent, destinationServiceSearch);
		trackEvent(destinationDetailsEvent);
	}

	@Override
	public void trackDestinationServicesCheckout(DestinationServiceSearch destinationServiceSearch, PriceInfo priceInfo) {
		// Mandamos el precio sin formato, y la moneda
		AdjustEvent checkoutEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_VIEWCART_DESTINATION_SERVICE.getToken());
		// The cart event sends the price in priceInfo's own currency, whereas the confirmation
		// event always converts to USD.
		addParameter(checkoutEvent, PRODUCT_ID, destinationServiceSearch.getSelectedDestinationServiceId());

		// Without priceInfo the event is still sent, with no value or currency.
		if (priceInfo != null) {
			ShoppingAdjustHelper.addNumberParameter(helper, checkoutEvent, "value", priceInfo.getTotal());
			addParameter(checkoutEvent, "currency", priceInfo.getCurrency().getCode());
		}

		addTicketstoursCommonParameters(checkoutEvent, destinationServiceSearch);

		trackEvent(checkoutEvent);
	}

	/**
	 * The price calculator is used without a null check, so it must be non-null; the payment and
	 * the traveller may be null.
	 */
	@Override
	public void trackDestinationServicesThanks(String idCro, DestinationServiceSearch destinationServiceSearch, DestinationService selectedDestinationService,
			DestinationServiceBookingPriceCalculator destinationServiceBookingPriceCalculator, NormalizedPayment selectedNormalizedPayment, ITraveller mainTraveller) {

		AdjustEvent thanksEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_CONFIRMATION_DESTINATION_SERVICE.getToken());
		// mandamos el precio, la moneda y la id de orden
		ShoppingAdjustHelper.addNumberParameter(helper, thanksEvent, "value", destinationServiceBookingPriceCalculator.getTotalPriceUSD());
		addParameter(thanksEvent, "currency", "USD");
		addParameter(thanksEvent, "CRO", idCro);
		addParameter(thanksEvent, PRODUCT_ID, destinationServiceSearch.getSelectedDestinationServiceId());

		// Enviamos el metodo de pago y la tarjeta de credito
		if (selectedNormalizedPayment != null && selectedNormalizedPayment.getCardInfo() != null) {
			addParameter(thanksEvent, "medio_de_pago", selectedNormalizedPayment.getCardInfo().getCardType());
			addParameter(thanksEvent, "tarjeta_de_credito", selectedNormalizedPayment.getCardInfo().getCardCode());
		}
		if (mainTraveller != null) {
			addParameter(thanksEvent, "nombre", AdjustParameter.buildPrincipalPassengerName(mainTraveller));
		}

		addTicketstoursCommonParameters(thanksEvent, destinationServiceSearch);
		trackEvent(thanksEvent);
	}

	/**
	 * Every tracking method calls this last, so these keys follow the step-specific ones on each
	 * event.
	 */
	private void addTicketstoursCommonParameters(AdjustEvent event, DestinationServiceSearch destinationServiceSearch) {
		String cityCode = getCityNameLabel(destinationServiceSearch.getCity());
		addParameter(event, "DESTINATION", cityCode);
		// Al the visits we always send the date, num of passengers and type of trip (domestic, international).
		addParameter(event, "START_DATE", helper.formatAdJustRetargetingDate(destinationServiceSearch.getSelectedDate()));
		// Facebook parameters
		addParameter(event, "fb_content_type", "product");
		// For example, site "AR" with city code "BUE" gives content_id "AR_BUE", and a missing
		// city gives "AR_noCityResult".
		addParameter(event, "content_id", buildContentId(CoreAndroidApplication.get().getSite(), destinationServiceSearch));

		// The domestic or international label is omitted when the city or its country code is
		// missing or blank.
		if (destinationServiceSearch.getCity() != null && StringUtils.isNotBlank(destinationServiceSearch.getCity().getCountryCode())) {
			CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
			addParameter(event, "tipo_de_destino", ShoppingAdjustHelper.getDomesticOrInternationalValue(currentConfiguration.isDomestic(destinationServiceSearch.getCity().getCountryCode())));
		}
		// The passenger count is sent as a decimal string, for example 3 becomes "3".
		addParameter(event, "pasajeros", String.valueOf(destinationServiceSearch.getPassengerCount()));
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
	}

	private String getCityNameLabel(CityMapi city) {
		// A missing city or city code falls back to "noCityResult", so DESTINATION and content_id
		// are never null.
		return city != null && city.getCode() != null ? city.getCode() : "noCityResult";
	}

	private String buildContentId(String site, DestinationServiceSearch destinationServiceSearch) {
		return site + "_" + getCityNameLabel(destinationServiceSearch.getCity());
	}

	/**
	 * Thin wrappers that keep all helper calls in one place for the tracking methods.
	 */
	private void addParameter(AdjustEvent event, String key, String value) {
		helper.addParameter(event, key, value);
	}

	private void trackEvent(AdjustEvent event) {
		helper.trackEvent(event);
	}

}
