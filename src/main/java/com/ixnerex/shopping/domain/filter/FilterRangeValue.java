package com.ixnerex.shopping.domain.filter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The bounds of a range facet, or the sub-range the user chose (null ends mean untouched).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterRangeValue implements Serializable {

	private static final long serialVersionUID = 5315011356286386871L;

	private Integer min;
	private Integer max;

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
}
