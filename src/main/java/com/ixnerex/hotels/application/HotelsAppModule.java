/*
 * Provides the single hotels module: an eagerly created instance with a private constructor, one
 * HotelsAppContext, and an analytics sender. The sender is built only by initTrackerSender, so
 * getAnalyticsSender returns null until that method has run. The static service getters create a
 * fresh service object on every call.
 */
package com.ixnerex.hotels.application;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.analytics.HotelAnalyticsSender;
import com.ixnerex.hotels.analytics.adjust.HotelAdjustTracker;
import com.ixnerex.hotels.analytics.google.HotelGoogleAnalyticsTracker;
import com.ixnerex.hotels.analytics.upa.HotelUpaTracker;
import com.ixnerex.hotels.api.MobileHotelsApiService;
import com.ixnerex.hotels.api.MobileHotelsShoppingApiService;
import com.ixnerex.hotels.api.fulfillment.MobileHotelsFulfillmentApiService;

import java.util.Collections;
import java.util.List;

public class HotelsAppModule extends AbstractAppModule {

    /**
     * Created during class initialisation, so get() never returns null and never creates a second
     * instance.
     */
    private static final HotelsAppModule INSTANCE = new HotelsAppModule();

    /**
     * Read-only product lists; calling add or remove on them throws UnsupportedOperationException.
     */
    public static final List<ProductType> PRODUCTS_HOTELS = Collections.unmodifiableList(Lists.newArrayList(ProductType.HOTEL));
    public static final List<ProductType> PRODUCTS_MYDESPEGAR = Collections.unmodifiableList(Lists.newArrayList(ProductType.MY_DESPEGAR));

    private HotelsAppContext hotelsAppContext = new HotelsAppContext();
    
    /**
     * Stays null until initTrackerSender runs. ReSearchHotelBaseDialogFragment.doResearch calls
     * trackReSearch on it, so that method depends on initialisation having happened first.
     */
    private HotelAnalyticsSender hotelAnalyticsSender;

    public static HotelsAppModule get() {
        return INSTANCE;
    }

    private HotelsAppModule() {

    }

    @Override
    public String getName() {
        return "hotels";
    }
    
    @Override
    public void initTrackerSender() {
        // Wraps the Google Analytics, UPA and Adjust helpers from CoreAndroidApplication into one
        // sender; calling this again replaces the previous sender.
        hotelAnalyticsSender = new HotelAnalyticsSender( 
                new HotelGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)), 
                new HotelUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
                new HotelAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()));
    }

    public HotelsAppContext getHotelsAppContext() {
        return this.hotelsAppContext;
    }

    /**
     * Returns a new instance on each call; nothing is cached or shared between callers.
     */
    public static MobileHotelsShoppingApiService getHotelsApiService() {
        return new MobileHotelsShoppingApiService();
    }
    
    public static MobileHotelsApiService getMobileHotelsApiService() {
        return new MobileHotelsApiService();
    }

    public static MobileHotelsFulfillmentApiService getMobileHotelsFulfillmentApiService() {
        return new MobileHotelsFulfillmentApiService();
    }

    @Override
    public HotelAnalyticsSender getAnalyticsSender() {
        return hotelAnalyticsSender;
    }
}
