/*
 * Adds a date setter to the checkout date field metadata interface, making it writable.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;

import java.util.Date;

public interface IDateFieldWritableMetadata extends IDateFieldMetadata{

	public void setDate(Date date);
}
