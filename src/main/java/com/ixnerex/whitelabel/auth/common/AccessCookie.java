package com.ixnerex.whitelabel.auth.common;

/**
 * One authentication cookie (name and value) that web views send for the logged user.
 */
public class AccessCookie {

	public final String name;

	public final String value;

	public AccessCookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
