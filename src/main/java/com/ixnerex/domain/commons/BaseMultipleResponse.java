/*
 * Generic response carrying a page of items plus paging, facets, sorting and currency filters.
 * Items stay non-null because of the setters. getPaging synthesizes a single-page Paging when none
 * was received. setFacets sanitizes and filters facets as they come in, so readers see only facets
 * that passed isValid.
 */
package com.ixnerex.domain.commons;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.domain.commons.sorting.Sorting;
import com.ixnerex.shopping.domain.commons.Paging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseMultipleResponse<T> extends BaseResponse {

    /**
     * Starts empty, and both item setters store a non-null list, so getItems never returns null.
     */
    private List<T>        items    = new ArrayList<T>();
    private Paging         paging;
    private List<Facet>    facets;
    private Sorting        sorting;
    private CurrencyFilter currencies;

    public List<T> getItems() {
        return this.items;
    }

    public void setItems(final List<T> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<T>();
        }
    }

    /**
     * Wraps the item in an immutable one-element list, so adding to getItems() afterwards throws
     * UnsupportedOperationException. A null item still counts, making hasItems() true.
     */
    public void setItem(final T item) {
        this.items = Collections.singletonList(item);
    }

    public boolean hasItems() {
        return this.items != null && !this.items.isEmpty();
    }

    /**
     * Without received paging, this builds a new Paging on each call that covers all items and
     * does not store it. For example, 5 items give offset 0, limit 5 and total 5, and no items
     * give 0, 0 and 0.
     */
    public Paging getPaging() {
        final Paging paging;
        if (this.paging != null) {
            paging = this.paging;
        } else {
            paging = new Paging();
            paging.setOffset(0);
            int total = 0;
            if (hasItems()) {
                total = this.items.size();
            }
            paging.setLimit(total);
            paging.setTotal(total);
        }

        return paging;
    }

    public void setPaging(final Paging paging) {
        this.paging = paging;
    }

    public List<Facet> getFacets() {
        return this.facets;
    }

    /**
     * Each facet is sanitized in place before the validity check, so the caller's objects are
     * changed, and invalid ones are dropped. Null input becomes an empty list, so hasFacets is
     * false both when none arrived and when all were invalid. A null element throws
     * NullPointerException.
     */
    public void setFacets(final List<Facet> facets) {
        List<Facet> finalFacets = Lists.newArrayList();
        if (facets != null) {
            for (Facet facet : facets) {
                facet.sanitize();
                if (facet.isValid()) {
                    finalFacets.add(facet);
                }
            }
        }
        this.facets = finalFacets;
    }

    public boolean hasFacets() {
        return this.facets != null && !this.facets.isEmpty();
    }

    public Sorting getSorting() {
        return this.sorting;
    }

    public void setSorting(final Sorting sorting) {
        this.sorting = sorting;
    }

    /**
     * Needs both a sorting object and at least one value as reported by hasSortingValues.
     */
    public boolean hasSorting() {
        return this.sorting != null && this.sorting.hasSortingValues();
    }

    public CurrencyFilter getCurrencies() {
        return this.currencies;
    }

    public void setCurrencies(final CurrencyFilter currencies) {
        this.currencies = currencies;
    }

    @Override
    public String toString() {
        return "BaseMultipleResponse [paging=" + this.paging + ", items=" + this.items + ", facets=" + this.facets + ", sorting=" + this.sorting + ", currencies=" + this.currencies + "]";
    }

}
