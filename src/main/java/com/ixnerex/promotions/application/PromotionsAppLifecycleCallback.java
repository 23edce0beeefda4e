/*
 * Hooks into application startup so that the promotions repository manager is initialized when the
 * app's onCreate callback fires; the context is not used.
 */
package com.ixnerex.promotions.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.promotions.repository.PromotionsRepositoryManager;

public class PromotionsAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        PromotionsRepositoryManager.init();
    }
}
