/*
 * Exposes the promotions API by returning the PromotionsManager singleton, so every call yields
 * the same instance.
 */
package com.ixnerex.promotions.api;

import com.ixnerex.promotions.IPromotionsManager;
import com.ixnerex.promotions.PromotionsApi;

/**
 * Promotions API implementation.
 */
public class PromotionsApiImpl extends PromotionsApi {

    @Override
    public IPromotionsManager getPromotionsManager() {
        return PromotionsManager.get();
    }

}
