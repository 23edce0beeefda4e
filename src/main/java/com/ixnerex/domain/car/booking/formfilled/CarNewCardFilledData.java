package com.ixnerex.domain.car.booking.formfilled;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the car checkout step that sends a newly entered card.
 */
public class CarNewCardFilledData {

	@JsonProperty("payment_data")
	private PaymentData paymentData;

	public PaymentData getPaymentData() {
		return paymentData;
	}

	public void setPaymentData(final PaymentData paymentData) {
		this.paymentData = paymentData;
	}

}
