package com.ixnerex.core.domain.currency;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * A currency of the configuration, stored in the currencies repository; its id is the currency
 * code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Currency extends Entity implements ICurrency {

	private static final long serialVersionUID = 1L;

	public static final String DOLLAR_ID = "USD";

	private String description;

	@JsonProperty("country_id")
	private String countryId;

	private Float ratio;

	private Date lastUpdate;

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

	@Override
	public String getMask() {
		return symbol;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public Boolean isDollar() {
		return DOLLAR_ID.equals(getId());
	}

	/**
	 * @return whether the ratio was refreshed today
	 */
	public Boolean isUpdated() {
		return lastUpdate != null && DateUtils.isSameDay(lastUpdate, DateUtils.now());
	}

	/**
	 * Takes the data of a freshly fetched copy of this currency and marks it as updated now.
	 */
	public void updateFrom(Currency currency) {
		if (currency != null) {
			description = currency.getDescription();
			countryId = currency.getCountryId();
			ratio = currency.getRatio();
			symbol = currency.getSymbol();
			lastUpdate = DateUtils.now();
		}
	}

	@Override
	public String toString() {
		return getId();
	}
}
