/*
 * Forwards each home-screen analytics call to the HomeAnalyticsTracker instances given at
 * construction. Every method wraps the same call in an anonymous TrackerRunnable and passes it to
 * ExecutorUtils.execute, so none of these methods calls a tracker directly. The sender itself
 * implements HomeAnalyticsTracker, so callers hold one tracker reference however many trackers sit
 * behind it. Arguments are captured when the method is called, and those captured values are what
 * every track call receives.
 */
package com.ixnerex.home.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;

public class HomeAnalyticsSender extends BaseAnalyticsSender<HomeAnalyticsTracker> implements HomeAnalyticsTracker {

    /**
     * Trackers go to BaseAnalyticsSender as a varargs array, so one call can pass the Google and
     * Adjust trackers together, or pass none and get an empty array.
     */
    public HomeAnalyticsSender (HomeAnalyticsTracker... trackers) {
        super(trackers);
    }

    @Override
    public void trackHomeScreen () {
        // Every method below follows this shape: an anonymous TrackerRunnable whose track forwards
        // the identical call to the tracker it receives, handed to ExecutorUtils.execute. To add
        // an event, declare it in HomeAnalyticsTracker, give it an empty body in
        // HomeDefaultAnalyticsTracker, and forward it here the same way.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackHomeScreen();
            }
        });
    }

    @Override
    public void trackOffersLoaded (final String category) {
        // category must be final because the anonymous class captures it; the value captured here
        // is what the tracker receives, not any later value.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackOffersLoaded(category);
            }
        });
    }

    @Override
    public void trackProductSelected (final String product) {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackProductSelected(product);
            }
        });
    }
    
    @Override
    public void trackBannersShown () {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackBannersShown();
            }
        });
    }
    
    @Override
    public void trackBannerSelected (final int position, final String bannerId) {
        // Both arguments are captured unchanged; turning them into a label, such as 2|b7 for
        // position 2 and id b7, is left to each tracker.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackBannerSelected(position, bannerId);
            }
        });
    }
    
    @Override
    public void trackMyTripsObjectShown () {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackMyTripsObjectShown();
            }
        });
    }

    @Override
    public void trackMyTripsObjectSelected () {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackMyTripsObjectSelected();
            }
        });
    }
    
    @Override
    public void trackCrossSellingObjectShown () {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackCrossSellingObjectShown();
            }
        });
    }
    
    @Override
    public void trackCrossSellingObjectSelected () {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackCrossSellingObjectSelected();
            }
        });
    }
    
    @Override
    public void trackOfferSelected (final String category, final String provider, final int position) {
        // The three offer arguments pass through untouched; the Google tracker is the one that
        // joins them into a single label.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackOfferSelected(category, provider, position);
            }
        });
    }
    
    @Override
    public void trackNavigationItemSelected (final String navigationId) {
        // navigationId is forwarded as given, with no null check, so a null reaches the trackers
        // as null.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackNavigationItemSelected(navigationId);
            }
        });
    }
    
    
    @Override
    public void trackConfigMenuSelected () {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackConfigMenuSelected();
            }
        });
    }

    @Override
    public void trackLocationPermisionNotNowEnabled () {
        // The Permision spelling matches the interface method; renaming only one side makes the
        // @Override fail to compile.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackLocationPermisionNotNowEnabled();
            }
        });
    }
    
    @Override
    public void trackLocationPermisionPossibleEnabled () {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackLocationPermisionPossibleEnabled();
            }
        });
    }
    
    @Override
    public void trackOpenProductExternallyDialogAccepted (final String product) {
        // Accepted and dismissed calls carry the same product string; trackers tell the two
        // outcomes apart only by which method is invoked.
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackOpenProductExternallyDialogAccepted(product);
            }
        });
    }
    
    @Override
    public void trackOpenProductExternallyDialogDismissed (final String product) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track (HomeAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackOpenProductExternallyDialogDismissed(product);
            }
        });
    }
    
}
