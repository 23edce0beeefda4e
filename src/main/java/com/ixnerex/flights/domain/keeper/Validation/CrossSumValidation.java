package com.ixnerex.flights.domain.keeper.Validation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The values of the listed fields together (e.g. first and last name) may not be longer than
 * maxLength.
 */
public class CrossSumValidation extends KeeperValidation {

	private static final long serialVersionUID = -1285940135524932391L;

	private List<String> fields;

	@JsonProperty("max_length")
	private int maxLength;

	public List<String> getFields() {
		return fields;
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
