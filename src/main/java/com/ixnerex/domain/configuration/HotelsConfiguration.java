package com.ixnerex.domain.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The hotels part of the system configuration: the base URL of the hotel images.
 */
public class HotelsConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("image_url")
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
