package com.ixnerex.flights.domain.keeper.Validation;

/**
 * The field value must match the regex; otherwise the error code is reported.
 */
public class KeeperRegexValidation extends KeeperValidation {

	private static final long serialVersionUID = -6150393624860862427L;

	private String regex;

	@Override
	public String getRegex() {
		return regex;
	}

	@Override
	public void setRegex(String regex) {
		this.regex = regex;
	}
}
