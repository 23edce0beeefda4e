package com.ixnerex.account.domain.commons;

import com.ixnerex.core.ui.validatable.AbstractOption;

/**
 * A spinner choice: the key sent or stored, and the text shown.
 */
public class Option extends AbstractOption {

	private static final long serialVersionUID = -1546279823472364016L;

	private String key;
	private String description;

	public Option(String key, String description) {
		this.key = key;
		this.description = description;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
