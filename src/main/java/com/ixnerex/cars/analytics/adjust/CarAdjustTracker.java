/*
 * Turns car search, listing, detail, checkout and booking-confirmation callbacks into Adjust
 * events and sends them through the injected AdjustHelper. Most tracking methods follow the same
 * steps: create an event from one CarAdjustEventName token, add their own price or payment
 * parameters, call addCarCommonParameters for dates, locations, content id, domestic flag and
 * product, and then hand the event to trackEvent. The helper is the class's only state. Every
 * parameter and every send goes through it, so it must be non-null before any tracking call.
 */
package com.ixnerex.cars.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.analytics.CarDefaultAnalyticsTracker;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarRentalTime;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.analytics.adjust.AdjustParameter;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.adjust.ShoppingAdjustHelper;

import java.util.Collections;
import java.util.List;

public class CarAdjustTracker extends CarDefaultAnalyticsTracker {
	
	/**
	 * Each constant holds two alternative token strings, and getToken picks one of them each time
	 * it is called rather than once when the enum loads.
	 */
	public enum CarAdjustEventName {
		
		EVENT_CONFIRMATION_CARS("DESPEGAR_CONFIRMATION_EVENT_TOKEN", "DECOLAR_CONFIRMATION_EVENT_TOKEN"),
		EVENT_LISTING_VIEW_CARS("DESPEGAR_LISTING_VIEW_EVENT_TOKEN", "DECOLAR_LISTING_VIEW_EVENT_TOKEN"),
		EVENT_PRODUCT_VIEW_CARS("DESPEGAR_PRODUCT_VIEW_EVENT_TOKEN", "DECOLAR_PRODUCT_VIEW_EVENT_TOKEN"),
		EVENT_SEARCH_CARS("DESPEGAR_SEARCH_EVENT_TOKEN", "DECOLAR_SEARCH_EVENT_TOKEN"), 
		EVENT_VIEWCART_CARS("DESPEGAR_VIEWCART_EVENT_TOKEN", "DECOLAR_VIEWCART_EVENT_TOKEN");
		
		private String despegarEventToken;
		private String decolarEventToken;
		
		CarAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}
		
		public String getToken() {
			// Reads the global application context on every call, so the token follows the app
			// variant that is running, and the application singleton must already be initialized.
			return (CoreAndroidApplication.get().getAppContext().isDecolar()) ? decolarEventToken : despegarEventToken;
		}
		
	}
	
	private AdjustHelper helper;
	private static final String PRODUCT_VALUE = "Cars";
	/**
	 * These capitalized keys are used only by the listing event. The checkout and confirmation
	 * events write "value" and "currency" in lower case, so the two spellings end up as separate
	 * parameters.
	 */
	private static final String VALUE_PARAMETER = "Value";
	private static final String CURRENCY_PARAMETER = "Currency";
	
	public CarAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public Boolean isEnabled(){
		return helper.isEnabled();
	}

	@Override
	public void trackCarThanks(CurrentConfiguration configuration, String cro, CarSearch search,
			ITraveller principalPassenger, CarCategoryGroup carCategory, CarProvider carProvider, CarOffice carOffice,
			CarRentable rentableCar, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo,
			CarPriceInfo atDestinationPriceInfo) {
		// These dates feed only the retargeting parameters at the end, because
		// addCarCommonParameters formats the same dates again for START_DATE and END_DATE.
		String startDate = helper.formatAdJustRetargetingDate(search.getPickUpDate());
		String endDate = helper.formatAdJustRetargetingDate(search.getDropOffDate());
		List<String> idItem = Collections.singletonList("product");
		AdjustEvent adjustEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_CONFIRMATION_CARS.getToken());
		// The value is always sent as the calculator's USD total over the selected payment and
		// both price parts, whatever currency the search used.
		CarBookingPriceCalculator priceCalculator = new CarBookingPriceCalculator(configuration, selectedPayment, prepaymentPriceInfo, atDestinationPriceInfo, search);
		ShoppingAdjustHelper.addNumberParameter(helper, adjustEvent, "value", priceCalculator.getTotalPriceUSD());
		addParameter(adjustEvent, "currency", "USD");
		addParameter(adjustEvent, "CRO", cro);
		// A null payment leaves out both payment keys, and a payment without card info leaves out
		// only the card code.
		if (selectedPayment != null) {
			addParameter(adjustEvent, "medio_de_pago", selectedPayment.getPaymentType().toUpperCase());
			if (selectedPayment.getCardInfo() != null) {
				addParameter(adjustEvent, "tarjeta_de_credito", selectedPayment.getCardInfo().getCardCode());
			}
		}
		if (principalPassenger != null) {
			addParameter(adjustEvent, "nombre", AdjustParameter.buildPrincipalPassengerName(principalPassenger));
		}
		addCarCommonParameters(adjustEvent, search);
		helper.addCriteoTransactionConfirmedParameters(adjustEvent, startDate, endDate, idItem, cro);
		this.trackEvent(adjustEvent);
	}

	@Override
	public void trackCarSearch(CarSearch search) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_SEARCH_CARS.getToken());
		addCarCommonParameters(adjustEvent, search);
		this.trackEvent(adjustEvent);
	}

	@Override
	public void trackCarNoResultsVisits(CarSearch search, CurrentConfiguration conf, String errorType) {
		// Reuses the listing event with no price or currency, and String.valueOf on the null Float
		// sends the text "null" as Value.
		this.trackCarResultsVisits(search, conf, null, null, errorType);
	}

	@Override
	public void trackCarResultsVisits(CarSearch search, CurrentConfiguration conf, Float cheapestPrice,
			String currencyCode, String errorType) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_LISTING_VIEW_CARS.getToken());
		addParameter(adjustEvent, VALUE_PARAMETER, String.valueOf(cheapestPrice));
		addParameter(adjustEvent, CURRENCY_PARAMETER, currencyCode);
		addCarCommonParameters(adjustEvent, search);
		this.trackEvent(adjustEvent);
	}

	@Override
	public void trackCarResultsCategory(String category) {
		// Sends the product-view event with no parameters at all, even though trackCarDetails uses
		// the same token with full parameters.
		AdjustEvent adjustEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_PRODUCT_VIEW_CARS.getToken());
		this.trackEvent(adjustEvent);
	}

	@Override
	public void trackCarDetails(CarSearch search, String category, CarCategorySubItem subCategory, int position, CurrentConfiguration conf) {
		String startDate = helper.formatAdJustRetargetingDate(search.getPickUpDate());
		String endDate = helper.formatAdJustRetargetingDate(search.getDropOffDate());
		AdjustEvent adjustEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_PRODUCT_VIEW_CARS.getToken());
		addCarCommonParameters(adjustEvent, search);
		helper.addCriteoViewProductParameter(adjustEvent, startDate, endDate, "product");
		this.trackEvent(adjustEvent);
	}

	@Override
	public void trackCarCheckout(CarSearch search, CarCategorySubItem subCategory, String provider,
			NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo,
			CarRentalTime rentalTime) {
		String startDate = helper.formatAdJustRetargetingDate(search.getPickUpDate());
		String endDate = helper.formatAdJustRetargetingDate(search.getDropOffDate());
		List<String> idItem = Collections.singletonList("product");
		AdjustEvent adjustEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_VIEWCART_CARS.getToken());
		// When both price parts are present the prepayment price is used and the destination price
		// is the fallback. When both are null the event carries no value or currency.
		if (prepaymentPriceInfo != null) {
			ShoppingAdjustHelper.addNumberParameter(helper, adjustEvent, "value", prepaymentPriceInfo.getTotal());
			addParameter(adjustEvent, "currency", prepaymentPriceInfo.getCurrency().getCode());
		} else if (atDestinationPriceInfo != null) {
			ShoppingAdjustHelper.addNumberParameter(helper, adjustEvent, "value", atDestinationPriceInfo.getTotal());
			addParameter(adjustEvent, "currency", atDestinationPriceInfo.getCurrency().getCode());
		}
		addCarCommonParameters(adjustEvent, search);
		helper.addCriteoCartParameter(adjustEvent, startDate, endDate, idItem);
		this.trackEvent(adjustEvent);
	}
	
	private void addCarCommonParameters(AdjustEvent adjustEvent, CarSearch search) {
		addParameter(adjustEvent, "START_DATE", helper.formatAdJustRetargetingDate(search.getPickUpDate()));
		addParameter(adjustEvent, "END_DATE", helper.formatAdJustRetargetingDate(search.getDropOffDate()));
		addParameter(adjustEvent, "ORIGIN", search.getPickUpIataCode());
		// A blank drop-off code makes DESTINATION repeat the pick-up code.
		if (StringUtils.isNotBlank(search.getDropOffIataCode())) {
			addParameter(adjustEvent, "DESTINATION", search.getDropOffIataCode());
		} else {
			addParameter(adjustEvent, "DESTINATION", search.getPickUpIataCode());
		}
		// The content id is built from the current site plus the pick-up and drop-off codes,
		// following the same blank-destination fallback as DESTINATION.
		addParameter(adjustEvent, "content_id", getContentId(CoreAndroidApplication.get().getSite(), search.getPickUpIataCode(), search.getDropOffIataCode()));
		addParameter(adjustEvent, "tipo_de_destino", ShoppingAdjustHelper.getDomesticOrInternationalValue(search.isDomestic()));
		addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
	}
	
	private void addParameter(AdjustEvent adjustEvent, String name, String value) {
		helper.addParameter(adjustEvent, name, value);
	}

	private void trackEvent(AdjustEvent adjustEvent) {
		helper.trackEvent(adjustEvent);
	}
	
	/**
	 * Joins the site, origin and destination with underscores and puts the origin in place of a
	 * blank destination. For example, site "XX", origin "AAA" and a blank destination give
	 * "XX_AAA_AAA", and destination "BBB" gives "XX_AAA_BBB".
	 */
	private String getContentId(String site, String origin, String destination) {
		StringBuilder contentId = new StringBuilder();
		contentId.append(site);
		if (StringUtils.isNotBlank(origin)) {
			contentId.append("_").append(origin);
		}
		if (StringUtils.isNotBlank(destination)) {
			contentId.append("_").append(destination);
		} else {
			contentId.append("_").append(origin);
		}
		return contentId.toString();
	}
}
