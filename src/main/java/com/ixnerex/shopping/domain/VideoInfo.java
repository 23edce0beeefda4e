package com.ixnerex.shopping.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A video of a product's gallery. The resource is the id the video player and its thumbnails load.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 2390142770536418327L;

	private String resource;

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
