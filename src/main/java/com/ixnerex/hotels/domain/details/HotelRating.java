package com.ixnerex.hotels.domain.details;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The guests' rating of a hotel: the score, its wording and how many reviews it comes from. A
 * score of zero or less means the hotel has no rating.
 */
public class HotelRating implements Serializable {

	private static final long serialVersionUID = -6655290541905419826L;

	private Float rating;

	private String description;

	@JsonProperty("review_count")
	private int reviewCount;

	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public boolean hasRating() {
		return rating != null && rating > 0;
	}

	public boolean hasReviews() {
		return reviewCount > 0;
	}
}
