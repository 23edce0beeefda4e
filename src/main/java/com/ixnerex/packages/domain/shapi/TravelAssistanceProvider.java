/*
 * Serializable bean pairing a travel-assistance provider's id with its name, both plain strings
 * stored and returned exactly as set.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class TravelAssistanceProvider implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
