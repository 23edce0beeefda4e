/*
 * Metadata for a text booking field, carrying a list of regex validations, each of which pairs a
 * regex with an error code.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class DefaultBookingTextFieldMetaData extends AbstractBookingFieldsMetaData implements ITextFieldMetadata {

	private static final long serialVersionUID = -4310749057027223875L;
	
	private List<AbstractValidation> validations;
	
	public DefaultBookingTextFieldMetaData() {
	}

	@Override
	public List<AbstractValidation> getRegexValidations() {
		return validations;
	}

	/**
	 * Jackson fills the JSON key "validations" through this setter and builds each element as a
	 * Validation, because the list's declared element type is abstract.
	 */
	@Override
	@JsonProperty("validations")
	@JsonDeserialize(contentAs=Validation.class)
	public void setRegexValidations( List<AbstractValidation> regexValidations) {
		this.validations = regexValidations;
	}

	public static class Validation extends AbstractValidation {

		private static final long serialVersionUID = -220380172495012340L;

		/**
		 * Bound to the JSON key "error_code".
		 */
		@JsonProperty("error_code")
		private String errorCode;
		private String regex;

		public Validation() {
		}

		public Validation(String errorCode, String regex) {
			this.errorCode = errorCode;
			this.regex = regex;
		}

		@Override
		public String getRegex() {
			return regex;
		}

		@Override
		public void setRegex(String regex) {
			this.regex = regex;
		}

		@Override
		public String getErrorCode() {
			return errorCode;
		}

		@Override
		public void setErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}
	}
}
