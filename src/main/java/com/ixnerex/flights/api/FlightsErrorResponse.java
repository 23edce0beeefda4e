/*
 * Error response extended with the validation causes read from the JSON field validation_causes,
 * plus a helper that joins their messages into one string.
 */
package com.ixnerex.flights.api;

import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.flights.api.exception.ErrorValidationCauses;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightsErrorResponse extends ErrorResponse {

	@JsonProperty("validation_causes")
	private List<ErrorValidationCauses> validationCauses;

	public List<ErrorValidationCauses> getValidationCauses() {
		return this.validationCauses;
	}

	/**
	 * Returns true whenever the list was present, even if it is empty.
	 */
	public Boolean hasValidationCauses() {
		return getValidationCauses() != null;
	}

	public String getMarshallValidationCauses() {
		return getMarshallValidationCauses(validationCauses);
	}

	public static String getMarshallValidationCauses(List<ErrorValidationCauses> validationCauses) {
		StringBuilder sb = new StringBuilder();
		boolean hasNoMessage = true;
		// Only non-null messages are kept, each followed by a newline. For example, "A", null, "B"
		// gives "A\nB".
		for (ErrorValidationCauses e : validationCauses) {
			String errorMessage = e.getErrorMessage();
			if (errorMessage != null) {
				hasNoMessage = false;
				sb.append(errorMessage).append('\n');
			}
		}
		// The trailing newline is removed. If no cause had a message the result is null, not an
		// empty string.
		String s = hasNoMessage ? null : sb.deleteCharAt(sb.length() - 1).toString();
		return s;
	}
}
