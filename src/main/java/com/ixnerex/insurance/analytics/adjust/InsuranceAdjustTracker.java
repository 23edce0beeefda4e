/*
 * Turns insurance analytics events into Adjust SDK events. Each overridden method builds an
 * AdjustEvent through the injected AdjustHelper, using a token from InsuranceAdjustEventName. It
 * then attaches key/value parameters, mostly taken from the InsuranceSearch, and submits the event
 * through the same helper. The helper also answers isEnabled. Events not overridden here fall
 * through to the empty defaults, so only search, conditions view, checkout view and confirmation
 * are reported.
 */
package com.ixnerex.insurance.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.analytics.adjust.AdjustParameter;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.insurance.analytics.InsuranceDefaultAnalyticsTracker;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;
import com.ixnerex.insurance.domain.booking.PriceInfo;
import com.ixnerex.shopping.analytics.adjust.ShoppingAdjustHelper;

public class InsuranceAdjustTracker extends InsuranceDefaultAnalyticsTracker {

    private static final String PRODUCT_VALUE = "Insurance";
    private AdjustHelper helper;

    /**
     * Each constant carries two event tokens, one per app brand. getToken chooses between them on
     * every call, so the choice follows the current application context rather than a cached
     * value.
     */
    public enum InsuranceAdjustEventName {
        EVENT_LISTING_VIEW_INSURANCE("wuck7n", "ddcmwe"),
        EVENT_CONFIRMATION_INSURANCE("2cd2f3", "t73yr6"),
        EVENT_PRODUCT_VIEW_INSURANCE("unygwa", "bognjt"),
        EVENT_VIEWCART_INSURANCE("gvgk55", "s416u3"),
        EVENT_SEARCH_INSURANCE("y74y92", "3sik7c");

        private String despegarEventToken;
        private String decolarEventToken;

        private InsuranceAdjustEventName(String despegarEventToken, String decolarEventToken) {
            this.despegarEventToken = despegarEventToken;
            this.decolarEventToken = decolarEventToken;
        }

        /**
         * The second constructor argument is returned only when the application context reports
         * the alternate brand; otherwise the first is returned.
         */
        public String getToken() {
            if (CoreAndroidApplication.get().getAppContext().isDecolar())
                return decolarEventToken;
            return despegarEventToken;
        }
    }

    /**
     * The helper must be non-null, since every method, including isEnabled, dereferences it.
     */
    public InsuranceAdjustTracker(AdjustHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }

    @Override
    public void trackSearch(InsuranceSearch insuranceSearch) {
        // One search produces two events, a search event and a listing-view event, and both carry
        // the search parameters.
        AdjustEvent adjustEvent = helper.createAdjustEvent(InsuranceAdjustEventName.EVENT_SEARCH_INSURANCE.getToken());
        addInsuranceSearchParameters(adjustEvent, insuranceSearch);
        addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
        trackEvent(adjustEvent);

        adjustEvent = helper.createAdjustEvent(InsuranceAdjustEventName.EVENT_LISTING_VIEW_INSURANCE.getToken());
        addInsuranceSearchParameters(adjustEvent, insuranceSearch);
        // Only the listing-view event gets fb_destination, which holds the same destination id
        // already sent as DESTINATION.
        addParameter(adjustEvent, "fb_destination", insuranceSearch.getDestinationId());

        trackEvent(adjustEvent);

    }

    @Override
    public void trackThanks(String cro, InsuranceSearch insuranceSearch, InsuranceBookingPriceCalculator priceInfo, NormalizedPayment creditCardInfo,
            ITraveller principalPassenger) {
        AdjustEvent adjustEvent = helper.createAdjustEvent(InsuranceAdjustEventName.EVENT_CONFIRMATION_INSURANCE.getToken());
        addInsuranceSearchParameters(adjustEvent, insuranceSearch);
        // The confirmation value is the USD total with a fixed USD currency. The checkout event
        // instead reports the price info's total in the price info's own currency.
        ShoppingAdjustHelper.addNumberParameter(helper, adjustEvent, "value", priceInfo.getTotalPriceUSD());
        addParameter(adjustEvent, "currency", "USD");
        addParameter(adjustEvent, "CRO", cro);
        // Card type and card code are added only when both the payment and its card info are
        // present; if either is missing, the two parameters are simply left out.
        if (creditCardInfo != null && creditCardInfo.getCardInfo() != null) {
            addParameter(adjustEvent, "medio_de_pago", creditCardInfo.getCardInfo().getCardType());
            addParameter(adjustEvent, "tarjeta_de_credito", creditCardInfo.getCardInfo().getCardCode());
        }
        // The passenger name is built by AdjustParameter and sent only when a principal passenger
        // is given.
        if (principalPassenger != null) {
            addParameter(adjustEvent,
                    "nombre",
                    AdjustParameter.buildPrincipalPassengerName(principalPassenger));
        }
        trackEvent(adjustEvent);
    }

    @Override
    public void trackSeeConditions() {
        AdjustEvent adjustEvent = helper.createAdjustEvent(InsuranceAdjustEventName.EVENT_PRODUCT_VIEW_INSURANCE.getToken());
        trackEvent(adjustEvent);
    }

    @Override
    public void trackInsuranceCheckout(InsuranceSearch insuranceSearch, PriceInfo priceInfo) {
        AdjustEvent adjustEvent = helper.createAdjustEvent(InsuranceAdjustEventName.EVENT_VIEWCART_INSURANCE.getToken());
        // Without price info the view-cart event is still sent, just without value and currency.
        if (priceInfo != null) {
            ShoppingAdjustHelper.addNumberParameter(helper, adjustEvent, "value", priceInfo.getTotal());
            addParameter(adjustEvent, "currency", priceInfo.getCurrency().getCode());
        }
        addInsuranceSearchParameters(adjustEvent, insuranceSearch);
        trackEvent(adjustEvent);
    }

    /**
     * insuranceSearch must be non-null because every parameter here reads from it. Search,
     * checkout and confirmation events all use this method.
     */
    private void addInsuranceSearchParameters(AdjustEvent adjustEvent, InsuranceSearch insuranceSearch) {
        addParameter(adjustEvent, "START_DATE", helper.formatAdJustRetargetingDate(insuranceSearch.getFrom()));
        addParameter(adjustEvent, "END_DATE", helper.formatAdJustRetargetingDate(insuranceSearch.getTo()));
        addParameter(adjustEvent, "DESTINATION", insuranceSearch.getDestinationId());
        addParameter(adjustEvent,
                "content_id",
                getContentId(CoreAndroidApplication.get().getSite(), insuranceSearch.getDestinationCode()));
        addParameter(adjustEvent, "pasajeros", String.valueOf(insuranceSearch.getDistribution()));
        addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
    }

    private void addParameter(AdjustEvent adjustEvent, String key, String value) {
        helper.addParameter(adjustEvent, key, value);
    }

    private void trackEvent(AdjustEvent adjustEvent) {
        helper.trackEvent(adjustEvent);
    }

    /**
     * Joins site and destination code with an underscore; for example, site "AR" and code "MIA"
     * give "AR_MIA". A null part appears as the text "null".
     */
    private String getContentId(String site, String destinationCode) {
        StringBuilder contentIdBuilder = new StringBuilder();
        contentIdBuilder.append(site);
        contentIdBuilder.append("_");
        contentIdBuilder.append(destinationCode);
        return contentIdBuilder.toString();
    }
}
