/*
 * Holds the single travel kit app module, reached through get(), which keeps one analytics sender
 * and one app context for the module's lifetime. The analytics sender stays null until
 * initTrackerSender runs, so getAnalyticsSender must be called after it. The factory methods for
 * the cross mobile API service and the resource locator return a new object on every call.
 */
package com.ixnerex.travelkit.application;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.analytics.TravelKitAnalyticsSender;
import com.ixnerex.travelkit.analytics.google.TravelKitGoogleAnalyticsTracker;
import com.ixnerex.travelkit.api.cross.TravelKitCrossMobileApiService;

public class TravelKitAppModule extends AbstractAppModule {

    private static final TravelKitAppModule INSTANCE = new TravelKitAppModule();

    private TravelKitAnalyticsSender travelKitAnalyticsSender;

    private TravelKitAppContext travelKitAppContext = new TravelKitAppContext();

    public static TravelKitAppModule get() {
        return INSTANCE;
    }

    private TravelKitAppModule() {
        super();
    }

    /**
     * Static and unshared: every call builds a separate service instance.
     */
    public static TravelKitCrossMobileApiService getTravelKitMobileApiService() {
        return new TravelKitCrossMobileApiService();
    }

    @Override
    public String getName() {
        return "travelkit";
    }

    @Override
    public void initTrackerSender() {
        travelKitAnalyticsSender = new TravelKitAnalyticsSender(new TravelKitGoogleAnalyticsTracker(
                CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)));
    }

    @Override
    public TravelKitAnalyticsSender getAnalyticsSender() {
        return travelKitAnalyticsSender;
    }

    public TravelKitResouceLocator createResourceLocator() {
        return new TravelKitResouceLocator();
    }

    public TravelKitAppContext getTravelKitAppContext() {
        return travelKitAppContext;
    }

}
