/*
 * Reports flight funnel events to Adjust: results, landing, checkout and purchase confirmation
 * each build an AdjustEvent from a brand-dependent token, fill it with parameters and send it
 * through the injected AdjustHelper, while the other event callbacks keep the inherited empty
 * body. addFlightCommonParameters supplies the shared route, date, passenger and product
 * parameters, and each caller then adds event-specific values such as price and currency. All
 * parameter writes and sends go through the same helper instance, and isEnabled defers to it too.
 */
package com.ixnerex.flights.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.analytics.adjust.AdjustParameter;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.insurance.domain.IPrice;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.analytics.adjust.ShoppingAdjustHelper;

public class FlightsAdjustTracker extends FlightsDefaultAnalyticsTracker {
	
	private static final String PRODUCT_VALUE = "Flight";
	private static final String FB_PRODUCT_VALUE = "flight";
	
	/**
	 * Maps each reported event to two tokens, one per brand; getToken picks between them at call
	 * time, so the choice follows the running app context.
	 */
	public enum FlightsAdjustEventName {
		EVENT_CONFIRMATION_FLIGHTS		("ADJUST_TOKEN_CONFIRMATION_A", "ADJUST_TOKEN_CONFIRMATION_B"),
		EVENT_LISTING_VIEW_FLIGHT		("ADJUST_TOKEN_LISTING_VIEW_A", "ADJUST_TOKEN_LISTING_VIEW_B"),
		EVENT_PRODUCT_VIEW_FLIGHTS		("ADJUST_TOKEN_PRODUCT_VIEW_A", "ADJUST_TOKEN_PRODUCT_VIEW_B"),
		EVENT_SEARCH_FLIGHT				("ADJUST_TOKEN_SEARCH_A", "ADJUST_TOKEN_SEARCH_B"),
		EVENT_VIEWCART_FLIGHTS			("ADJUST_TOKEN_VIEWCART_A", "ADJUST_TOKEN_VIEWCART_B");

		private String despegarEventToken;
		private String decolarEventToken;

		private FlightsAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}

		// The token depends on the brand the app is running as
		public String getToken() {
			return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
		}
	}
	
	/**
	 * Creates, fills and sends every event; set once in the constructor and used for all calls.
	 */
	private AdjustHelper helper;

	public FlightsAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}

	/**
	 * Sends only the listing-view event with the common flight parameters, without the separate
	 * search event that trackFlightResults also sends.
	 */
	@Override
	public void trackFlightResultsLanding(FlightSearchBase searchParam, Integer flightCount, Integer offset, SearchType searchType, ICurrency currency) {
		AdjustEvent event = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_LISTING_VIEW_FLIGHT.getToken());
		addFlightCommonParameters(event, searchParam);
		trackEvent(event);
	}

	/**
	 * Sends two events in order: a search event with dates, route and product, then the same
	 * listing-view event that trackFlightResultsLanding sends.
	 */
	@Override
	public void trackFlightResults(FlightSearchBase searchParam, Integer flightCount, Integer offset, SearchType searchType, ICurrency currency) {
		AdjustEvent event = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_SEARCH_FLIGHT.getToken());
		addParameter(event, "START_DATE", helper.formatAdJustRetargetingDate(searchParam.getDepartureDate()));
		addParameter(event, "END_DATE", helper.formatAdJustRetargetingDate(searchParam.getBackDate()));
		addParameter(event, "ORIGIN", searchParam.getFromId());
		addParameter(event, "DESTINATION", searchParam.getFirstDestinationCityId());
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
		trackEvent(event);
		
		AdjustEvent resultEvent = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_LISTING_VIEW_FLIGHT.getToken());
		addFlightCommonParameters(resultEvent, searchParam);
		trackEvent(resultEvent);
	}
	
	@Override
	public void trackFlightCheckout(FlightSearchBase searchParam, IBaseFlightAvailability cluster, Integer outBestAvailabilityPosition, Integer inBestAvailabilityPosition,
			NormalizedPayment selectedPayment, PriceInfo priceInfo) {
		AdjustEvent event = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_VIEWCART_FLIGHTS.getToken());
		addFlightCommonParameters(event, searchParam);
		// Value and currency come straight from priceInfo, so the amount stays in the booking's
		// own currency, unlike the confirmation event, which reports USD.
		ShoppingAdjustHelper.addNumberParameter(helper, event, "value", priceInfo.getTotal());
		addParameter(event, "currency", priceInfo.getCurrencyId());
		trackEvent(event);
	}
	
	@Override
	public void trackFlightThanks(FlightSearchBase flightSearchBase, IBaseFlightAvailability flightAvailabilityBase, String idCro, ITraveller principalPassenger, Integer outboundChoice,
			Integer inboundChoice, IDiscount selectedDiscount, NormalizedPayment selectedPayment, PriceInfo priceInfo, IPrice flightInsurancePrice) {
		AdjustEvent event = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_CONFIRMATION_FLIGHTS.getToken());
		addFlightCommonParameters(event, flightSearchBase);

		// setDiscount runs before getTotalPriceUSD so the total is read with the discount in
		// place; the currency parameter is then fixed to USD to match that value.
		FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(priceInfo, selectedPayment, flightAvailabilityBase.getCurrency(), flightInsurancePrice);
		priceCalculator.setDiscount(selectedDiscount);
		ShoppingAdjustHelper.addNumberParameter(helper, event, "value", priceCalculator.getTotalPriceUSD());
		addParameter(event, "currency", "USD");

		addParameter(event, "CRO", idCro);

		// Payment parameters are added only when a payment is selected: medio_de_pago gets the
		// card type, or null when there is no card info, and tarjeta_de_credito is sent only for a
		// non-cash payment that has card info.
		if (selectedPayment != null) {
			addParameter(event, "medio_de_pago", getPaymentType(selectedPayment));
			if(!selectedPayment.isCashPayment() && selectedPayment.getCardInfo() != null) {
				addParameter(event, "tarjeta_de_credito", selectedPayment.getCardInfo().getCardCode());
			}
		}

		// The passenger name is built by AdjustParameter and skipped when there is no principal
		// passenger.
		if(principalPassenger != null) {
			addParameter(event, "nombre", AdjustParameter.buildPrincipalPassengerName(principalPassenger));
		}

		trackEvent(event);
	}
	
	/**
	 * Returns null for a missing payment or missing card info, otherwise the card type.
	 */
	private String getPaymentType(NormalizedPayment selectedPayment) {
		return selectedPayment != null && selectedPayment.getCardInfo() != null ? selectedPayment.getCardInfo().getCardType() : null;
	}
	
	/**
	 * Fills the parameters shared by every flight event. START_DATE is always written; END_DATE,
	 * START_DATE_FLIGHTS and END_DATE_FLIGHTS are written only when the matching date is present,
	 * the last two in yyyy-MM-dd form.
	 */
	private void addFlightCommonParameters(AdjustEvent event, FlightSearchBase search) {
		addParameter(event, "START_DATE", helper.formatAdJustRetargetingDate(search.getDepartureDate()));
		if(search.getBackDate() != null) {
			addParameter(event, "END_DATE", helper.formatAdJustRetargetingDate(search.getBackDate()));
		}
		String origin = search.getFromId();
		String destination = search.getFirstDestinationCityId();
		addParameter(event, "ORIGIN", origin);
		addParameter(event, "DESTINATION", destination);
		// content_id joins site, origin and destination with underscores; for example, site AR,
		// origin BUE and destination MIA give AR_BUE_MIA.
		String contentIds = FlightsAdjustUtils.getFlightContentIds(CoreAndroidApplication.get().getSite(), origin, destination);
		addParameter(event, "content_id", contentIds);
		addParameter(event, "fb_content_type", "['product','flight']");
		if(search.getDepartureDate() != null) {
			addParameter(event, "START_DATE_FLIGHTS", FlightsAdjustUtils.getAdjustFlightsDateFormat(search.getDepartureDate()));
		}
		if(search.getBackDate() != null) {
			addParameter(event, "END_DATE_FLIGHTS", FlightsAdjustUtils.getAdjustFlightsDateFormat(search.getBackDate()));
		}
		// Airport codes are added only for a FlightSearch whose origin or destination is flagged
		// as an airport; other FlightSearchBase types get neither.
		if (search instanceof FlightSearch) {
			FlightSearch flightSearch = (FlightSearch) search;
			if (flightSearch.isDestinationAirport()) {
				addParameter(event, "destination_airport", flightSearch.getDestinationId());
			}
			if (flightSearch.isFromAirport()) {
				addParameter(event, "origin_airport", flightSearch.getFromId());
			}
		}
		// Domestic or international is judged against the app's current configuration, which is
		// read again on each call.
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
		addParameter(event, "tipo_de_destino", ShoppingAdjustHelper.getDomesticOrInternationalValue(search.isDomestic(currentConfiguration)));
		addParameter(event, "pasajeros", search.getTotalPassengersCount().toString());
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
	}

	private void addParameter(AdjustEvent event, String paramName, String paramValue) {
		helper.addParameter(event, paramName, paramValue);
	}
	
	private void trackEvent(AdjustEvent event) {
		helper.trackEvent(event);
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

}
