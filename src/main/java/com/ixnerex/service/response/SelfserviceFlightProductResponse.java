/*
 * Wraps a single FlightProduct, which Jackson reads from the JSON key "data" and which is exposed
 * under the name flightProduct.
 */
package com.ixnerex.service.response;

import com.ixnerex.service.response.v3.mydespegar.FlightProduct;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SelfserviceFlightProductResponse {

    @JsonProperty("data")
    private FlightProduct flightProduct;

    public FlightProduct getFlightProduct() {
        return flightProduct;
    }

    public void setFlightProduct(FlightProduct flightProduct) {
        this.flightProduct = flightProduct;
    }

}
