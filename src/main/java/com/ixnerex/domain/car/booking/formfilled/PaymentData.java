/*
 * Serializable Jackson bean describing how a booking is paid: nested credit card data, a
 * payment-at-destination flag and a payment plan id. Each is written under a snake_case key and
 * omitted while null.
 */
package com.ixnerex.domain.car.booking.formfilled;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentData implements Serializable {

	private static final long	serialVersionUID	= -6761795438037912618L;

	@JsonProperty("credit_card_data")
	private CreditCardData		creditCardData;
	@JsonProperty("payment_at_destination")
	private Boolean				paymentAtDestination;
	@JsonProperty("payment_plan_id")
	private String				paymentPlanId;

	public CreditCardData getCreditCardData() {
		return this.creditCardData;
	}

	public void setCreditCardData(final CreditCardData creditCardData) {
		this.creditCardData = creditCardData;
	}

	public Boolean getPaymentAtDestination() {
		return this.paymentAtDestination;
	}

	public void setPaymentAtDestination(final Boolean paymentAtDestination) {
		this.paymentAtDestination = paymentAtDestination;
	}

	public String getPaymentPlanId() {
		return this.paymentPlanId;
	}

	public void setPaymentPlanId(final String paymentPlanId) {
		this.paymentPlanId = paymentPlanId;
	}

}
