/*
 * A serializable reference to a product, made of a type and an id, read from snake_case JSON keys.
 * The type is kept as text and resolved through ProductType on every read.
 */
package com.ixnerex.service.response.v3.mydespegar;

import com.ixnerex.domain.configuration.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Product implements Serializable {

    private static final long serialVersionUID = -2630103917395093318L;

    @JsonProperty("product_type")
    private String productType;

    @JsonProperty("product_id")
    private String id;

    public Product() {
    }

    /**
     * productType must be non-null, because its enum name is what gets stored.
     */
    public Product(String id, ProductType productType) {
        this.id = id;
        this.productType = productType.name();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Maps the stored string back through findByMyDespegarName rather than valueOf.
     */
    public ProductType getProductType() {
        return ProductType.findByMyDespegarName(productType);
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

}
