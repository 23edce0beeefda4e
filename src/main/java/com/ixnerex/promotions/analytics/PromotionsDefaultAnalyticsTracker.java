/*
 * Gives all four promotions events empty bodies, so a concrete tracker overrides only the events
 * it reports. Any event it does not override is silently dropped.
 */
package com.ixnerex.promotions.analytics;

import com.ixnerex.core.domain.ProductType;

public abstract class PromotionsDefaultAnalyticsTracker implements PromotionsAnalyticsTracker {

    @Override
    public void trackLandingPromotionShow(String landingPromotionId) {}

    @Override
    public void trackPromotionsTabShowed(ProductType product) {}

    @Override
    public void trackThanksBannerDisplay(String bannerId) {}

    @Override
    public void trackThanksBannerOpen(String bannerId) {}

}
