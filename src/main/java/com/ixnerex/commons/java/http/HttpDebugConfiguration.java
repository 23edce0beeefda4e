package com.ixnerex.commons.java.http;

import android.content.Context;

import com.ixnerex.android.lifecycle.AppContextContainer;

public class HttpDebugConfiguration {

    public static boolean isHttpLogEnabled() {
        return false;
    }

    public static boolean isHttpMockEnabled() {
        return false;
    }

    public static void setHttpMockEnabled(boolean httpMockEnabled) {

    }

    /**
     * Always null; callers unboxing this Integer must check for null first.
     */
    public static Integer getHttpMockSleepDuration() {
        return null;
    }

    protected static Context getApplicationContext() {
        return AppContextContainer.getApplicationContext();
    }
}
