/*
 * Holds the event names HomeGoogleAnalyticsTracker passes to sendEvent, one per reported event.
 * The class is package-private with a private constructor, so only this package reads the names
 * and nothing creates an instance.
 */
package com.ixnerex.home.analytics.google;

class HomeGoogleAnalyticsConstants {
    
    static final String SHOW_BANNER = "showBannersMkt";
    
    static final String SELECT_BANNER = "select-banner";
    
    static final String OFFERS_LOADED = "showHome";
    
    static final String SELECT_PRODUCT = "select-product";
    
    static final String SHOW_MYTRIPS = "showObjectMisViajes";
    
    static final String SELECT_MYTRIPS = "select-ObjectMisViajes";
    
    static final String SHOW_XSELLING = "showObjectDxsCounter";
    
    static final String SELECT_XSELLING = "select-ObjectDxsCounter";
    
    static final String SELECT_OFFER = "select-offers";
    
    static final String SELECT_NAVIGATION = "select-tab";
    
    /**
     * Shared by the accepted and dismissed dialog events; the tracker tells them apart by a
     * -search or -nosearch label suffix.
     */
    static final String SELECT_ALERTSCREEN = "select-alertscreen";
    
    static final String LOCATION_PERMISSION_REJECTED = "locationPermisionNotNowEnabled";
    
    static final String LOCATION_PERMISSION_ACCEPTED = "locationPermisionPossibleEnabled";

    private HomeGoogleAnalyticsConstants () {

    }

}
