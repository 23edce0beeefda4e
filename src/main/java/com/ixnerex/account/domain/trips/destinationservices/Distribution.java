/*
 * Passenger counts by age band (adults, children and infants) plus a free-text description, bound
 * from snake_case JSON keys and serializable along with its reservation. The counts are Integer
 * objects, so any of them may be null when the payload omits it. Nothing here checks their range
 * or adds them up.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Distribution implements Serializable {

    private static final long serialVersionUID = -8200159357397590052L;

    @JsonProperty("adult_quantity")
    private Integer adultQuantity;

    @JsonProperty("child_quantity")
    private Integer childQuantity;

    @JsonProperty("infant_quantity")
    private Integer infantQuantity;

    private String description;

    /**
     * Returns the boxed count; unboxing a missing count throws a NullPointerException.
     */
    public Integer getAdultQuantity() {
        return adultQuantity;
    }

    public void setAdultQuantity(Integer adultQuantity) {
        this.adultQuantity = adultQuantity;
    }

    public Integer getChildQuantity() {
        return childQuantity;
    }

    public void setChildQuantity(Integer childQuantity) {
        this.childQuantity = childQuantity;
    }

    public Integer getInfantQuantity() {
        return infantQuantity;
    }

    public void setInfantQuantity(Integer infantQuantity) {
        this.infantQuantity = infantQuantity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
