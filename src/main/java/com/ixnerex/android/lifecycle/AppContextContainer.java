package com.ixnerex.android.lifecycle;

import android.content.Context;

/**
 * Keeps the application context for code that has no other way to reach it. BaseApplication sets
 * it when the application is attached.
 */
public class AppContextContainer {

    private static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
