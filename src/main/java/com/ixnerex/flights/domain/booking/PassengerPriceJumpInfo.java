/*
 * Holds the fares of one passenger type read from JSON after a price change, with unknown keys
 * ignored. The naming strategy maps each field to its lowercase underscored key without per-field
 * annotations, so baseFare reads base_fare and totalFare reads total_fare.
 */
package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The new fares of one passenger type after a price jump: how many passengers, and their base and
 * total fare.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PassengerPriceJumpInfo implements Serializable {

	private static final long serialVersionUID = -6419040018364386315L;

	/**
	 * The count is a BigDecimal like the fares, so it can be multiplied with them directly.
	 */
	private BigDecimal quantity;

	private BigDecimal baseFare;

	private BigDecimal totalFare;

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getBaseFare() {
		return baseFare;
	}

	public void setBaseFare(BigDecimal baseFare) {
		this.baseFare = baseFare;
	}

	public BigDecimal getTotalFare() {
		return totalFare;
	}

	public void setTotalFare(BigDecimal totalFare) {
		this.totalFare = totalFare;
	}
}
