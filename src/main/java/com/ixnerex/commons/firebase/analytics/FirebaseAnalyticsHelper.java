package com.ixnerex.commons.firebase.analytics;

import android.os.Bundle;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;

/**
 * Sends events to Firebase Analytics when the build enables it. The Firebase Analytics library is
 * not in this build, so events are logged only.
 */
public class FirebaseAnalyticsHelper {

    public Boolean isEnabled() {
        Boolean enabled = AbstractApplication.get().getAppContext().isFirebaseAnalyticsEnabled();
        return enabled != null && enabled;
    }

    public void sendEvent(String eventName, Bundle parameters) {
        if (isEnabled()) {
            LoggerUtils.getLogger(FirebaseAnalyticsHelper.class).debug("Firebase event " + eventName + " " + parameters);
        }
    }

    public void setUserProperty(String name, String value) {
        if (isEnabled()) {
            LoggerUtils.getLogger(FirebaseAnalyticsHelper.class).debug("Firebase user property " + name + "=" + value);
        }
    }
}
