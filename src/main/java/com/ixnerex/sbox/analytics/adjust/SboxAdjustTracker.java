/*
 * Sends the search-box open event to Adjust and leaves every other search-box event to the no-op
 * base class. trackOpenSearch resolves the product's SboxAdjustEventName, creates an event with
 * the token picked by the app context, attaches the tracking name as the PRODUCT parameter and
 * only then tracks it, so the parameter travels with the event.
 */
package com.ixnerex.sbox.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.analytics.SboxDefaultAnalyticsTracker;

import org.slf4j.Logger;

public class SboxAdjustTracker extends SboxDefaultAnalyticsTracker {

    private static final String PRODUCT_PARAM = "PRODUCT";
    private static final Logger LOGGER = LoggerUtils.getLogger(SboxAdjustTracker.class);

    private AdjustHelper helper;

    public SboxAdjustTracker(final AdjustHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }

    @Override
    public void trackOpenSearch(final ProductType productType) {
        final SboxAdjustEventName eventName = SboxAdjustEventName.findByProduct(productType);
        // Products with no enum entry are logged as a handled exception and no event is sent.
        if (eventName == null) {
            LoggerUtils.logHandledException(LOGGER, new IllegalArgumentException("Cannot track open search event for product " + productType));
            return;
        }
        final AdjustEvent event = helper.createAdjustEvent(eventName.getToken());
        helper.addParameter(event, PRODUCT_PARAM, eventName.getTrackingName());
        helper.trackEvent(event);
    }
}
