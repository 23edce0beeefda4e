/*
 * Sends hotel analytics to the UPA helper. The helper alone decides whether tracking is on, and
 * the hotel home screen is logged as a "home" flow event under the hotels product.
 */
package com.ixnerex.hotels.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.analytics.HotelDefaultAnalyticsTracker;

public class HotelUpaTracker extends HotelDefaultAnalyticsTracker  {
  
    private static final String PRODUCT_HOTELS = "hotels";

    private UpaHelper helper;
    
    public HotelUpaTracker(UpaHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }
    
    @Override
    public void trackHotelHome(CurrentConfiguration currentConfiguration) {
        // The configuration argument is not used, so every home event carries the same two fixed
        // strings.
        helper.trackFlowEvent("home", PRODUCT_HOTELS);
    }
}
