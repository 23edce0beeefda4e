/*
 * Serializable bean for a landing page, holding its origin and destination, its facets and its
 * strips of carts. Each is readable and replaceable through its accessors, and a null-safe check
 * reports whether any strips exist.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A packages landing page.
 */
public class ShapiLandingResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Destination origin;
    private Destination destination;
    private List<Facet> facets;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList.
     */
    private ArrayList<ShapiLandingItem> items;

    public Destination getOrigin() {
        return origin;
    }

    public void setOrigin(Destination origin) {
        this.origin = origin;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    public void setFacets(List<Facet> facets) {
        this.facets = facets;
    }

    public ArrayList<ShapiLandingItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShapiLandingItem> items) {
        this.items = items;
    }

    /**
     * False for a null list of strips as well as an empty one.
     */
    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }
}
