package com.ixnerex.ticketstours.domain;

import com.ixnerex.core.domain.commons.PriceMapi;

import java.io.Serializable;

/**
 * Adds a description to the inherited price fields. There is no setter here.
 */
public class Price extends PriceMapi implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

}
