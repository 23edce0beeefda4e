/*
 * Mutable holder tying a layout resource id to the banner location and product type whose banner
 * goes into that layout. Setters store values as given with no checks; the resource id reads 0 and
 * the other two read null until set.
 */
package com.ixnerex.domain.promotions;

import com.ixnerex.domain.configuration.ProductType;

/**
 * Contenedor de un banner que contiene sus datos mas un identificador del layout
 */
public class BannerContainer {

    private int            bannerContainerResourceId;
    private BannerLocation bannerLocation;
    private ProductType    productType;

    public int getBannerContainerResourceId() {
        return bannerContainerResourceId;
    }

    public void setBannerContainerResourceId(int banner_container_resource_id) {
        this.bannerContainerResourceId = banner_container_resource_id;
    }

    public BannerLocation getBannerLocation() {
        return bannerLocation;
    }

    public void setBannerLocation(BannerLocation banner_location) {
        this.bannerLocation = banner_location;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType product_type) {
        this.productType = product_type;
    }

}
