/*
 * Declares the home-screen analytics events: screen shown, offers loaded, product, banner, trip,
 * cross-selling, offer and navigation selections, the config menu, the open-externally dialog and
 * the location-permission choice. HomeAnalyticsSender forwards each one to its trackers, and
 * HomeDefaultAnalyticsTracker gives each an empty body.
 */
package com.ixnerex.home.analytics;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;

public interface HomeAnalyticsTracker extends BaseAnalyticsTracker {
    
    void trackHomeScreen();
    
    void trackOffersLoaded(String category);
    
    void trackProductSelected(String product);
    
    void trackBannersShown();
    
    void trackBannerSelected(int position, String bannerId);
    
    void trackMyTripsObjectShown();
    
    void trackMyTripsObjectSelected();
    
    void trackCrossSellingObjectShown();
    
    void trackCrossSellingObjectSelected();
    
    void trackOfferSelected(String category, String provider, int position);
    
    void trackNavigationItemSelected(String navigationId);

    void trackConfigMenuSelected();
    
    void trackOpenProductExternallyDialogAccepted(String product);
    
    void trackOpenProductExternallyDialogDismissed(String product);
    
    void trackLocationPermisionNotNowEnabled();
    
    void trackLocationPermisionPossibleEnabled();
}
