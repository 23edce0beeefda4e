/*
 * A currency entity read from JSON for price alerts. It is exposed through ICurrency so shared
 * code can read its description, conversion ratio and display mask. JSON keys not declared here
 * are ignored.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A currency price alerts can be set in. The ratio converts amounts between currencies; the
 * symbol is the mask amounts are shown with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Currency extends Entity implements ICurrency {

	private static final long serialVersionUID = 2283337437069146613L;

	private String description;

	/**
	 * Read from the JSON key country_id rather than from the field's own name.
	 */
	@JsonProperty("country_id")
	private String countryId;

	/**
	 * Boxed, so it stays null when the JSON has no ratio.
	 */
	private Float ratio;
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
	public Float getRatio() {
		return ratio;
	}

	public void setRatio(Float ratio) {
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
	 * The mask is the symbol itself, so setSymbol changes both getSymbol and getMask.
	 */
	@Override
	public String getMask() {
		return symbol;
	}
}
