/*
 * Turns hotel search, detail, checkout and booking-confirmation callbacks into Adjust events. Each
 * tracked method creates an event for a token from HotelAdjustEventName, fills it with parameters
 * through AdjustHelper and hands it to the helper to send. Shared search parameters (dates,
 * destination, domestic or international, traveller count, product) come from
 * addHotelCommonParameters, and hotel content ids are built by HotelAdjustUtils. Events not
 * overridden here fall through to the empty bodies of HotelDefaultAnalyticsTracker, and the
 * injected helper is the only instance state.
 */
package com.ixnerex.hotels.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.analytics.HotelDefaultAnalyticsTracker;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.analytics.adjust.ShoppingAdjustHelper;
import com.ixnerex.shopping.domain.wishlist.HotelWishlistProduct;

import java.util.List;

public class HotelAdjustTracker extends HotelDefaultAnalyticsTracker {

    /**
     * Each constant carries two event tokens, one per app variant; the token is chosen each time
     * it is requested rather than fixed when the constant is built.
     */
    public enum HotelAdjustEventName {
        EVENT_CONFIRMATION_HOTELS("rmps6o", "pnuq03"),
        EVENT_LISTING_VIEW_HOTEL("3g9c7g", "4mykwx"),
        EVENT_PRODUCT_VIEW_HOTELS("lffd8p", "u2t962"),
        EVENT_SEARCH_HOTEL("ug81ev", "y42nmd"),
        EVENT_VIEWCART_HOTELS("3bwgo7", "82w5o0");
        
        private String despegarEventToken;
        private String decolarEventToken;
        
        HotelAdjustEventName(String despegarEventToken, String decolarEventToken) {
            this.despegarEventToken = despegarEventToken;
            this.decolarEventToken = decolarEventToken;
        }
        
        /**
         * Reads the application context on every call and returns the second token when
         * isDecolar() is true, otherwise the first. CoreAndroidApplication must therefore be set
         * up before any event is tracked.
         */
        public String getToken() {
            return CoreAndroidApplication.get().getAppContext().isDecolar()
                    ? decolarEventToken
                    : despegarEventToken;
        }
    }
	

    private static final String PRODUCT_VALUE = "Hotel";
    private static final String PRODUCT_HOTEL_ARRAY_VALUE = "['product', 'hotel']";
    private AdjustHelper helper;
	
	public HotelAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public Boolean isEnabled() {
		// Delegates entirely to the helper, so whether this tracker is enabled is decided there.
		return helper.isEnabled();
	}

	@Override
	public void trackHotelResults(HotelSearch hotelSearch, Integer hotelCount, List<HotelAvailabilityFapi> hotelAvailabilityByCities, SearchType searchType) {
	    // The search event carries only the common parameters and no content_id, because the
	    // two-argument overload passes null.
	    AdjustEvent searchEvent = helper.createAdjustEvent(HotelAdjustEventName.EVENT_SEARCH_HOTEL.getToken());
	    addHotelCommonParameters(searchEvent, hotelSearch);
	    trackEvent(searchEvent);
	    
        // Dispara evento EVENT_LISTING_VIEW_HOTEL xq ya tenemos resultados obtenidos
        int totalIdsToShow = 3;
        // For example, if the trimmed list holds hotels with ids 101 and 202, content_id becomes
        // ["101","202"]. These ids carry no site prefix, unlike the ids used for checkout and
        // confirmation.
        String contentIdsFormatted = HotelAdjustUtils.getHotelContentIdsAsFormattedStringWithoutSite(hotelAvailabilityByCities,
                totalIdsToShow);

        AdjustEvent resultEvent = helper.createAdjustEvent(HotelAdjustEventName.EVENT_LISTING_VIEW_HOTEL.getToken());
        addHotelCommonParameters(resultEvent, hotelSearch, contentIdsFormatted);
        trackEvent(resultEvent);
	}

	@Override
	public void trackHotelDetails(HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability) {
		// hotelAvailability and its getHotel() are dereferenced here, so neither may be null; the
		// id is taken from the nested hotel.
		trackHotelDetails(hotelSearch, hotelAvailability.getHotel().getId());
	}
	
	@Override
	public void trackHotelDetails(HotelSearch hotelSearch, HotelSummary hotelSummary) {
	    trackHotelDetails(hotelSearch, hotelSummary.getHotelId());
	}
	
	private void trackHotelDetails(HotelSearch hotelSearch, String hotelId) {
        AdjustEvent event = helper.createAdjustEvent(HotelAdjustEventName.EVENT_PRODUCT_VIEW_HOTELS.getToken());
        // The hotel id is added twice, under the wishlist HOTEL_ID key and as content_id, both
        // times raw, with no site prefix or quotes.
        addParameter(event, HotelWishlistProduct.HOTEL_ID, hotelId);
        addHotelCommonParameters(event, hotelSearch, hotelId);
        trackEvent(event);
	}
	
	@Override
	public void trackHotelCheckout(HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability, PriceInfo totalPrice, NormalizedPayment selectedHotelNormalizedPayment) {
        String checkin = helper.formatAdJustRetargetingDate(hotelSearch.getCheckin());
        String checkout = helper.formatAdJustRetargetingDate(hotelSearch.getCheckout());
        // The content id for the cart parameters is site-prefixed (site S and hotel 123 give
        // S_123), while the common content_id below stays the raw id.
        String contentId = HotelAdjustUtils.getHotelContentId(CoreAndroidApplication.get().getSite(), hotelAvailability);
        List<String> productIds = Lists.newArrayList(contentId);
        AdjustEvent event = helper.createAdjustEvent(HotelAdjustEventName.EVENT_VIEWCART_HOTELS.getToken());
        // value is totalPrice.getTotal() in that PriceInfo's own currency, which is why the
        // currency code is read from the same object.
        ShoppingAdjustHelper.addNumberParameter(helper, event, "value", totalPrice.getTotal());
        addParameter(event, "currency", totalPrice.getCurrency().getCode());
        addHotelCommonParameters(event, hotelSearch, hotelAvailability.getHotel().getId());
        addParameter(event, "estrellas", String.valueOf(hotelAvailability.getHotel().getStars()));
        // Adds the cart retargeting parameters with the formatted dates and the single
        // site-prefixed product id.
        helper.addCriteoCartParameter(event, checkin, checkout, productIds);
        trackEvent(event);
	}

    @Override
    public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability,
            HotelBookingResponse booking, String principalPassengerName, PriceInfo totalPrice, NormalizedPayment selectedHotelNormalizedPayment, IDiscount discount) {
        String checkin = helper.formatAdJustRetargetingDate(hotelSearch.getCheckin());
        String checkout = helper.formatAdJustRetargetingDate(hotelSearch.getCheckout());
        String contentId = HotelAdjustUtils.getHotelContentId(CoreAndroidApplication.get().getSite(), hotelAvailability);
        List<String> productIds = Lists.newArrayList(contentId);
        AdjustEvent event = helper.createAdjustEvent(HotelAdjustEventName.EVENT_CONFIRMATION_HOTELS.getToken());
        addParameter(event, "CRO", booking.getCheckoutId());

        // The calculator is built from the configuration, payment, price, selected currency and
        // search, and the discount is set on it before getTotalPriceWithTaxesUSD is read. Unlike
        // checkout, currency is then sent as the fixed string USD rather than the booking
        // currency.
        HotelBookingPriceCalculator priceCalculator = new HotelBookingPriceCalculator(currentConfiguration, selectedHotelNormalizedPayment, totalPrice, hotelAvailability.getSelectedCurrency(), hotelSearch);
        priceCalculator.setDiscount(discount);
        ShoppingAdjustHelper.addNumberParameter(helper, event, "value", priceCalculator.getTotalPriceWithTaxesUSD());
        addParameter(event, "currency", "USD");

        addHotelCommonParameters(event, hotelSearch, hotelAvailability.getHotel().getId());
        addParameter(event, "estrellas", String.valueOf(hotelAvailability.getHotel().getStars()));
        // A null payment leaves out both payment parameters. A payment without card info still
        // sends medio_de_pago, uppercased; for example, a type of card becomes CARD.
        if (selectedHotelNormalizedPayment != null) {
            addParameter(event, "medio_de_pago", selectedHotelNormalizedPayment.getPaymentType().toUpperCase());
            if (selectedHotelNormalizedPayment.getCardInfo() != null) {
                addParameter(event, "tarjeta_de_credito", selectedHotelNormalizedPayment.getCardInfo().getCardCode());
            }
        }
        helper.addParameter(event, "nombre", principalPassengerName);
        // booking.getCheckoutId() is used twice: as the CRO parameter and as the transaction id
        // for the confirmation retargeting parameters.
        helper.addCriteoTransactionConfirmedParameters(event, checkin, checkout, productIds, booking.getCheckoutId());
        trackEvent(event);
    }

	private void addHotelCommonParameters(AdjustEvent event, HotelSearch search) {
	    // Passes a null content id, which the blank check below skips, so content_id is omitted.
	    addHotelCommonParameters(event, search, null);
	}
	
	private void addHotelCommonParameters(AdjustEvent event, HotelSearch search, String contentIdFormatted) {
	    String checkin = helper.formatAdJustRetargetingDate(search.getCheckin());
	    String checkout = helper.formatAdJustRetargetingDate(search.getCheckout());
	    addParameter(event, "fb_content_type", PRODUCT_HOTEL_ARRAY_VALUE);
	    // Blank or null ids are skipped, so the search event has no content_id while the listing,
	    // detail, cart and confirmation events carry one.
	    if (StringUtils.isNotBlank(contentIdFormatted)) {
	        addParameter(event, "content_id", contentIdFormatted);
	    }
	    addParameter(event, "START_DATE", checkin);
	    addParameter(event, "END_DATE", checkout);
	    // Without a destination city, DESTINATION is simply left out while all other common
	    // parameters are still sent.
	    if (search.getDestinationCity() != null) {
	    	addParameter(event, "DESTINATION", search.getDestinationCity().getCode());
	    }
	    // Domestic versus international is judged against the current configuration read from the
	    // application at call time, not against a configuration passed in.
	    addParameter(event, "tipo_de_destino", ShoppingAdjustHelper.getDomesticOrInternationalValue(search.isDomestic(CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration())));
	    addParameter(event, "pasajeros", String.valueOf(search.getTravellersCount()));
	    addParameter(event, "PRODUCT", PRODUCT_VALUE);
    }

    private void addParameter(AdjustEvent event, String key, String value) {
        helper.addParameter(event, key, value);
    }
	
	private void trackEvent(AdjustEvent event) {
	    helper.trackEvent(event);
	}

}
