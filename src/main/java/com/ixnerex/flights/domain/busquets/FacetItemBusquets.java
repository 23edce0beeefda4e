/*
 * Holds one selectable value of a discrete filter: its code, display name, result count and
 * whether it is selected, all as plain properties.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;

/**
 * One value of a discrete flight filter, with how many results have it.
 */
public class FacetItemBusquets implements Serializable {

	private static final long serialVersionUID = 4361302297591335718L;

	private String code;

	private String name;

	private Integer count;

	/**
	 * This is a Boolean rather than a boolean, so it may be null.
	 * Boolean.TRUE.equals(getSelected()) reads null as unselected, where auto-unboxing would
	 * throw.
	 */
	private Boolean selected;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
