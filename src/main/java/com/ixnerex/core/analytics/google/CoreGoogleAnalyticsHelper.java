/*
 * Extends the shared Google Analytics helper with app-specific custom dimensions, a transaction
 * call, user id assignment and an action name for opened notifications. Both sendEvent overloads
 * are declared again here as deprecated overrides.
 */
package com.ixnerex.core.analytics.google;

import com.ixnerex.commons.analytics.GoogleAnalyticsHelper;
import com.ixnerex.commons.application.AppModule;

import java.util.Map;

public interface CoreGoogleAnalyticsHelper extends GoogleAnalyticsHelper {

    /**
     * Names the app-level custom dimensions. FIRST_APP_LOAD_MONTH is kept but deprecated.
     */
    public enum CoreCustomDimension {
        COUNTRY,
        ORIGIN_CITY,
        DESTINATION_CITY,
        ANTICIPATION,
        INSTALLATION_MONTH,
        @Deprecated
        FIRST_APP_LOAD_MONTH,
        HOTEL_SEARCH_TYPE,
        UPA_TRACKER_ID,
        SOCIAL_ID,
        HOTEL_ID,
        PRODUCT,
        FLOW,
    }
    
    /**
     * Action name that the v2 CoreGoogleAnalyticsTracker uses for opened notifications.
     */
    static final String OPEN = "open";
    
	/**
	 * affiliation identifies the app module that produced the transaction, and customData carries
	 * extra key/value pairs along with it.
	 */
	public void sendTransaction(final String id, final AppModule affiliation, final Double revenue, Map<String, String> customData);
	
	public void setUserId(final String userId);
	
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void sendEvent(String category, String action, String label);
	
    @SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void sendEvent(String category, String action, String label, Long value, Map<String, String> customData);
}
