package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.DefaultPaymentForm;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A travel insurance offered with the flight: its price per passenger, the promotion text and the
 * payment options it accepts.
 */
public class Insurance implements Serializable {

	private static final long serialVersionUID = -7757125233218412417L;

	private String id;

	private Price price;

	@JsonProperty("promotion_description")
	private String promotionDescription;

	private DefaultPaymentForm payments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public String getPromotionDescription() {
		return promotionDescription;
	}

	public void setPromotionDescription(String promotionDescription) {
		this.promotionDescription = promotionDescription;
	}

	public DefaultPaymentForm getPayments() {
		return payments;
	}

	public void setPayments(DefaultPaymentForm payments) {
		this.payments = payments;
	}
}
