package com.ixnerex.promotions.service.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter of a promotion as the service sends it: the field name and its values.
 */
public class FilterResponse {

	private String name;
	private List<String> values = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
