/*
 * Jackson maps two lists of strings from the checkout response, skipping unknown keys.
 */
package com.ixnerex.insurance.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cancellation policy of an insurance checkout: description paragraphs and the conditions
 * listed under them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CancellationPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty, so keys missing from the response leave empty lists. Their setters
	 * store the argument as given, null included.
	 */
	private List<String> descriptions = new ArrayList<String>();

	private List<String> conditions = new ArrayList<String>();

	public List<String> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<String> descriptions) {
		this.descriptions = descriptions;
	}

	public List<String> getConditions() {
		return conditions;
	}

	public void setConditions(List<String> conditions) {
		this.conditions = conditions;
	}
}
