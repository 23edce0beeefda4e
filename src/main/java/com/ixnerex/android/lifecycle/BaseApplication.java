package com.ixnerex.android.lifecycle;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;

/**
 *
 * <p/>
 * Base application to use lifecycle callbacks
 *
 */
public class BaseApplication extends Application {

    /**
     * Inits MultiDex if needed, then dispatches attachBaseContext to the right process.
     */
    @CallSuper
    @Override
    @MainThread
    protected void attachBaseContext(Context base) {
        // super must run first so this Application has a base context, which MultiDex and the
        // process check both need. MultiDex then comes before any lifecycle dispatch so that
        // classes in secondary dex files load when the callbacks touch them.
        super.attachBaseContext(base);
        AppContextContainer.setApplicationContext(this);

        // First of all let's init MultiDex if needed
        onInitMultiDex();

        // Then let's process this attachBaseContext in the correct process
        if (isMultiProcessSupportEnabled() && !ProcessUtils.isMainProcess(this)) {

            // If we are not in the MainProcess and MultiProcess support is enabled, let's attach in the right one
            onSecondaryProcessAttachBaseContext(ProcessUtils.getProcessInfo(this));

        } else {
            // Our standard Lifecycle init goes here
            ApplicationLifecycleHelper.attachBaseContext(this);
            // The subclass hook runs only after every enabled callback has been attached.
            onMainProcessAttachBaseContext();
        }
    }

    /**
     * Override to add your MultiDex init here
     * <p/>
     * ie: MultiDex.install(this)
     */
    @CallSuper
    @MainThread
    protected void onInitMultiDex() {
    }

    /**
     * Overrite to get into this event in the MainProcess.
     */
    @MainThread
    protected void onMainProcessAttachBaseContext() {
    }

    /**
     * Overrite to get into this event in a SecondaryProcess.
     * <p/>
     * Only called when multi-process support is enabled.
     */
    @MainThread
    protected void onSecondaryProcessAttachBaseContext(ActivityManager.RunningAppProcessInfo info) {
    }

    /**
     * Our onCreate override
     * <p/>
     * ApplicationLifecycleHelper init goes here to avoid initialization of Application subclasses in a Second Process.
     */
    @CallSuper
    @MainThread
    @Override
    public final void onCreate() {
        // This method is final, so subclasses use the onMainProcessCreate or
        // onSecondaryProcessCreate hooks instead. A secondary process with multi-process support
        // never reaches ApplicationLifecycleHelper for any event.
        super.onCreate();

        // Then let's process this onCreate in the correct process
        if (isMultiProcessSupportEnabled() && !ProcessUtils.isMainProcess(this)) {

            // If we are not in the MainProcess and MultiProcess support is enabled, let's create in the right one
            onSecondaryProcessCreate(ProcessUtils.getProcessInfo(this));

        } else {
            // Our standard Lifecycle init goes here
            ApplicationLifecycleHelper.onCreate(this);
            // This must stay after onCreate has reached every callback, since onAfterCreate
            // promises that all callbacks already exist. Swapping the two breaks callbacks that
            // rely on others being set up.
            ApplicationLifecycleHelper.onAfterCreate(this);
            // The subclass hook runs last, after every callback has had both onCreate and
            // onAfterCreate.
            onMainProcessCreate();
        }
    }

    /**
     * Overrite to get into this event in the MainProcess.
     */
    @MainThread
    protected void onMainProcessCreate() {
    }

    /**
     * Override to get into this event in a SecondaryProcess.
     * <p/>
     * Only called when multi-process support is enabled.
     */
    @MainThread
    protected void onSecondaryProcessCreate(ActivityManager.RunningAppProcessInfo info) {
    }

    /**
     * Our onLowMemory override
     */
    @CallSuper
    @MainThread
    @Override
    public final void onLowMemory() {
        super.onLowMemory();

        // Then let's process this onLowMemory in the correct process
        if (isMultiProcessSupportEnabled() && !ProcessUtils.isMainProcess(this)) {

            // If we are not in the MainProcess and MultiProcess support is enabled, let's receive onLowMemory in the right one
            onSecondaryProcessLowMemory(ProcessUtils.getProcessInfo(this));

        } else {
            // Callbacks are notified before the subclass hook, the same order used for every
            // event.
            ApplicationLifecycleHelper.onLowMemory(this);
            onMainProcessLowMemory();
        }
    }

    /**
     * Overrite to get into this event in the MainProcess.
     */
    @MainThread
    protected void onMainProcessLowMemory() {
    }

    /**
     * Overrite to get into this event in a SecondaryProcess.
     * <p/>
     * Only called when multi-process support is enabled.
     */
    @MainThread
    protected void onSecondaryProcessLowMemory(ActivityManager.RunningAppProcessInfo info) {
    }

    /**
     * Our onTrimMemory override
     * <p/>
     * ie: TRIM_MEMORY_COMPLETE, TRIM_MEMORY_RUNNING_MODERATE, etc
     */
    @Override
    @CallSuper
    @MainThread
    public final void onTrimMemory(int level) {
        // The level reaches only the lifecycle callbacks. Neither onMainProcessTrimMemory nor
        // onSecondaryProcessTrimMemory receives it.
        super.onTrimMemory(level);

        // Then let's process this onTrimMemory in the correct process
        if (isMultiProcessSupportEnabled() && !ProcessUtils.isMainProcess(this)) {

            // If we are not in the MainProcess and MultiProcess support is enabled, let's receive onTrimMemory in the right one
            onSecondaryProcessTrimMemory(ProcessUtils.getProcessInfo(this));

        } else {
            ApplicationLifecycleHelper.onTrimMemory(this, level);
            onMainProcessTrimMemory();
        }
    }

    /**
     * Overrite to get into this event in the MainProcess.
     */
    @MainThread
    protected void onMainProcessTrimMemory() {
    }

    /**
     * Overrite to get into this event in a SecondaryProcess.
     * <p/>
     * Only called when multi-process support is enabled.
     */
    @MainThread
    protected void onSecondaryProcessTrimMemory(ActivityManager.RunningAppProcessInfo info) {
    }

    /**
     * Our onConfigurationChanged override
     * <p/>
     *
     * @param newConfig The new device configuration.
     */
    @Override
    @CallSuper
    @MainThread
    public final void onConfigurationChanged(Configuration newConfig) {
        // newConfig is passed only to the lifecycle callbacks. The subclass hooks get no
        // configuration.
        super.onConfigurationChanged(newConfig);

        // Then let's process this onConfigurationChanged in the correct process
        if (isMultiProcessSupportEnabled() && !ProcessUtils.isMainProcess(this)) {

            // If we are not in the MainProcess and MultiProcess support is enabled, let's receive this onConfigurationChanged in the right one
            onSecondaryProcessConfigurationChanged(ProcessUtils.getProcessInfo(this));

        } else {
            // Our standard Lifecycle
            ApplicationLifecycleHelper.onConfigurationChanged(this, newConfig);
            onMainProcessConfigurationChanged();
        }
    }

    /**
     * Overrite to get into this event in the MainProcess.
     */
    @MainThread
    protected void onMainProcessConfigurationChanged() {
    }

    /**
     * Overrite to get into this event in a SecondaryProcess.
     * <p/>
     * Only called when multi-process support is enabled.
     */
    @MainThread
    protected void onSecondaryProcessConfigurationChanged(ActivityManager.RunningAppProcessInfo info) {
    }

    /**
     * Protected to be easily overritted.
     * <p/>
     * Multiprocess by default is not supposed to be unless you know what you are doing
     * <p/>
     *
     * When enabled, the lifecycle events of a secondary process go to the onSecondaryProcess* methods.
     */
    protected Boolean isMultiProcessSupportEnabled(){
        // Default false means every process, secondary ones included, takes the main-process path:
        // all lifecycle callbacks and the onMainProcess* hooks run there too. While false,
        // ProcessUtils.isMainProcess is never evaluated, because the && short-circuits.
        return false;
    }
}
