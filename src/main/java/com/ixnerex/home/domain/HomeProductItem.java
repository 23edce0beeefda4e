/*
 * Catalogue of products that can appear on the home screen. Each constant pairs a core ProductType
 * and an optional feature name with a tracking name. Display name, icon, visibility and selection
 * are all delegated to a plug-in product fetched lazily from HomeAppModule's plugable products
 * manager. When no plug-in is registered, the constant reports resource ids of 0, is never
 * visible, and ignores selection. getVisibleProducts filters the constants in declaration order.
 */
package com.ixnerex.home.domain;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.LinkedList;
import java.util.List;

public enum HomeProductItem {

    HOTELS(ProductType.HOTEL, null, "Hoteles"),
    FLIGHTS(ProductType.FLIGHT, null, "Vuelos"),
    PACKAGES(ProductType.PACKAGE, null, "Paquetes"),
    CARS(ProductType.CAR, null, "Autos"),
    DESTINATION(ProductType.DESTINATION_SERVICE, null, "Actividades"),
    /**
     * Shares DESTINATION_SERVICE with DESTINATION; only this feature name lets the plug-in lookup
     * tell the two apart.
     */
    DISNEY(ProductType.DESTINATION_SERVICE, "disney", "Disney"),
    INSURANCE(ProductType.INSURANCE, null, "Seguros"),
    TRANSFERS(ProductType.TRANSFER, null, "Traslados"),
    BUSES(ProductType.BUS, null, "Buses"),
    RENTALS(ProductType.VACATION_RENTAL, null, "Alquileres"),
    CRUISES(ProductType.CRUISE, null, "Cruceros");

    private final ProductType productType;
    private final String featureName;
    private final String trackingName;
    /**
     * A cache that is not final, held on the enum constant. An enum constant is a single instance,
     * so a resolved plug-in is shared by every caller for the life of the class. A null lookup
     * result is not cached and is retried on the next call.
     */
    private AbstractPlugableHomeProduct plugableHomeProduct;

    HomeProductItem(ProductType productType, String featureName, String trackingName) {
        this.productType = productType;
        this.featureName = featureName;
        this.trackingName = trackingName;
    }

    /**
     * The result follows the order of values(), which is declaration order. A product is kept only
     * when its plug-in exists and reports itself visible for this configuration and maintenance
     * list.
     */
    public static List<HomeProductItem> getVisibleProducts(CurrentConfiguration configuration, List<ProductType> productsInMaintenance) {
        List<HomeProductItem> list = new LinkedList<HomeProductItem>();
        for (HomeProductItem homeProductItem : HomeProductItem.values()) {
            if (homeProductItem.isVisible(configuration, productsInMaintenance)) {
                list.add(homeProductItem);
            }
        }
        return list;
    }

    public int getNameResId() {
        return getPlugableHomeProduct() != null ? getPlugableHomeProduct().getNameResId() : 0;
    }

    public String getTrackingName() {
        return trackingName;
    }

    public int getIconResId() {
        return getPlugableHomeProduct() != null ? getPlugableHomeProduct().getIconResId() : 0;
    }

    public void onItemSelected(Context context) {
        // Calling the getter first makes sure the lazy lookup has run before the field is used
        // directly.
        if (getPlugableHomeProduct() != null) {
            plugableHomeProduct.onItemSelected(context);
        }
    }

    public boolean isVisible(CurrentConfiguration currentConfig, List<ProductType> productsInMaintenance) {
        return getPlugableHomeProduct() != null && getPlugableHomeProduct().isVisible(currentConfig, productsInMaintenance);
    }

    /**
     * Resolves the plug-in by product type plus feature name on first use. This needs
     * HomeAppModule to be initialised whenever any method that consults the plug-in is first
     * called.
     */
    private AbstractPlugableHomeProduct getPlugableHomeProduct() {
        if (plugableHomeProduct == null) {
            plugableHomeProduct = HomeAppModule.get().getPlugableHomeProductsManager().get(productType, featureName);
        }
        return plugableHomeProduct;
    }
}
