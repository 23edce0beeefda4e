package com.ixnerex.flights.domain.keeper;

import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A field with options that also carries the chosen key, so it can be sent back in the checkout
 * request. The options stay out of the request.
 */
public class KeeperWritableDiscreteMetadata extends KeeperDiscreteMetadata implements IDiscreteFieldWritableMetadata {

	private static final long serialVersionUID = 7467391101440262174L;

	public KeeperWritableDiscreteMetadata() {
	}

	public KeeperWritableDiscreteMetadata(String value) {
		setValue(value);
	}

	public KeeperWritableDiscreteMetadata(String value, KeeperDataType dataType) {
		setDataType(dataType.name());
		setValue(value);
	}

	@Override
	@JsonIgnore
	public List<AbstractOption> getOptions() {
		return super.getOptions();
	}
}
