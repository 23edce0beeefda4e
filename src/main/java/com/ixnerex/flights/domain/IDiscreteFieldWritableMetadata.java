package com.ixnerex.flights.domain;

import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;

/**
 * A field with fixed options whose chosen key the form writes back.
 */
public interface IDiscreteFieldWritableMetadata extends IDiscreteFieldMetadata {

	public void setValue(String value);

}
