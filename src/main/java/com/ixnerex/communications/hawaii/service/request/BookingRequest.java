/*
 * JSON body for the booking post, holding three string fields under snake_case keys. The
 * constructor converts the product type enum into its alias through a private mapper. Only the
 * alias string is stored and serialized.
 */
package com.ixnerex.communications.hawaii.service.request;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class BookingRequest {

    /**
     * The JsonProperty names set the wire format, so renaming these Java fields does not change
     * the JSON keys.
     */
    @JsonProperty("upa_id")
    private String upaId;

    @JsonProperty("id_cro")
    private String idCro;

    @JsonProperty("product_type")
    private String productType;

    public BookingRequest(String upaId, String idCro, ProductType productType) {
        this.upaId = upaId;
        this.idCro = idCro;
        // The mapping happens once, at construction, and there is no setter for any field
        // afterwards.
        this.productType = new DpnsProductTypeMapper().getProductAlias(productType);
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

    /**
     * The alias table maps each listed product type to a string equal to its own constant name,
     * for example FLIGHT to "FLIGHT".
     */
    private static class DpnsProductTypeMapper extends ProductTypeMapper{
        @Override
        public void fillMap(Map<ProductType, String> aliasMap) {
            aliasMap.put(ProductType.HOTEL, "HOTEL");
            aliasMap.put(ProductType.FLIGHT, "FLIGHT");
            aliasMap.put(ProductType.CAR, "CAR");
            aliasMap.put(ProductType.PACKAGE, "PACKAGE");
            aliasMap.put(ProductType.MY_DESPEGAR, "MY_DESPEGAR");
            aliasMap.put(ProductType.DESTINATION_SERVICE, "DESTINATION_SERVICE");
        }
    }
}
