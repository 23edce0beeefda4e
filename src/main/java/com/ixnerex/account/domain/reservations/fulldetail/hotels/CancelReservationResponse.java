package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to a hotel cancellation: the transaction the cancellation was filed under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CancelReservationResponse {

	@JsonProperty("transaction_id")
	private String transactionId;

	public String getTransactionId() {
		return transactionId;
	}
}
