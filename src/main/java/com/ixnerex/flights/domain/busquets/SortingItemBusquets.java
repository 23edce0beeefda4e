/*
 * Serializable holder of one sort option. selected is a primitive boolean, so an option that was
 * never marked reads as not selected.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;

/**
 * One sort order offered for the results; selected marks the one applied.
 */
public class SortingItemBusquets implements Serializable {

	private static final long serialVersionUID = -4688014313620300218L;

	private String code;

	private String name;

	/**
	 * Each item holds only its own flag, and nothing here keeps more than one option from being
	 * marked as selected.
	 */
	private boolean selected;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
