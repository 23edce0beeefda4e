/*
 * Jackson maps a single URL string and ignores unknown keys; url stays null when the response
 * omits it.
 */
package com.ixnerex.insurance.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The logo image of an insurance provider.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Logo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
