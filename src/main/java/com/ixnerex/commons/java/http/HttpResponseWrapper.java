/*
 * Abstract view of an HTTP response that subclasses fill from their client. The three status
 * checks come from ranges of getStatusCode.
 */
package com.ixnerex.commons.java.http;

import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.io.InputStream;

/**
 * The response of an {@link HttpService}.
 */
public abstract class HttpResponseWrapper {

	private static final Logger LOGGER = LoggerUtils.getLogger(HttpResponseWrapper.class);

	public abstract int getStatusCode();

	public abstract String getStatusReason();

	public abstract String getHeader(String name);

	public abstract InputStream getInputStream();

	/**
	 * Logs the status and returns the logged text.
	 */
	public String logStatusCode() {
		// The reason is added only when it is non-null, as in "Server Status Code: 404 - Not
		// Found".
		String message = "Server Status Code: " + getStatusCode() + (getStatusReason() != null ? " - " + getStatusReason() : "");
		LOGGER.debug(message);
		return message;
	}

	public Boolean isSuccess() {
		// The ranges include the lower bound only, so 204 counts as success and 300 does not; 1xx
		// and 3xx codes match none of the three checks.
		return getStatusCode() >= 200 && getStatusCode() < 300;
	}

	public Boolean isClientError() {
		return getStatusCode() >= 400 && getStatusCode() < 500;
	}

	public Boolean isServerError() {
		return getStatusCode() >= 500 && getStatusCode() < 600;
	}
}
