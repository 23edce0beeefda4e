/*
 * Gives every HomeAnalyticsTracker method an empty body, so a concrete tracker overrides only the
 * events it reports and the rest do nothing for it. The class stays abstract and defines no
 * isEnabled; the Adjust and Google trackers supply it from their helpers. HomeAdjustTracker
 * overrides just trackHomeScreen, while HomeGoogleAnalyticsTracker overrides every event except
 * trackHomeScreen and trackConfigMenuSelected, so each event reaches at most one of the two.
 */
package com.ixnerex.home.analytics;

public abstract class HomeDefaultAnalyticsTracker implements HomeAnalyticsTracker {

    @Override
    public void trackHomeScreen () {
        // Empty implementation
    }

    @Override
    public void trackOffersLoaded (String category) {
     // Empty implementation
    }

    @Override
    public void trackProductSelected (String product) {
    	// Empty implementation
    }
    
    @Override
    public void trackBannersShown () {
        // Empty implementation
    }
    
    @Override
    public void trackBannerSelected (int position, String bannerId) {
        // Empty implementation
    }
    
    @Override
    public void trackMyTripsObjectShown () {
        // Empty implementation
    }
    
    @Override
    public void trackMyTripsObjectSelected () {
        // Empty implementation
    }
    
    @Override
    public void trackCrossSellingObjectShown () {
        // Empty implementation
    }
    
    @Override
    public void trackCrossSellingObjectSelected () {
        // Empty implementation
    }
    
    @Override
    public void trackOfferSelected (String category, String provider, int position) {
        // Empty implementation
    }
    
    @Override
    public void trackNavigationItemSelected (String navigationId) {
        // Empty implementation
    }

    /**
     * Neither the Adjust nor the Google tracker overrides this, so a config-menu selection
     * produces no event from either.
     */
    @Override
    public void trackConfigMenuSelected () {
        // Empty implementation
    }
    
    @Override
    public void trackOpenProductExternallyDialogAccepted (String product) {
        // Empty implementation
    }
    
    @Override
    public void trackOpenProductExternallyDialogDismissed (String product) {
        // Empty implementation
    }
    
    @Override
    public void trackLocationPermisionNotNowEnabled () {
        // Empty implementation
    }
    
    @Override
    public void trackLocationPermisionPossibleEnabled () {
        // Empty implementation
    }
}
