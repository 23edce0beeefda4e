package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.DefaultAnalyticsTracker;

/**
 * Base of the core trackers: each core event is ignored unless the tracker overrides it.
 */
public abstract class CoreDefaultAnalyticsTracker extends DefaultAnalyticsTracker implements CoreAnalyticsTracker {

    @Override
    public void trackShowHidePassword(Boolean showPassword) {
    }

    @Override
    public void trackGooglePlusOne(Boolean plusOne) {
    }

    @Override
    public void trackSkypeStart(String username) {
    }
}
