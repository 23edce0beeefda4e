/*
 * Fans promotions analytics events out to the trackers given at construction, without blocking the
 * caller. Each tracking method wraps its event in an anonymous TrackerRunnable and hands it to
 * ExecutorUtils.execute, and the runnable's track callback repeats the same call on a tracker it
 * receives. Because the sender implements PromotionsAnalyticsTracker itself, callers use it
 * exactly like a single tracker.
 */
package com.ixnerex.promotions.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.domain.ProductType;

public class PromotionsAnalyticsSender extends BaseAnalyticsSender<PromotionsAnalyticsTracker> implements PromotionsAnalyticsTracker {

    /**
     * The varargs trackers go straight to the base sender, which owns them.
     */
    public PromotionsAnalyticsSender(PromotionsAnalyticsTracker... trackers) {
        super(trackers);
    }

    @Override
    public void trackLandingPromotionShow(String landingPromotionId) {
        // The event argument is captured by the anonymous runnable, so the value passed here is
        // the one reported whenever the runnable later runs.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PromotionsAnalyticsTracker tracker) {
                tracker.trackLandingPromotionShow(landingPromotionId);
            }
        });
    }

    @Override
    public void trackPromotionsTabShowed(ProductType product) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PromotionsAnalyticsTracker tracker) {
                tracker.trackPromotionsTabShowed(product);
            }
        });
    }

    @Override
    public void trackThanksBannerDisplay(String bannerId) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PromotionsAnalyticsTracker tracker) {
                tracker.trackThanksBannerDisplay(bannerId);
            }
        });
    }

    @Override
    public void trackThanksBannerOpen(String bannerId) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(PromotionsAnalyticsTracker tracker) {
                tracker.trackThanksBannerOpen(bannerId);
            }
        });
    }

}
