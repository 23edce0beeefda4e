/*
 * Serializable bean for one landing strip, holding a code, a title and a list of carts, with a
 * null-safe check for whether the strip has any carts.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;
import java.util.List;

/**
 * One strip of a landing page: a title and its carts.
 */
public class ShapiLandingItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String title;
    private List<ShapiCartItem> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ShapiCartItem> getItems() {
        return items;
    }

    public void setItems(List<ShapiCartItem> items) {
        this.items = items;
    }

    /**
     * True only when the list exists and is non-empty, so a caller can skip both a null list and
     * an empty one with a single test.
     */
    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }
}
