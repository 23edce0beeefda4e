package com.ixnerex.shopping.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.shopping.analytics.ShoppingDefaultAnalyticsTracker;

/**
 * The UPA channel of the shopping module. No shopping event is sent through UPA; the events keep
 * the default tracker's behaviour.
 */
public class ShoppingUpaTracker extends ShoppingDefaultAnalyticsTracker {

    private UpaHelper helper;

    public ShoppingUpaTracker(UpaHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return this.helper.isEnabled();
    }
}
