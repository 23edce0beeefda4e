/*
 * Generic list response holding items with optional paging, facets, sorting and currency filter.
 * Setters normalize their input: null items become an empty list and facets are sanitized and
 * filtered. Getters derive defaults, with paging built from the item count when none was set.
 */
package com.ixnerex.shopping.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.shopping.domain.commons.Paging;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.Sorting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseMultipleResponse<T> {
	private Paging paging;
	private List<T> items = new ArrayList<T>();
	private List<Facet> facets;
	private Sorting sorting;
	private CurrencyFilter currencies;
	
	public BaseMultipleResponse() {
	}
	
	public List<T> getItems() {
		return items;
	}
	/**
	 * Null is replaced by an empty list, so hasItems and getPaging never see null items through
	 * this setter.
	 */
	public void setItems(List<T> items) {
	    if(items != null){
	        this.items = items;
	    } else {
	        this.items = new ArrayList<T>();
	    }
	}
	/**
	 * Replaces the items with an immutable one-element list, so adding to the list returned by
	 * getItems afterwards throws UnsupportedOperationException.
	 */
	public void setItem(T item) {
	    this.items = Collections.singletonList(item);
	}
	public boolean hasItems() {
	    return (this.items != null && !this.items.isEmpty());
	}
	/**
	 * Without stored paging, builds a new Paging that is not saved: offset 0, and both limit and
	 * total equal the item count. For example, 5 items give offset 0, limit 5 and total 5, and no
	 * items give 0, 0, 0.
	 */
	public Paging getPaging() {
		int lenght = 0;
		Paging finalPaging;
		if (this.paging != null) {
			finalPaging = this.paging;
		} else {
			finalPaging = new Paging();
			finalPaging.setOffset(0);
			if (hasItems()) {
				lenght = items.size();
			}
			finalPaging.setLimit(lenght);
			finalPaging.setTotal(lenght);
		}
		return finalPaging;
	}
	public void setPaging(Paging paging) {
		this.paging = paging;
	}
	
	public List<Facet> getFacets() {
	    return this.facets;
	}
	/**
	 * Each facet is sanitized in place before its validity check, and only valid ones are kept. A
	 * null argument stores an empty list rather than null.
	 */
	public void setFacets(List<Facet> facets) {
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
	public void setSorting(Sorting sorting) {
	    this.sorting = sorting;
	}
	/**
	 * A non-null sorting with no sorting values still counts as having no sorting.
	 */
	public boolean hasSorting() {
	    return this.sorting != null && this.sorting.hasSortingValues();
	}
	public CurrencyFilter getCurrencies() {
    	return this.currencies;
    }
	public void setCurrencies(CurrencyFilter currencies) {
    	this.currencies = currencies;
    }

	@Override
	public String toString() {
		return "BaseMultipleResponse [paging=" + this.paging + ", items=" + this.items + ", facets=" + this.facets + ", sorting=" + this.sorting + ", currencies=" + this.currencies + "]";
	}
}
