package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;

/**
 * A text field of the flight checkout form whose value the form writes back.
 */
public interface ITextFieldWritableMetadata extends ITextFieldMetadata {

	public void setValue(String value);

}
