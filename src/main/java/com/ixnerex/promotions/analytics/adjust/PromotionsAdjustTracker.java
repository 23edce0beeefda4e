/*
 * Reports landing-promotion views and promotions-tab views to Adjust through the injected
 * AdjustHelper, which builds, fills and sends each event. The thanks-banner events keep the
 * inherited empty bodies. The private enum maps each event to a pair of tokens and chooses one on
 * every call, depending on whether the app context reports isDecolar.
 */
package com.ixnerex.promotions.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.analytics.PromotionsDefaultAnalyticsTracker;

import org.slf4j.Logger;

public class PromotionsAdjustTracker extends PromotionsDefaultAnalyticsTracker {

    /**
     * Parameter key under which the landing promotion id is attached to the event.
     */
    private static final String PROMOTION_ID = "PROMO";
    private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsAdjustTracker.class);
    private AdjustHelper helper;

    public PromotionsAdjustTracker(AdjustHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        // Enabled state comes entirely from the helper, so this tracker is on or off together with
        // anything else sharing that helper.
        return helper.isEnabled();
    }

    @Override
    public void trackLandingPromotionShow(String promotionId) {
        AdjustEvent event = helper.createAdjustEvent(PromotionsAdjustEventName.EVENT_VIEW_PROMOTION_LANDING.getToken());
        addParameter(event, PROMOTION_ID, promotionId);
        trackEvent(event);
    }

    @Override
    public void trackPromotionsTabShowed(ProductType product) {
        // Only FLIGHT and HOTEL map to an event. Any other product, including null, is logged as a
        // handled exception and nothing is sent.
        PromotionsAdjustEventName eventName = PromotionsAdjustEventName.getEventForProduct(product);
        if (eventName == null) {
            LoggerUtils.logHandledException(LOGGER,
                    new IllegalArgumentException("Cannot track event for productType " + product));
        } else {
            AdjustEvent event = helper.createAdjustEvent(eventName.getToken());
            trackEvent(event);
        }
    }

    private void addParameter(AdjustEvent event, String key, String value) {
        helper.addParameter(event, key, value);

    }

    private void trackEvent(AdjustEvent event) {
        helper.trackEvent(event);
    }

    /**
     * Each constant holds one token per brand; getToken picks between them at call time.
     */
    private enum PromotionsAdjustEventName {

        EVENT_VIEW_PROMOTION_LANDING("1ewh6o", "dm3hjp"),
        EVENT_PROMOTION_HT("5c5i9v", "kj109r"),
        EVENT_PROMOTION_VU("7ch9z8", "9tsszw");

        private String despegarEventToken;
        private String decolarEventToken;

        PromotionsAdjustEventName(String despegarEventToken, String decolarEventToken) {
            this.despegarEventToken = despegarEventToken;
            this.decolarEventToken = decolarEventToken;
        }

        /**
         * Calling equals on the constant makes a null product yield null instead of throwing. For
         * example, FLIGHT gives EVENT_PROMOTION_VU, HOTEL gives EVENT_PROMOTION_HT, and anything
         * else gives null.
         */
        public static PromotionsAdjustEventName getEventForProduct(ProductType productType) {
            return ProductType.FLIGHT.equals(productType) ? EVENT_PROMOTION_VU :
                    ProductType.HOTEL.equals(productType) ? EVENT_PROMOTION_HT : null;
        }

        /**
         * The token is not cached, so it always follows the current app context.
         */
        public String getToken(){
            return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
        }

    }

}
