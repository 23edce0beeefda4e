/*
 * Holds the fields shared by a priced flight offer: id, currency, price, a final-price flag,
 * airline and validating carrier. Two of these fields are read and written by Jackson under
 * snake_case keys. Subclasses add the route data. The static helper reads the final-price flag for
 * a whole list of offers.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFlightAvailability implements Serializable {

	private static final long serialVersionUID = -8591538018950929958L;
	private String id;
	private CurrencyInfo currency;
	/**
	 * Boxed, so an unset price stays null rather than defaulting to zero.
	 */
	private Long price;
	@JsonProperty("final_price")
	private boolean finalPrice;
	private Airline airline;
	@JsonProperty("validating_carrier")
	private String validatingCarrier;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(final CurrencyInfo currency) {
		this.currency = currency;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(final Long price) {
		this.price = price;
	}

	public boolean isFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(final boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	public Airline getAirline() {
		return airline;
	}

	public void setAirline(final Airline airline) {
		this.airline = airline;
	}

	public String getValidatingCarrier() {
		return validatingCarrier;
	}

	public void setValidatingCarrier(final String validatingCarrier) {
		this.validatingCarrier = validatingCarrier;
	}

	// The first availability decides whether the whole list has a final price.
	public static Boolean isFinalPrice(final List<? extends BaseFlightAvailability> flightAvailabilities) {
		// Returns null, not false, for a null or empty list, so callers must handle three
		// outcomes. For example, a list whose first offer has finalPrice true yields TRUE.
		if (flightAvailabilities != null && !flightAvailabilities.isEmpty()) {
			Iterator<? extends BaseFlightAvailability> iterator = flightAvailabilities.iterator();
			if (iterator.hasNext()) {
				BaseFlightAvailability item = iterator.next();
				return item.isFinalPrice();
			}
		}
		return null;
	}

}
