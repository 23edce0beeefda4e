/*
 * Holds the user context the server applied to a result, as bound by Jackson: a count of
 * promotional items, a context definition and a banner. Snake_case JSON keys are mapped to the
 * fields through @JsonProperty. Instances are Serializable so they can travel inside
 * DestinationService and the availability response.
 */
package com.ixnerex.ticketstours.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AppliedUserContext implements Serializable {

    private static final long serialVersionUID = -3360225569647078654L;

    @JsonProperty(value = "promotional_items")
    private int promotionalItems;

    @JsonProperty(value = "context_definition")
    private ContextDefinition contextDefinition;
    
    private Banner banner;

    public int getPromotionalItems() {
        return promotionalItems;
    }

    public void setPromotionalItems(int promotionalItems) {
        this.promotionalItems = promotionalItems;
    }

    public ContextDefinition getContextDefinition() {
        return contextDefinition;
    }

    public void setContextDefinition(ContextDefinition contextDefinition) {
        this.contextDefinition = contextDefinition;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

}
