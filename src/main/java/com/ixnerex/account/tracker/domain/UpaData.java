/*
 * Holds country, product and flow strings, which Jackson writes under the keys in its annotations.
 * An event nests this object under "upa_data". It has setters only.
 */
package com.ixnerex.account.tracker.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The site, product and flow an event belongs to.
 */
public class UpaData implements Serializable {

    private static final long serialVersionUID = 5905373434549417693L;

    @JsonProperty("country")
    private String country;
    @JsonProperty("product")
    private String product;
    @JsonProperty("flow")
    private String flow;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }
}
