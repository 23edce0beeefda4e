/*
 * Gives access to the promotions module through one lazily resolved, cached instance.
 */
package com.ixnerex.promotions;

import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.core.ModuleApi;

/**
 * Public API for Promotions module
 */
public abstract class PromotionsApi extends ModuleApi {
    
    private static PromotionsApi instance;
    
    /**
     * The first call picks the registered module, or the no-op dummy when that module is missing
     * or checkout is unavailable. It caches that choice for all later calls.
     */
    public static PromotionsApi get() {
        if(instance == null) {
            PromotionsApi api = (PromotionsApi) ModuleApi.get(BuildConfig.MODULE_NAME);
            if(api == null || !CheckoutModuleApi.isAvailable()) {
                api = DummyPromotionsApiImpl.get();
            }
            instance = api;
        }
        return instance;
    }

    public abstract IPromotionsManager getPromotionsManager();

    public static Boolean isAvailable() {
        return isAvailable(BuildConfig.MODULE_NAME);
    }
}
