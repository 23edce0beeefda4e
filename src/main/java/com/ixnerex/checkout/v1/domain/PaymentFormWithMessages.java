package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

/**
 * Payment options that come with a message per payment type (shown with the options of that
 * type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentFormWithMessages extends DefaultPaymentForm {

	private static final long serialVersionUID = -6880838853813592045L;

	private Map<String, String> messages;

	public Map<String, String> getMessages() {
		return messages;
	}

	public void setMessages(Map<String, String> messages) {
		this.messages = messages;
	}

	@Override
	public List<NormalizedPaymentOption> buildNormalizedPaymentOptions() {
		return NormalizedPayment.buildNormalizedPaymentOptions(PaymentMapi.toNormalizedPayments(getAllPayments()), messages);
	}
}
