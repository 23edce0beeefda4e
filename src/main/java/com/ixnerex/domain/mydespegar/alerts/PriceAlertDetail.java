/*
 * One priced option inside a price alert: product type, optional hotel id, a Price of amount and
 * currency, a one-way flag and a minimum star rating. The priced constructors chain into the Stars
 * constructor, which builds the Price; the others set only type plus oneWay or hotel id. The type
 * is kept as a ProductType but read and written as its product-name string, so JSON carries the
 * name.
 */
package com.ixnerex.domain.mydespegar.alerts;

import com.ixnerex.shopping.domain.pricealerts.Price;

import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceAlertDetail implements Serializable {

    private static final long serialVersionUID = -2829472523056232427L;

    private ProductType type;

    @JsonIgnore
    private HotelMapi hotelMapi;

    @JsonProperty("hotel_oid")
    private Long hotelOid;

    private Price price;

    @JsonProperty("one_way")
    private Boolean oneWay;

    public PriceAlertDetail() {
        // Empty.
    }

    /**
     * rating may be null; both the id-based and one-way constructors pass null here, leaving
     * minStars unset.
     */
    public PriceAlertDetail(ProductType type, String currency, BigDecimal price, Stars rating) {
        this.type = type;
        this.minStars = rating;
        this.price = new Price();
        this.price.setAmount(price);
        this.price.setCurrency(currency);
    }

    public PriceAlertDetail(ProductType type, String currency, BigDecimal price, long hotelOid) {
        this(type, currency, price, (Stars) null);
        this.hotelOid = hotelOid;
    }

    public PriceAlertDetail(ProductType type, String currency, BigDecimal price, boolean oneWay) {
        this(type, currency, price, (Stars) null);
        this.oneWay = oneWay;
    }

    public PriceAlertDetail(ProductType type, boolean oneWay) {
        this.type = type;
        this.oneWay = oneWay;
    }

    public PriceAlertDetail(ProductType investment) {
        this.type = investment;
    }

    public PriceAlertDetail(ProductType investment, long hotelId) {
        this(investment);
        this.hotelOid = hotelId;
    }

    public Long getHotelOid() {
        return hotelOid;
    }

    public void setHotelOid(Long hotelOid) {
        this.hotelOid = hotelOid;
    }

    /**
     * Instance field despite its position after the constructors; serialized under "min_stars".
     */
    @JsonProperty("min_stars")
    private Stars minStars;

    public enum Stars {
        ZERO,
        ONE,
        TWO,
        THREE,
        FOUR,
        FIVE
    }

    @JsonIgnore
    public int getMinStarsAsInt() {
        // Returns the enum position, ZERO to FIVE giving 0 to 5 (THREE gives 3), so reordering
        // Stars changes these numbers. It dereferences minStars, so check isHotelRatingStarDefined
        // or a non-null value first.
        return this.minStars.ordinal();
    }

    public Stars getMinStars() {
        return this.minStars;
    }

    public void setMinStars(Stars minStars) {
        this.minStars = minStars;
    }

    public Boolean isOneWay() {
        return this.oneWay;
    }

    public void setOneWay(Boolean value) {
        this.oneWay = value;
    }

    public String getType() {
        // Dereferences type, so a detail whose type was never set, or was set from an unknown
        // name, cannot be read here.
        return type.getProductName();
    }

    public void setType(String type) {
        this.type = ProductType.findByProductName(type);
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    @JsonIgnore
    public boolean isHotelRatingStarDefined() {
        // ZERO is treated the same as no rating.
        return this.minStars != null && !Stars.ZERO.equals(this.minStars);
    }

    public HotelMapi getHotelMapi() {
        return this.hotelMapi;
    }

    public void setHotelMapi(HotelMapi hotelMapi) {
        this.hotelMapi = hotelMapi;
    }

}
