package com.ixnerex.cars.domain;

import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Opaque rate read from JSON: price, promotion text and rate code under snake_case keys.
 */
public class CarOpaqueRate implements Serializable {

    private static final long serialVersionUID = -5965664099508698011L;

    /**
     * The JSON key opaque_price maps onto this price field.
     */
    @JsonProperty("opaque_price")
    private CarPriceInfo      price;

    @JsonProperty("promotion_description")
    private String            promotionDescription;

    @JsonProperty("rate_code")
    private String            rateCode;

    /**
     * @return the price
     */
    public CarPriceInfo getPrice() {
        return price;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(CarPriceInfo price) {
        this.price = price;
    }

    /**
     * @return the promotionDescription
     */
    public String getPromotionDescription() {
        return promotionDescription;
    }

    /**
     * @param promotionDescription
     *            the promotionDescription to set
     */
    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    /**
     * @return the rateCode
     */
    public String getRateCode() {
        return rateCode;
    }

    /**
     * @param rateCode
     *            the rateCode to set
     */
    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

}
