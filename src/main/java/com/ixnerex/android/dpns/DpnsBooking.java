/*
 * The Jackson payload that links a completed booking's checkout id to the device's UPA tracker id,
 * with the product sent as its DPNS name.
 */
package com.ixnerex.android.dpns;

import com.ixnerex.domain.configuration.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DpnsBooking {
    @JsonProperty("upa_id")
    private String upaId;
    @JsonProperty("id_cro")
    private String idCro;
    @JsonProperty("product_type")
    private String productType;

    public DpnsBooking(String upaId, String idCro, ProductType productType) {
        this.upaId = upaId;
        this.idCro = idCro;
        // The enum is turned into its DPNS name here, so productType must not be null.
        this.productType = productType.getDpnsProductName();
    }

    public String getUpaId() {
        return upaId;
    }

    public String getIdCro() {
        return idCro;
    }

    public String getProductType() {
        return productType;
    }
}
