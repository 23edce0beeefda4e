/*
 * Adds to the five inherited amounts a currency, flags for whether the price is final and whether
 * it includes taxes, disclaimer and remittance texts, a retention amount, and a nested
 * BasePaymentPrice for the amounts with opt-ins included. Because the nested object uses the base
 * class, it carries only the five amounts and none of the currency, flags or messages.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentPrice extends BasePaymentPrice {

	private static final long serialVersionUID = 4060850297183797314L;

	private CurrencyInfo currency;
	@JsonProperty("final_price")
	private boolean finalPrice;
	@JsonProperty("price_disclaimer_message")
	private String priceDisclaimerMessage;
	@JsonProperty("price_include_taxes")
	private boolean priceIncludeTaxes;
	@JsonProperty("remittance_message")
	private String remittanceMessage;
    /**
     * Read from include_optins; it stays null when the key is absent, so check getIncludeOptins
     * before reading its amounts.
     */
    @JsonProperty("include_optins")
    private BasePaymentPrice includeOptins;
	/**
	 * Unlike the snake_case fields above, this is bound from the key retention exactly as named.
	 */
	private int retention;

	public int getRetention() {
		return this.retention;
	}

	public void setRetention(int retention) {
		this.retention = retention;
	}

	public boolean isFinalPrice() {
		return this.finalPrice;
	}

	public void setFinalPrice(boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	public CurrencyInfo getCurrency() {
		return this.currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public String getPriceDisclaimerMessage() {
		return this.priceDisclaimerMessage;
	}

	/**
	 * Checks the disclaimer with StringUtils.isNotBlank rather than only testing for null; call
	 * this before showing getPriceDisclaimerMessage.
	 */
	public boolean hasPriceDisclaimerMessage() {
		return StringUtils.isNotBlank(priceDisclaimerMessage);
	}

	public void setPriceDisclaimerMessage(String priceDisclaimerMessage) {
		this.priceDisclaimerMessage = priceDisclaimerMessage;
	}

	public boolean isPriceIncludeTaxes() {
		return this.priceIncludeTaxes;
	}

	public void setPriceIncludeTaxes(boolean priceIncludeTaxes) {
		this.priceIncludeTaxes = priceIncludeTaxes;
	}

	public String getRemittanceMessage() {
		return this.remittanceMessage;
	}

	public void setRemittanceMessage(String remittanceMessage) {
		this.remittanceMessage = remittanceMessage;
	}

    public BasePaymentPrice getIncludeOptins() {
        return includeOptins;
    }

    public void setIncludeOptins(BasePaymentPrice includeOptins) {
        this.includeOptins = includeOptins;
    }
	
}
