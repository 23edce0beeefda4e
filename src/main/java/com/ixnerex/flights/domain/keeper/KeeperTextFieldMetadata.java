package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.DefaultBookingTextFieldMetaData;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field of the flight form definition. Its validations come typed by validation_type and
 * are kept as the field's regex validations.
 */
public class KeeperTextFieldMetadata extends DefaultBookingTextFieldMetaData {

	private static final long serialVersionUID = -5313645329414829310L;

	@JsonProperty("validations")
	@JsonDeserialize(contentAs = KeeperValidation.class)
	public void setValidations(List<KeeperValidation> validations) {
		setRegexValidations(validations != null ? new ArrayList<AbstractValidation>(validations) : null);
	}
}
