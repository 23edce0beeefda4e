package com.ixnerex.commons.java.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.android.lifecycle.AppContextContainer;

/**
 * The HTTP debug settings the debug settings screen stores (HttpDebugPrefsAppender, HttpMocksDebugPrefsAppender);
 * all off while nothing is stored (or no application context is known).
 */
public class HttpDebugConfiguration {

    private static final String HTTP_LOG_ENABLED = "httpLogEnabled";
    private static final String HTTP_MOCK_ENABLED = "httpMockEnabled";
    private static final String HTTP_MOCK_SLEEP = "httpMockSleep";

    public static boolean isHttpLogEnabled() {
        SharedPreferences preferences = getPreferences();
        return preferences != null && preferences.getBoolean(HTTP_LOG_ENABLED, false);
    }

    public static boolean isHttpMockEnabled() {
        SharedPreferences preferences = getPreferences();
        return preferences != null && preferences.getBoolean(HTTP_MOCK_ENABLED, false);
    }

    public static void setHttpMockEnabled(boolean httpMockEnabled) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(HTTP_MOCK_ENABLED, httpMockEnabled).apply();
        }
    }

    /**
     * @return the seconds a mocked response waits, or null when none is set (or it is no number); callers unboxing
     *         this Integer must check for null first
     */
    public static Integer getHttpMockSleepDuration() {
        SharedPreferences preferences = getPreferences();
        String sleep = preferences != null ? preferences.getString(HTTP_MOCK_SLEEP, null) : null;
        if (sleep != null) {
            try {
                return Integer.valueOf(sleep.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static SharedPreferences getPreferences() {
        Context context = getApplicationContext();
        return context != null ? PreferenceManager.getDefaultSharedPreferences(context) : null;
    }

    protected static Context getApplicationContext() {
        return AppContextContainer.getApplicationContext();
    }
}
