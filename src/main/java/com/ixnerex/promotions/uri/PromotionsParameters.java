/*
 * Carries the product type chosen from a deep link. It is Serializable, so it fits into a Bundle
 * or Intent extra if ProductType serializes too.
 */
package com.ixnerex.promotions.uri;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;

public class PromotionsParameters implements Serializable {

    private final ProductType productType;

    public PromotionsParameters(ProductType productType) {
        this.productType = productType;
    }

    public ProductType getProductType() {
        return productType;
    }

}
