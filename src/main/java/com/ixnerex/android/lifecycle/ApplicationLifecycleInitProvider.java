package com.ixnerex.android.lifecycle;

/**
 *
 * InitProvider used to init the ApplicationLifecycleCallbacks before our Application onCreate is called.
 *
 */
public class ApplicationLifecycleInitProvider extends AbstractInitProvider {
    @Override
    protected void init() {
        // Content providers are created before Application.onCreate, so callbacks receive
        // onProviderInit ahead of onCreate.
        ApplicationLifecycleHelper.onProviderInit(getContext());
    }
}
