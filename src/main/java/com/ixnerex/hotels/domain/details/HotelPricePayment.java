package com.ixnerex.hotels.domain.details;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How a hotel price can be paid: the options (e.g. PREPAID, AT_DESTINATION) and the id of the
 * payment table entry that lists the methods.
 */
public class HotelPricePayment implements Serializable {

	private static final long serialVersionUID = -4935263315536102766L;

	private List<String> options = new ArrayList<String>();

	@JsonProperty("payment_id")
	private int paymentId;

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options != null ? options : new ArrayList<String>();
	}

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}
}
