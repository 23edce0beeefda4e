package com.ixnerex.hotels.domain;

/**
 * Whether a review comment speaks for or against the hotel; the type is the value comments carry.
 */
public enum CommentType {

	GOOD("good"), BAD("bad");

	private String type;

	private CommentType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
