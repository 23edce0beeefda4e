/*
 * Jackson-mapped survey payload. With NON_NULL inclusion, any field left null is left out of the
 * written JSON instead of being sent as null, so a survey without text carries only the rating,
 * product type and transaction id.
 */
package com.ixnerex.checkout.v1.domain.bookingreview;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The experience survey sent after a booking: the rating, the free text and the booking it is
 * about.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BookingReview implements Serializable {

	private static final long serialVersionUID = 7719823478043163092L;

	private String description;

	@JsonProperty("review_rating")
	private Integer reviewRating;

	/**
	 * Written under the key product_type, not under the Java field name; review_rating and
	 * transaction_id are renamed the same way, while description keeps its own name.
	 */
	@JsonProperty("product_type")
	private String productTypeName;

	@JsonProperty("transaction_id")
	private String transactionId;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getReviewRating() {
		return reviewRating;
	}

	public void setReviewRating(Integer reviewRating) {
		this.reviewRating = reviewRating;
	}

	public String getProductTypeName() {
		return productTypeName;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
