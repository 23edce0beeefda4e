package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.AnalyticsTracker;

/**
 * Events that the core's own views report (password visibility toggle, Google +1, Skype call).
 */
public interface CoreAnalyticsTracker extends AnalyticsTracker {

    void trackShowHidePassword(Boolean showPassword);

    void trackGooglePlusOne(Boolean plusOne);

    void trackSkypeStart(String username);
}
