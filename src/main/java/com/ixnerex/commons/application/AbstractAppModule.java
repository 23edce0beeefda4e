package com.ixnerex.commons.application;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;

/**
 * Base of the modules: no analytics and nothing to do at start-up or on a token change unless the
 * module says so.
 */
public abstract class AbstractAppModule implements AppModule {

    @Override
    public void initTrackerSender() {
    }

    @Override
    public BaseAnalyticsSender<?> getAnalyticsSender() {
        return null;
    }

    @Override
    public void onInitializeScheduledTasks() {
    }

    @Override
    public void onInstanceIdTokenRefresh() {
    }
}
