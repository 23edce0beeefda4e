package com.ixnerex.shopping.domain.filter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One choice of a discrete facet: the label shown, the value sent, how many results it has and
 * whether the user checked it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FacetValue implements Serializable {

	private static final long serialVersionUID = -1209349562718239018L;

	private String label;
	private String value;
	private Integer count;
	private boolean selected;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
