/*
 * Serves hotel-module settings from the app's default shared preferences, with every debug switch
 * forced off or null whenever the app context reports a production environment. Outside
 * production, the testing-mode and checkout-validation flags come from stored preferences, falling
 * back to BuildConfig values copied into fields. The forced booking response is read from a
 * preference and turned into null when it is blank or "NONE". The two server getters pass a PROD
 * enum constant to the inherited getServer and cast what it returns.
 */
package com.ixnerex.hotels.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.hotels.BuildConfig;
import com.ixnerex.hotels.api.fulfillment.HotelsMobileFulfillmentApiServer;
import com.ixnerex.hotels.api.shopping.HotelsMobileShoppingApiServer;

public class HotelsAppContext  extends BaseContext{
    
    /**
     * Preference keys that the debug settings store under; the "htl" start matches the prefix
     * returned by HotelsAppModuleFacade.
     */
    public static final String HTL_CHECKOUT_VALIDATIONS_ENABLED = "htl_checkoutValidationsEnabled";
    public static final String HTL_TESTING_MODE = "htl_testingMode";
    /**
     * MOCKS
     */
    public static final String HOTEL_BOOKING_MOCK_RESPONSE = "hotelBookingMockResponse";
    
    /**
     * Fallbacks taken from the build config, used only when the matching preference key has never
     * been written.
     */
    private Boolean hotelsTestingMode = BuildConfig.HTL_TESTING_MODE;
    private Boolean hotelsCheckoutValidationsEnabled = BuildConfig.HTL_CHECKOUT_VALIDATIONS_ENABLED;

    /**
     * valueOf needs an exact constant name and throws IllegalArgumentException if the enum has no
     * PROD constant.
     */
    private HotelsMobileFulfillmentApiServer hotelsMobileFulfillmentApiServer = HotelsMobileFulfillmentApiServer.valueOf("PROD".toUpperCase());
    private HotelsMobileShoppingApiServer hotelsMobileShoppingApiServer = HotelsMobileShoppingApiServer.valueOf("PROD".toUpperCase());
    
    
    
    public String getHotelBookingMockResponse() {
        // Returns "success" when no mock response has been stored.
        return PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(HotelsAppContext.HOTEL_BOOKING_MOCK_RESPONSE, "success");
    }

    public Boolean isHotelsTestingMode() {
        // The && short-circuits, so in production the preference is never read and the result is
        // false.
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() && 
                PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(HotelsAppContext.HTL_TESTING_MODE, hotelsTestingMode);
    }

    public Boolean isHotelsCheckoutValidationsEnabled() {
        // Same gating as isHotelsTestingMode: false in production, otherwise the stored flag or
        // the build-config default.
        return !AbstractApplication.get().getAppContext().isProductionEnvironment() && 
                PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(HotelsAppContext.HTL_CHECKOUT_VALIDATIONS_ENABLED, hotelsCheckoutValidationsEnabled);
    }
    
    public String getForcedBookingResponse(){
        String forcedResponse = null;
        
        if(!AbstractApplication.get().getAppContext().isProductionEnvironment()){
        	// This key is a literal rather than one of the class constants, so a settings screen
        	// writing it must use this exact string.
        	forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("hotelsBookingForcedResponse", null);
            // Both the "NONE" sentinel and any value StringUtils.isBlank accepts become null, so
            // callers only need a null check.
            if("NONE".equals(forcedResponse) || StringUtils.isBlank(forcedResponse)){
                forcedResponse = null;
            }
        }
        
        return forcedResponse;
    }
    
    public HotelsMobileFulfillmentApiServer getHotelsMobileFulfillmentApiServer() {
    	// The cast succeeds only if getServer returns an instance of this enum type; otherwise it
    	// throws ClassCastException at runtime.
    	return (HotelsMobileFulfillmentApiServer) this.getServer(hotelsMobileFulfillmentApiServer);
	}

    public HotelsMobileShoppingApiServer getHotelsMobileShoppingApiServer() {
        return (HotelsMobileShoppingApiServer) this.getServer(hotelsMobileShoppingApiServer);
    }
}
