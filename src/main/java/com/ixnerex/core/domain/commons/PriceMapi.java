package com.ixnerex.core.domain.commons;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A price as the mobile API describes it. The same class as the older
 * {@link com.ixnerex.domain.commons.PriceMapi}, under the name that the modules use, with the price
 * per day of the products sold by the day (null for the others).
 */
public class PriceMapi extends com.ixnerex.domain.commons.PriceMapi {

	private static final long serialVersionUID = 1L;

	@JsonProperty("price_per_day")
	private Integer pricePerDay;

	public Integer getPricePerDay() {
		return pricePerDay;
	}
}
