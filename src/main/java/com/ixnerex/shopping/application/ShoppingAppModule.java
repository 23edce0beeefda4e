/*
 * Singleton shopping module that wires analytics, hands out service clients and the shared
 * ShoppingAppContext, and builds the cross-selling component manager from the module facades.
 * Callers reach it only through get(). The analytics sender exists only after initTrackerSender
 * has run, and the cross-selling manager is built on first request from whatever facades are
 * registered at that moment.
 */
package com.ixnerex.shopping.application;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.plugable.PlugableComponentManager;
import com.ixnerex.shopping.ShoppingApiModuleFacade;
import com.ixnerex.shopping.analytics.ShoppingAnalyticsSender;
import com.ixnerex.shopping.analytics.adjust.ShoppingAdjustTracker;
import com.ixnerex.shopping.analytics.google.ShoppingGoogleAnalyticsTracker;
import com.ixnerex.shopping.analytics.upa.ShoppingUpaTracker;
import com.ixnerex.shopping.api.CheckoutMobileCrossApiService;
import com.ixnerex.shopping.api.ShoppingMapiGeoService;
import com.ixnerex.shopping.api.ShoppingMapiSubscriptionsService;
import com.ixnerex.shopping.api.ShoppingMobileApiService;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

import java.util.Collections;
import java.util.List;

public class ShoppingAppModule extends ExtendedAppModule<ShoppingApiModuleFacade>{
        
    /**
     * Stays null until initTrackerSender runs, so getAnalyticsSender returns null before then.
     */
    private ShoppingAnalyticsSender shoppingAnalyticsSender;
    /**
     * The only instance; the constructor is private so every caller shares this object, and with
     * it the same context and cross-selling manager.
     */
    private static final ShoppingAppModule INSTANCE = new ShoppingAppModule();

    /**
     * Fixed product groupings; wrapping them with unmodifiableList makes add or remove calls on
     * them throw UnsupportedOperationException.
     */
    public static final List<ProductType> PRODUCTS_HOTEL_AND_FLIGHT = Collections.unmodifiableList(Lists.newArrayList(ProductType.HOTEL, ProductType.FLIGHT));
    public static final List<ProductType> PRODUCTS_HOTEL = Collections.unmodifiableList(Lists.newArrayList(ProductType.HOTEL));
    public static final List<ProductType> PRODUCTS_FLIGHT = Collections.unmodifiableList(Lists.newArrayList(ProductType.FLIGHT));
    public static final List<ProductType> PRODUCTS_PACKAGE = Collections.unmodifiableList(Lists.newArrayList(ProductType.PACKAGE));
    public static final List<ProductType> PRODUCTS_MYDESPEGAR = Collections.unmodifiableList(Lists.newArrayList(ProductType.MY_DESPEGAR));
    public static final List<ProductType> PRODUCTS_HOTEL_AND_PACKAGES = Collections.unmodifiableList(Lists.newArrayList(ProductType.HOTEL, ProductType.PACKAGE));
    /**
     * Built lazily by getCrossSellingPlugableManager and reused afterwards.
     */
    private PlugableComponentManager<AbstractCrossSellingPlugableComponent> crossSellingPlugableComponentManager;

    public static ShoppingAppModule get() {
        return INSTANCE;
    }

    private ShoppingAppModule() { }
    
    @Override
    public String getName() {
        return "shopping";
    }

    @Override
    public void initTrackerSender() {
        // The parent setup runs first, then the shopping sender is created from three trackers
        // backed by helpers taken from the core application.
        super.initTrackerSender();

        shoppingAnalyticsSender = new ShoppingAnalyticsSender(
                new ShoppingGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
                new ShoppingUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
                new ShoppingAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()));
    }

    /* shopping services */
    public ShoppingMobileApiService getShoppingMobileApiService() {
        // Each call builds a new service object; none of the three service getters caches its
        // result.
        return new ShoppingMobileApiService();
    }

    public ShoppingMapiGeoService getShoppingMapiGeoService() {
        return new ShoppingMapiGeoService();
    }

    public ShoppingMapiSubscriptionsService getShoppingMapiSubscriptionsService() {
        return new ShoppingMapiSubscriptionsService();
    }
    
    /**
     * Created once with the module instance, so every caller of getShoppingAppContext gets the
     * same context.
     */
    private final ShoppingAppContext shoppingAppContext = new ShoppingAppContext();
    public ShoppingAppContext getShoppingAppContext() {
        return shoppingAppContext;
    }

    /**
     * Static, unlike the other service getters, and it also builds a new service on every call.
     */
    public static CheckoutMobileCrossApiService getCheckoutCrosssApiService() {
        return new CheckoutMobileCrossApiService();
    }

    @Override
    public ShoppingAnalyticsSender getAnalyticsSender() {
        return shoppingAnalyticsSender;
    }

    public PlugableComponentManager<AbstractCrossSellingPlugableComponent> getCrossSellingPlugableManager() {
        // On the first call only, asks each registered facade for its cross-selling component;
        // facades added after that first call are not consulted.
        if (this.crossSellingPlugableComponentManager == null) {
            this.crossSellingPlugableComponentManager = new PlugableComponentManager<>("CrossSellingManager");
            for(ShoppingApiModuleFacade appModuleFacade : getApiModuleFacades()) {
                AbstractCrossSellingPlugableComponent crossSellingPlugableComponent = appModuleFacade.createPlugableCrossSelling();
                // A facade that returns null offers no cross-selling for its product and is
                // skipped rather than added to the manager.
                if (crossSellingPlugableComponent != null) {
                    this.crossSellingPlugableComponentManager.add(crossSellingPlugableComponent);
                }
            }
        }
        return this.crossSellingPlugableComponentManager;
    }

}
