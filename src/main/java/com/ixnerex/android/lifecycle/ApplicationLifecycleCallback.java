package com.ixnerex.android.lifecycle;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * Utility class to consume Application lifecycle methods
 */
public abstract class ApplicationLifecycleCallback implements Comparable<ApplicationLifecycleCallback> {
    /**
     * Called when the application is attached to the system's base context (Application created)
     * <p/>
     * Use this method to perform in your class any action before the ContentProviders and Application onCreate are called.
     *
     * @param baseContext Context that is attached.
     */
    @MainThread
    public void attachBaseContext(Context baseContext) {
    }
    
    /**
     * Called when a ContentProvider is created in the system’s base context (Before Application created)
     * <p/>
     * Use this method to perform in your class any action before the Application onCreate are called.
     *
     * @param baseContext Context that is attached.
     */
    @MainThread
    public void onProviderInit(Context baseContext) {
    }
    
    /**
     * Called when the application is created
     * <p/>
     * Use this method to perform in your class any action before the Activities onCreate are called.
     *
     * @param context The Application Context
     */
    @MainThread
    public void onCreate(Context context) {
    }
    
    /**
     * Called right after onCreate has been dispatched to all callbacks
     * <p/>
     * Use this method to perform in your class any action that needs every callback to be created first.
     *
     * @param context The Application Context
     */
    @MainThread
    public void onAfterCreate(Context context) {
    }

    /**
     *
     * Called when the application is running Low Memory
     * Use this method to consume the onLowMemory event in an Activity that is initialized.
     *
     * @param context The Application Context
     */
    @MainThread
    public void onLowMemory(Context context) {
    }

    /**
     *
     * Called on Application state changes, such as one needs to run due to UI hidden, background task to run, etc
     * Use this method to consume the onTrimMemory event in an Activity that is initialized.
     *
     * @param context The Application Context
     * @param level - The Trim level @see TRIM_MEMORY_COMPLETE, TRIM_MEMORY_RUNNING_MODERATE, etc
     */
    @MainThread
    public void onTrimMemory(Context context, int level) {
    }

    /**
     * Called when the current configuration has changed.
     * Use this method to consume the onConfigurationChanged event in an Activity that is initialized.
     *
     * @param context The Application Context
     * @param newConfig The new device configuration.
     */
    @MainThread
    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }
    
    /**
     * Use this method to set the initial order of execution for this callback. This will be compared when ApplicationLifecycleHelper is initializing all Callbacks
     *
     * @return the order value
     */
    @NonNull
    public Integer getInitOrder() {
        // Callbacks that do not override this share 0. Their relative order is not decided by
        // compareTo.
        return 0;
    }
    
    /**
     * Comparator method for the ApplicationLifecycleCallback sorting. Callbacks with a bigger init order come first.
     *
     * @param another The ApplicationLifecycleCallback to be compared with this one.
     * @return the comparison of the another order against this one
     */
    @Override
    public int compareTo(@NonNull ApplicationLifecycleCallback another) {
        // The comparison is reversed (another against this), so the sort is descending. For
        // example, orders 10, 0, -5 run in that order. getInitOrder must not return null, or this
        // throws NullPointerException. Two different callbacks with equal order compare as 0, so a
        // sorted set would keep only one of them.
        return another.getInitOrder().compareTo(getInitOrder());
    }
    
    /**
     * Use this method to override the initialization of this Callback (flagging the disabled)
     *
     * @return boolean flag to enabled or not the execution of this Callback (Default: true = enabled)
     */
    public Boolean isEnabled(){
        // The default is enabled. Overrides return false to have this callback skipped.
        return true;
    }
}
