package com.ixnerex.shopping.analytics.adjust;

import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.shopping.analytics.ShoppingDefaultAnalyticsTracker;

/**
 * The Adjust channel of the shopping module. No shopping event has an Adjust token; the events
 * keep the default tracker's behaviour.
 */
public class ShoppingAdjustTracker extends ShoppingDefaultAnalyticsTracker {

    private AdjustHelper helper;

    public ShoppingAdjustTracker(AdjustHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return this.helper.isEnabled();
    }
}
