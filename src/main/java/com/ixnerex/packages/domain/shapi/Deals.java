package com.ixnerex.packages.domain.shapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This class represents the data that is under the object "deals" from the responses
 */

public class Deals implements Serializable {

    private static final long serialVersionUID = -6700822634898003981L;

    /**
     * The banner arrives under the JSON key "advertised_search", not "promotionalBanner".
     */
    @JsonProperty("advertised_search")
    private PromotionalBanner promotionalBanner;

    public PromotionalBanner getPromotionalBanner() {
        return promotionalBanner;
    }

    public void setPromotionalBanner(PromotionalBanner promotionalBanner) {
        this.promotionalBanner = promotionalBanner;
    }

}
