/*
 * JSON model shared by wishlist items. Jackson reads product_type to pick the hotel or flight
 * subclass, and because the type id is visible, it is also passed to setProductType. The raw
 * string is kept and turned into a ProductType on each getProductType call through
 * WishlistProductTypeMapper. The creation date string is parsed once, when it is set.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.Date;

@JsonSubTypes({
        @JsonSubTypes.Type(name = "HOTEL", value = HotelWishlistItemResponse.class),
        @JsonSubTypes.Type(name = "FLIGHT", value = FlightWishlistItemResponse.class)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "product_type", visible = true)
public class AbstractWishlistResponse implements Serializable {

    private static final long serialVersionUID = -4223177770886943656L;

    private String id;

    @JsonProperty("product_type")
    private String productType;
    @JsonProperty("creation_date")
    private Date creationDate;

    public void setProductType(String productType) {
        this.productType = productType;
    }

    // Converts on every call rather than storing the enum, so the mapper always sees the stored
    // text.
    public ProductType getProductType() {
        return WishlistProductTypeMapper.getInstance().getProductType(productType);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    // Takes a string because JSON delivers text; how it is parsed, and what happens on bad input,
    // is up to ShoppingDateUtils.
    public void setCreationDate(String creationDate) {
        this.creationDate = ShoppingDateUtils.parseMapiCreationDate(creationDate);
    }

    public Date getCreationDate() {
        return creationDate;
    }

}
