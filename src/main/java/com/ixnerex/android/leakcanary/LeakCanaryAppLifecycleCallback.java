package com.ixnerex.android.leakcanary;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;

/**
 * The initiator for LeakCanary, active only when LeakCanary is enabled
 */
public class LeakCanaryAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onProviderInit(Context context) {
        // This runs at content-provider init, before Application.onCreate, so leak watching starts
        // as early as the lifecycle allows.
        LeakCanaryHelper.init(context);
    }
    
    @Override
    public Boolean isEnabled() {
        // The enabled state of this callback follows LeakCanary's own setting.
        return LeakCanaryHelper.isLeakCanaryEnabled();
    }
}
