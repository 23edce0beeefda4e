/*
 * Connects the app's analytics lifecycle to Adjust through an AppAdjustHelper. It starts the SDK
 * when the application is created on the UI thread and forwards activity resume and pause. On each
 * trackOpenApp call it sends an open-app event built from UpaUtils parameters. It then passes any
 * non-null URI to Adjust for deep-link handling. Whether it is enabled is decided entirely by the
 * helper.
 */
package com.ixnerex.analytics.adjust;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.AppLibApplication;
import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.analytics.AppOpenAppTracker;
import com.ixnerex.core.analytics.upa.UpaUtils;

import java.util.Map;

public class AppAdjustTracker extends AppDefaultAnalyticsTracker implements AppOpenAppTracker {

    private AppAdjustHelper helper;

    public AppAdjustTracker(AppAdjustHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() { return helper.isEnabled(); }

    @Override
    public void onApplicationCreateOnUiThread(Context context) {
        // The base class's creation work runs first, and only then is the Adjust SDK configured
        // and started.
        super.onApplicationCreateOnUiThread(context);
        helper.initialize(context);
    }

    @Override
    public void onActivityResume(Activity activity) {
        helper.onResume();
    }

    @Override
    public void onActivityPause(Activity activity) {
        helper.onPause();
    }

    @Override
    public void trackOpenApp(Uri uri, String referrer, String openAppId) {
        // The open-app event is sent even when the URI is null. Only a non-null URI is also handed
        // to appWillOpenUrl.
        trackOpenAppEvent(uri, referrer, openAppId);

        if (uri != null) {
            helper.appWillOpenUrl(uri);
        }
    }

    private void addParameter(AdjustEvent adjustEvent, String key, String value) {
        helper.addParameter(adjustEvent, key, value);
    }

    private void trackEvent(AdjustEvent adjustEvent) {
        helper.trackEvent(adjustEvent);
    }

    private void trackOpenAppEvent(Uri uri, String referrer, String openAppId) {
        String countryCode = AppLibApplication.get().getSite();
        AdjustEvent adjustEvent = helper.createAdjustEvent(AdjustEventName.EVENT_OPEN_APP.getToken());
        // The current site is used as the country code, and the URI is passed as its string or
        // null, along with a fixed true flag and a null argument. Each resulting entry becomes a
        // callback and partner parameter. trackEvent then adds the common identifiers before
        // sending.
        Map<String, String> parameters = UpaUtils.buildOpenAppParameters(countryCode, uri != null ? uri.toString() : null, referrer, true, null, openAppId);

        for (Map.Entry<String, String> entry : parameters.entrySet()){
            String name = entry.getKey();
            String value = entry.getValue();
            addParameter(adjustEvent, name, value);
        }

        trackEvent(adjustEvent);
    }
}
