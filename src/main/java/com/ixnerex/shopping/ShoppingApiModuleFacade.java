package com.ixnerex.shopping;

import com.ixnerex.core.ApiModuleFacade;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

/**
 * What a module contributes to the shopping module. Registered through
 * ShoppingApi.registerApiModuleFacade.
 */
public abstract class ShoppingApiModuleFacade extends ApiModuleFacade {

    /**
     * By default a module offers no cross-selling component (null is skipped).
     */
    public AbstractCrossSellingPlugableComponent createPlugableCrossSelling() {
        return null;
    }
}
