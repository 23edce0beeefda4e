package com.ixnerex.hotels.domain;

/**
 * Whether the reviewer recommends the hotel; the key is the review category sent for it.
 */
public enum RecommendHotel {

	YES("recommended"), NO("notRecommended");

	private String key;

	private RecommendHotel(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
