/*
 * Carries the server-issued X-UPACOOKIE header between HTTP calls. Responses that contain the
 * header store it in shared preferences, and later requests send the stored value back. The first
 * call in the process that reaches cleanUpaCookieOnFirstUsage removes any stored value. As a
 * result, every header sent after that point was received since startup.
 */
package com.ixnerex.core.analytics.upa;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;

public class UPACookieHelper {
    
    private static final String UPA_COOKIE_HEADER = "X-UPACOOKIE";
    
    /**
     * Static, so it resets with each new process. It turns true after the first removal, and later
     * calls skip the preference delete.
     */
    private static Boolean upaCookieCleaned = false;
    
    public static void addCookieIfApplyTo(HttpService httpService) {
        cleanUpaCookieOnFirstUsage();
        
        String upaCookieHeader = SharedPreferencesUtils.loadPreference(UPA_COOKIE_HEADER);
        // Nothing is added when no cookie has been received yet, which is always the case on the
        // first request after startup.
        if (upaCookieHeader != null) {
            httpService.addHeader(UPA_COOKIE_HEADER, upaCookieHeader);
        }
    }
    
    public static void refreshCookieIfApplyFrom(HttpResponseWrapper httpServiceResponse) {
        cleanUpaCookieOnFirstUsage();
        
        String upaCookieHeader = httpServiceResponse.getHeader(UPA_COOKIE_HEADER);
        if (upaCookieHeader != null) {
            // The save is asynchronous, so a request that starts immediately afterwards may still
            // read the previous value.
            SharedPreferencesUtils.savePreferenceAsync(UPA_COOKIE_HEADER, upaCookieHeader);
        }
    }
    
    /**
     * The header name comes from extra.toString(). A null value adds nothing and does not trigger
     * the first-use cleanup.
     */
    public static void addHeaderValueTo(HttpService httpService, TrackingExtra extra, Object value) {
        if (value != null) {
            cleanUpaCookieOnFirstUsage();
            httpService.addHeader(extra.toString(), value.toString());            
        }
    }
    
    private static void cleanUpaCookieOnFirstUsage() {
        if (!upaCookieCleaned) {
            SharedPreferencesUtils.removePreferences(UPA_COOKIE_HEADER);
            upaCookieCleaned = true;
        }
    }
}
