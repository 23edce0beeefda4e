/*
 * Each dispatch method gets the cached callback list and calls the method of the same name on
 * every entry, in list order. The list is built once per process, on whichever event arrives
 * first, and kept in a static field. Later events reuse it even when they pass another context. A
 * class that cannot be found or created fails that first event with IllegalStateException.
 */
package com.ixnerex.android.lifecycle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dispatches the Application lifecycle events to the ApplicationLifecycleCallbacks that the
 * manifest lists as meta-data of the application: the name is the callback's class, the value
 * "ApplicationLifecycleCallback". They are created on the first event, sorted by init order
 * (bigger first) and skipped when disabled.
 */
public class ApplicationLifecycleHelper {

    private static final String TAG = "ApplicationLifecycle";
    /**
     * Must equal the meta-data value exactly; entries with any other value are ignored.
     */
    static final String CALLBACK_META_DATA_VALUE = "ApplicationLifecycleCallback";

    /**
     * Null until the first successful build, and never reset after that.
     */
    private static List<ApplicationLifecycleCallback> callbacks;

    /**
     * Synchronized so that threads racing on the first event build the list only once. The context
     * is used only for that build.
     */
    private static synchronized List<ApplicationLifecycleCallback> getCallbacks(Context context) {
        if (callbacks == null) {
            List<ApplicationLifecycleCallback> found = new ArrayList<>();
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    // For example, meta-data named a.b.FooCallback with the value
                    // "ApplicationLifecycleCallback" loads class a.b.FooCallback.
                    for (String key : metaData.keySet()) {
                        if (CALLBACK_META_DATA_VALUE.equals(metaData.get(key))) {
                            // Needs an accessible no-argument constructor. A class that does not
                            // implement ApplicationLifecycleCallback throws ClassCastException,
                            // which the catch below does not cover.
                            ApplicationLifecycleCallback callback = (ApplicationLifecycleCallback) Class.forName(key).newInstance();
                            // isEnabled is asked once, at creation; a callback disabled then is
                            // not called for the rest of the process.
                            if (callback.isEnabled()) {
                                found.add(callback);
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Unable to create the ApplicationLifecycleCallbacks", e);
            }
            // Collections.sort uses the callbacks' own ordering, so ApplicationLifecycleCallback
            // must be Comparable.
            Collections.sort(found);
            Log.d(TAG, "ApplicationLifecycleCallbacks: " + found);
            // Assigned only after a full build; if creation throws, the field stays null and the
            // next event tries again.
            callbacks = found;
        }
        return callbacks;
    }

    @MainThread
    public static void attachBaseContext(Context baseContext) {
        // This is often the first event, so the list is usually built from the base context here.
        for (ApplicationLifecycleCallback each : getCallbacks(baseContext)) {
            each.attachBaseContext(baseContext);
        }
    }

    @MainThread
    public static void onProviderInit(Context context) {
        for (ApplicationLifecycleCallback each : getCallbacks(context)) {
            each.onProviderInit(context);
        }
    }

    @MainThread
    public static void onCreate(Context context) {
        for (ApplicationLifecycleCallback each : getCallbacks(context)) {
            each.onCreate(context);
        }
    }

    @MainThread
    public static void onAfterCreate(Context context) {
        for (ApplicationLifecycleCallback each : getCallbacks(context)) {
            each.onAfterCreate(context);
        }
    }

    @MainThread
    public static void onLowMemory(Context context) {
        for (ApplicationLifecycleCallback each : getCallbacks(context)) {
            each.onLowMemory(context);
        }
    }

    @MainThread
    public static void onTrimMemory(Context context, int level) {
        // The trim level is passed on unchanged.
        for (ApplicationLifecycleCallback each : getCallbacks(context)) {
            each.onTrimMemory(context, level);
        }
    }

    @MainThread
    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        for (ApplicationLifecycleCallback each : getCallbacks(context)) {
            each.onConfigurationChanged(context, newConfig);
        }
    }
}
