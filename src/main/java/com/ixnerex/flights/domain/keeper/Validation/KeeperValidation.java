/*
 * Base type for keeper validations read from JSON, where the validation_type property picks the
 * concrete subclass. It carries the error code and message shared by every subtype. The regex
 * accessors inherited from AbstractValidation are stubbed out here.
 */
package com.ixnerex.flights.domain.keeper.Validation;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Because visible is set, the type name is also handed to setValidationType after it has chosen
 * the subclass, and EmptyValidation is the fallback class.
 */
@JsonTypeInfo(
        defaultImpl = EmptyValidation.class,
        include = JsonTypeInfo.As.PROPERTY,
        use = JsonTypeInfo.Id.NAME,
        property = "validation_type",
        visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = CrossConditionalValidation.class, name = "CONDITIONAL"),
        @JsonSubTypes.Type(value = CrossComposedValidation.class, name = "COMPOSED"),
        @JsonSubTypes.Type(value = CrossSumValidation.class, name = "SUM_FIELDS"),
        @JsonSubTypes.Type(value = KeeperDateValidation.class, name = "DATE_RANGE"),
        @JsonSubTypes.Type(value = KeeperRegexValidation.class, name = "REGEX")
})
public abstract class KeeperValidation extends AbstractValidation implements Serializable {

	private static final long serialVersionUID = 8884868558983812045L;

	@JsonProperty("error_code")
	private String errorCode;

	@JsonProperty("error_message")
	private String errorMessage;

	@JsonProperty("validation_type")
	private KeeperValidationType validationType;

	@Override
	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public KeeperValidationType getValidationType() {
		return validationType;
	}

	// Takes a raw name and converts it with KeeperValidationType.find instead of storing an enum
	// directly.
	public void setValidationType(String validationType) {
		this.validationType = KeeperValidationType.find(validationType);
	}

	// Regex has no meaning at this level: the getter returns null and the setter discards its
	// argument, while REGEX maps to KeeperRegexValidation.
	@Override
	public String getRegex() {
		return null;
	}

	@Override
	public void setRegex(String regex) {
	}
}
