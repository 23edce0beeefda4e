package com.ixnerex.whitelabel.tracker;

import android.content.Context;

import androidx.work.WorkManager;

import com.ixnerex.whitelabel.tracker.connectionCheck.ConnectionCheckImpl;
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker;

/**
 * What the log tracker needs from the app: its context, the X-ClientInfo header value, the ids
 * sent with every event and the tracker that reports the log tracker's own failures.
 */
public class LogTrackerAppContext {

    private final Context appContext;
    private final String clientInfo;
    private final String trackerId;
    private final String uow;
    private final ExceptionTracker logExceptionTracker;

    public LogTrackerAppContext(Context appContext, String clientInfo, String trackerId, String uow,
                                ExceptionTracker logExceptionTracker) {
        this.appContext = appContext.getApplicationContext();
        this.clientInfo = clientInfo;
        this.trackerId = trackerId;
        this.uow = uow;
        this.logExceptionTracker = logExceptionTracker;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public String getUow() {
        return uow;
    }

    public ExceptionTracker getLogExceptionTracker() {
        return logExceptionTracker;
    }

    public WorkManager getWorkerManager() {
        return WorkManager.getInstance(appContext);
    }

    // Read on every call, so it follows the current connection.
    public boolean isInternetAvailable() {
        return ConnectionCheckImpl.INSTANCE.isInternetAvailable(appContext);
    }
}
