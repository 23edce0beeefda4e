/*
 * Sends home analytics events to Google Analytics through an AppModuleAnalyticsHelper, each as an
 * event name from HomeGoogleAnalyticsConstants plus a label. Events with no detail pass a null
 * label, and selections with several values are joined into one label by the two private builders.
 * trackHomeScreen and trackConfigMenuSelected are not overridden, so they keep the inherited empty
 * body.
 */
package com.ixnerex.home.analytics.google;

import static com.ixnerex.home.analytics.google.HomeGoogleAnalyticsConstants.*;

import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.home.analytics.HomeDefaultAnalyticsTracker;

public class HomeGoogleAnalyticsTracker extends HomeDefaultAnalyticsTracker {

    private AppModuleAnalyticsHelper helper;

    public HomeGoogleAnalyticsTracker (AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled () {
        return helper.isEnabled();
    }

    @Override
    public void trackOffersLoaded (String category) {
        helper.sendEvent(OFFERS_LOADED, category);
    }

    @Override
    public void trackProductSelected (String product) {
        helper.sendEvent(SELECT_PRODUCT, product);
    }
    
    @Override
    public void trackBannersShown () {
        // Shown-type events send a null label, since no detail accompanies them.
        helper.sendEvent(SHOW_BANNER, null);
    }
    
    @Override
    public void trackBannerSelected (int position, String bannerId) {
        helper.sendEvent(SELECT_BANNER, getBannerEventLabel(position, bannerId));
    }
    
    @Override
    public void trackMyTripsObjectShown () {
        helper.sendEvent(SHOW_MYTRIPS, null);
    }
    
    @Override
    public void trackMyTripsObjectSelected () {
        helper.sendEvent(SELECT_MYTRIPS, null);
    }
    
    @Override
    public void trackCrossSellingObjectShown () {
        helper.sendEvent(SHOW_XSELLING, null);
    }
    
    @Override
    public void trackCrossSellingObjectSelected () {
        helper.sendEvent(SELECT_XSELLING, null);
    }
    
    @Override
    public void trackOfferSelected (String category, String provider, int position) {
        helper.sendEvent(SELECT_OFFER, getOfferEventLabel(category, provider, position));
    }
    
    @Override
    public void trackNavigationItemSelected (String navigationId) {
        helper.sendEvent(SELECT_NAVIGATION, navigationId);
    }
    
    @Override
    public void trackOpenProductExternallyDialogAccepted (String product) {
        // The label is the product plus a suffix: hotels gives hotels-search here and
        // hotels-nosearch below; a null product yields null-search through string concatenation.
        helper.sendEvent(SELECT_ALERTSCREEN, product + "-search");
    }
    
    @Override
    public void trackOpenProductExternallyDialogDismissed (String product) {
        helper.sendEvent(SELECT_ALERTSCREEN, product + "-nosearch");
    }
    
    @Override
    public void trackLocationPermisionNotNowEnabled () {
        helper.sendEvent(LOCATION_PERMISSION_REJECTED, null);
    }
    
    @Override
    public void trackLocationPermisionPossibleEnabled () {
       helper.sendEvent(LOCATION_PERMISSION_ACCEPTED, null); 
    }
    
    /**
     * Joins position and bannerId with a pipe: position 2 and id b7 give 2|b7. A null bannerId is
     * appended as the text null by StringBuilder.
     */
    private String getBannerEventLabel(int position, String bannerId) {
        StringBuilder sb = new StringBuilder();
        sb.append(position);
        sb.append("|");
        sb.append(bannerId);
        return sb.toString();
    }
    
    /**
     * Builds category|provider_position: hotels, p1 and 3 give hotels|p1_3. A null category or
     * provider appears as the text null.
     */
    private String getOfferEventLabel(String category, String provider, int position) {
        StringBuilder sb = new StringBuilder();
        sb.append(category);
        sb.append("|");
        sb.append(provider);
        sb.append("_");
        sb.append(position);
        
        return sb.toString();
    }
}
