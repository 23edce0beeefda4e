/*
 * Single app-module instance for tickets and tours that owns its settings context and analytics
 * sender and hands out fresh API service objects. The sender stays null until initTrackerSender
 * builds it from Google Analytics, UPA and Adjust trackers supplied by CoreAndroidApplication.
 * Booking and other services reach their server settings through
 * get().getTicketsToursAppContext().
 */
package com.ixnerex.ticketstours.application;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.ticketstours.analytics.TicketstoursAnalyticsSender;
import com.ixnerex.ticketstours.analytics.adjust.TicketstoursAdjustTracker;
import com.ixnerex.ticketstours.analytics.google.TicketstoursGoogleAnalyticsTracker;
import com.ixnerex.ticketstours.analytics.upa.TicketstoursUpaTracker;
import com.ixnerex.ticketstours.api.MobileDestinationServiceApiService;
import com.ixnerex.ticketstours.api.booking.MobileDestinationServiceBookingApiService;

import java.util.Collections;
import java.util.List;

public class TicketsToursAppModule extends AbstractAppModule {
    /**
     * Created eagerly when the class loads; with the private constructor, get() is the only way to
     * reach a module.
     */
    private static final TicketsToursAppModule INSTANCE = new TicketsToursAppModule();

    /**
     * Unmodifiable list, so adding to it throws UnsupportedOperationException; it holds only
     * DESTINATION_SERVICE.
     */
    public static final List<ProductType> PRODUCTS_TICKETS_TOURS = Collections.unmodifiableList(Lists.newArrayList(ProductType.DESTINATION_SERVICE));

    private TicketstoursAnalyticsSender ticketstoursAnalyticsSender;

    /**
     * One context per module, and so one for the app, shared by every caller of
     * getTicketsToursAppContext.
     */
    private TicketsToursAppContext ticketsToursAppContext = new TicketsToursAppContext();

    public static TicketsToursAppModule get() {
        return INSTANCE;
    }

    private TicketsToursAppModule() {
        super();
    }
    
    public TicketsToursAppContext getTicketsToursAppContext(){
        return ticketsToursAppContext;
    }

    @Override
    public void initTrackerSender() {
        //@formatter:off
         this.ticketstoursAnalyticsSender = new TicketstoursAnalyticsSender( new TicketstoursGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
                                                                             new TicketstoursUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
                                                                             new TicketstoursAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()));
        //@formatter:on
    }

    /**
     * Returns null if called before initTrackerSender.
     */
    @Override
    public TicketstoursAnalyticsSender getAnalyticsSender() {
        return ticketstoursAnalyticsSender;
    }

    /**
     * Both factories build a new service on each call, so callers share no per-request state such
     * as headers or bodies.
     */
    public static MobileDestinationServiceApiService getMobileDestinationServiceApiService() {
        return new MobileDestinationServiceApiService();
    }

    public static MobileDestinationServiceBookingApiService getMobileDestinationServiceBookingApiService() {
        return new MobileDestinationServiceBookingApiService();
    }

    @Override
    public String getName() {
        return "ticketstours";
    }

}
