package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A text field that also carries the value entered for it, so it can be sent back in the
 * checkout request. The validations stay out of the request.
 */
public class KeeperWritableTextFieldMetadata extends KeeperTextFieldMetadata implements ITextFieldWritableMetadata {

	private static final long serialVersionUID = 4853771212264510951L;

	public KeeperWritableTextFieldMetadata() {
	}

	public KeeperWritableTextFieldMetadata(String value) {
		setValue(value);
	}

	public KeeperWritableTextFieldMetadata(String value, KeeperDataType dataType) {
		setDataType(dataType.name());
		setValue(value);
	}

	@Override
	@JsonIgnore
	public List<AbstractValidation> getRegexValidations() {
		return super.getRegexValidations();
	}
}
