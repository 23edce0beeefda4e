package com.ixnerex.checkout.service.response;

import java.util.Map;

/**
 * The rate descriptions (TEA) of the cards, keyed by card and then by installment quantity.
 */
public class CardTeaResponse {

	private Map<String, Map<String, String>> rateDescriptions;

	public CardTeaResponse(Map<String, Map<String, String>> rateDescriptions) {
		this.rateDescriptions = rateDescriptions;
	}

	public Map<String, Map<String, String>> getRateDescriptions() {
		return rateDescriptions;
	}
}
