/*
 * Wrapper read from JSON that holds a timeline under the transaction_timeline key. Other keys are
 * skipped, and a missing key leaves it null.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionTimelineResponse {

	@JsonProperty("transaction_timeline")
	private TransactionTimeline transactionTimeline;

	public TransactionTimeline getTransactionTimeline() {
		return transactionTimeline;
	}
}
