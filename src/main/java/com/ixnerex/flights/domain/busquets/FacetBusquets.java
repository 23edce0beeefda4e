/*
 * Holds one filter of the flight results as plain bean properties with no logic of its own.
 * FacetsGroupBusquets lists these filters, and the values of a discrete filter are
 * FacetItemBusquets entries in items.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;
import java.util.List;

/**
 * One flight filter: a list of values (DISCRETE) or a range of times, durations or fares with
 * its limits and the part selected.
 */
public class FacetBusquets implements Serializable {

	private static final long serialVersionUID = -1318208106587924014L;

	private String name;

	private String criteria;

	private FacetType type;

	/**
	 * The limits are boxed Integers that stay null until set, so reading one into an int without a
	 * check throws a NullPointerException.
	 */
	private Integer min;

	private Integer max;

	/**
	 * The chosen sub-range is kept beside the limits instead of replacing them, so both the full
	 * span and the current choice stay available.
	 */
	private Integer minSelected;

	private Integer maxSelected;

	/**
	 * This is only a string, and min and max are not converted here.
	 */
	private String currencyCode;

	private List<FacetItemBusquets> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public FacetType getType() {
		return type;
	}

	public void setType(FacetType type) {
		this.type = type;
	}

	public Integer getMin() {
		return min;
	}

	public void setMin(Integer min) {
		this.min = min;
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	public Integer getMinSelected() {
		return minSelected;
	}

	public void setMinSelected(Integer minSelected) {
		this.minSelected = minSelected;
	}

	public Integer getMaxSelected() {
		return maxSelected;
	}

	public void setMaxSelected(Integer maxSelected) {
		this.maxSelected = maxSelected;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public List<FacetItemBusquets> getItems() {
		return items;
	}

	public void setItems(List<FacetItemBusquets> items) {
		this.items = items;
	}

	public enum FacetType {
		DISCRETE, TIME, DURATION, FARE
	}
}
