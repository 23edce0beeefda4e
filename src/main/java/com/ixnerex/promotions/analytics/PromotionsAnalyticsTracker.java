/*
 * Contract for the four promotions events; the sender and every concrete promotions tracker
 * implement it on top of the base tracker contract.
 */
package com.ixnerex.promotions.analytics;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.core.domain.ProductType;

public interface PromotionsAnalyticsTracker extends BaseAnalyticsTracker {

    void trackLandingPromotionShow(String landingPromotionId);

    void trackPromotionsTabShowed(ProductType product);

    void trackThanksBannerDisplay(String bannerId);

    void trackThanksBannerOpen(String bannerId);

}
