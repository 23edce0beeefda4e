/*
 * Sends the two thanks-banner events to the injected Google analytics helper as "thanksBanner"
 * events with action "display" or "open" and the banner id as the third argument. The other
 * promotions events keep the inherited empty bodies.
 */
package com.ixnerex.promotions.analytics.google;

import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.promotions.analytics.PromotionsDefaultAnalyticsTracker;

public class PromotionsGoogleAnalyticsTracker extends PromotionsDefaultAnalyticsTracker {

    private AppModuleAnalyticsHelper helper;

    public PromotionsGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }

    @Override
    public void trackThanksBannerDisplay(String bannerId) {
        helper.sendEvent("thanksBanner","display",bannerId);
    }

    @Override
    public void trackThanksBannerOpen(String bannerId) {
        helper.sendEvent("thanksBanner","open",bannerId);
    }
}
