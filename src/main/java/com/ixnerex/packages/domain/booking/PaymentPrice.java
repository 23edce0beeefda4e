/*
 * Holds the price block of a payment form, adding to BasePaymentPrice a currency, remittance and
 * disclaimer messages, a nested "include_optins" price, tax and final-price flags, and a retention
 * value. Most fields map to snake_case JSON keys through JsonProperty, while currency and
 * retention use their field names as keys. Apart from hasPriceDisclaimerMessage, it is a plain
 * bean.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentPrice extends BasePaymentPrice {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4060850297183797314L;

    private CurrencyInfo        currency;

    @JsonProperty(value = "remittance_message")
    private String              remittanceMessage;

    @JsonProperty(value = "price_disclaimer_message")
    private String              priceDisclaimerMessage;

    /**
     * Declared as the base price type, so it carries the base price fields rather than another
     * full PaymentPrice.
     */
    @JsonProperty(value = "include_optins")
    private BasePaymentPrice    includeOptins;

    /**
     * Both flags default to false when their keys are missing from the JSON.
     */
    @JsonProperty(value = "price_include_taxes")
    private boolean priceIncludeTaxes;
    
    @JsonProperty(value = "final_price")
    private boolean finalPrice;

    /**
     * A primitive int, so a missing "retention" key reads as 0.
     */
    private int retention;
    
    
    public int getRetention() {
		return retention;
	}

	public void setRetention(int retention) {
		this.retention = retention;
	}

	public boolean isFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

    public PaymentPrice() {
        super();
    }

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyInfo currencyInfo) {
        this.currency = currencyInfo;
    }

    public String getPriceDisclaimerMessage() {
        return priceDisclaimerMessage;
    }

    /**
     * Delegates to StringUtils.isNotBlank instead of a null check, so a message that is present
     * but blank does not count as a disclaimer.
     */
    public boolean hasPriceDisclaimerMessage() {
        return StringUtils.isNotBlank(priceDisclaimerMessage);
    }

    public void setPriceDisclaimerMessage(String priceDisclaimerMessage) {
        this.priceDisclaimerMessage = priceDisclaimerMessage;
    }

    public boolean isPriceIncludeTaxes() {
        return priceIncludeTaxes;
    }

    public void setPriceIncludeTaxes(boolean priceIncludeTaxes) {
        this.priceIncludeTaxes = priceIncludeTaxes;
    }

    public String getRemittanceMessage() {
        return remittanceMessage;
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
