/*
 * Wraps the opaque-rate offer summary that Jackson reads from the "opaque_rate_offer_summary" key,
 * so it can be passed around and serialized as part of a car.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarSummary implements Serializable {

    private static final long serialVersionUID = 466263630813144570L;

    @JsonProperty("opaque_rate_offer_summary")
    private CarOpaqueRateOfferSummary opaqueRateOfferSummary;

    
    /**
     * @return the opaqueRateOfferSummary
     */
    public CarOpaqueRateOfferSummary getOpaqueRateOfferSummary() {
        return opaqueRateOfferSummary;
    }

    
    /**
     * @param opaqueRateOfferSummary the opaqueRateOfferSummary to set
     */
    public void setOpaqueRateOfferSummary(CarOpaqueRateOfferSummary opaqueRateOfferSummary) {
        this.opaqueRateOfferSummary = opaqueRateOfferSummary;
    }

}
