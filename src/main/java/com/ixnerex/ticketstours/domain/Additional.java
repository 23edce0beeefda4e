package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * Optional extra of a modality (for example a park upgrade). priceSum is the modality price with this extra included.
 */
public class Additional implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private Price price;
    private Price priceSum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Price getPriceSum() {
        return priceSum;
    }

    public void setPriceSum(Price priceSum) {
        this.priceSum = priceSum;
    }
}
