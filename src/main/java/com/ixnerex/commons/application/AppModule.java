package com.ixnerex.commons.application;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;

/**
 * A feature module as the application sees it: a name, the analytics sender it tracks with, and
 * the moments of the application's life it takes part in.
 */
public interface AppModule {

    String getName();

    /**
     * Creates the module's analytics sender. The application calls it once its trackers exist.
     */
    void initTrackerSender();

    BaseAnalyticsSender<?> getAnalyticsSender();

    /**
     * Called at start-up, off the UI thread, to restart the module's pending background work.
     */
    void onInitializeScheduledTasks();

    /**
     * Called when the push token of the installation changes.
     */
    void onInstanceIdTokenRefresh();
}
