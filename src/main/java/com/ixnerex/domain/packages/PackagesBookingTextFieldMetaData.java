/*
 * Describes a text input field together with the regex validations it carries. Jackson fills the
 * list from the "validations" JSON property and builds each element as the nested Validation
 * class, which pairs a regex with an error code read from "error_code".
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractValidation;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class PackagesBookingTextFieldMetaData extends AbstractPackagesBookingFieldsMetaData implements ITextFieldMetadata {

	private static final long serialVersionUID = -4310749057027223875L;

	private List<AbstractValidation> validations;

	@Override
	public List<AbstractValidation> getRegexValidations() {
		return validations;
	}

	/**
	 * contentAs is needed because AbstractValidation is abstract; without it Jackson could not
	 * choose a concrete class for each list element.
	 */
	@Override
	@JsonProperty("validations")
	@JsonDeserialize(contentAs = Validation.class)
	public void setRegexValidations(final List<AbstractValidation> regexValidations) {
		this.validations = regexValidations;
	}
	
	/**
	 * Concrete validation used for deserialization. The no-argument constructor lets Jackson
	 * create it before filling the fields, and the two-argument one builds it directly in code.
	 */
	public static class Validation extends AbstractValidation{
		
		private static final long serialVersionUID = -220380172495012340L;
		@JsonProperty("error_code")
		private String errorCode;
		private String regex;
		
		public Validation(){
			
		}
		
		public Validation(String errorCode, String regex){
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
