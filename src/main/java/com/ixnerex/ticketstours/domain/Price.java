package com.ixnerex.ticketstours.domain;

import com.ixnerex.core.domain.commons.PriceMapi;

import java.io.Serializable;

/**
 * Adds a description and the child price to the inherited price fields. There are no setters
 * here.
 */
public class Price extends PriceMapi implements Serializable {

    private String description;

    /** Price for a child, in the same currency as the best (adult) price. */
    private Integer child;

    public String getDescription() {
        return description;
    }

    public Integer getChild() {
        return child;
    }

}
