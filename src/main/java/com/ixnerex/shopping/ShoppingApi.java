/*
 * Module-level API for the shopping module. Static helpers look up the instance registered under
 * the key "shopping" through ModuleApi. Concrete subclasses supply cross-selling components per
 * product type, star-rating views and the latest searched cities.
 */
package com.ixnerex.shopping;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.view.View;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.ExtendedModuleApi;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.api.domain.search.ICitySearch;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

import java.util.List;

public abstract class ShoppingApi extends ExtendedModuleApi<ShoppingApiModuleFacade> {

    public enum StarSize{
        SMALL, MEDIUM, LARGE
    }

    public ShoppingApi(ExtendedAppModule<ShoppingApiModuleFacade> appModule) {
        super(appModule);
    }

    public static ShoppingApi get() {
        // The cast assumes whatever ModuleApi holds under "shopping" is a ShoppingApi subclass.
        return (ShoppingApi) ModuleApi.get("shopping");
    }

    public static Boolean isAvailable() {
        return ModuleApi.isAvailable("shopping");
    }

    /**
     * When the module is unavailable the facade is dropped silently, so get() is reached only
     * after isAvailable() returned true.
     */
    public static void registerApiModuleFacade(AppModule registrantAppModule, ShoppingApiModuleFacade apiModuleFacade) {
        if (isAvailable()) {
            get().addApiModuleFacade(registrantAppModule, apiModuleFacade);
        }
    }

    public abstract AbstractCrossSellingPlugableComponent getCrossSellingPlugableComponent(ProductType productType);

    public abstract View getStarRatingView(Context context, int stars, StarSize size);

    /**
     * Annotated for worker-thread use, so callers should not invoke it on the main thread.
     */
    @WorkerThread
    public abstract List<? extends ICitySearch> getLatestSearchedCities();
}
