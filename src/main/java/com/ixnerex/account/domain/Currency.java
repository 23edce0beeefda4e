/*
 * Holds a currency read from JSON with unknown keys ignored, and exposes its description, ratio,
 * symbol and mask through ICurrency. The country_id key fills countryId, and the rest of the
 * fields map by their own names.
 */
package com.ixnerex.account.domain;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A currency of the site; the symbol is the mask prices are shown with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Currency extends Entity implements ICurrency {

	private static final long serialVersionUID = -4323316410342815425L;

	private String description;

	@JsonProperty("country_id")
	private String countryId;

	/**
	 * Boxed, so it stays null when the key is absent and readers must allow for that.
	 */
	private Double ratio;

	private String symbol;

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	@Override
	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * Reads the same field as getSymbol, so setting the symbol also changes the mask and no
	 * separate mask value exists.
	 */
	@Override
	public String getMask() {
		return symbol;
	}
}
