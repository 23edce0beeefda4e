package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * The coupon of a promotion with a discount: a fixed amount and/or a percentage, in a currency.
 * A coupon without id means the promotion carries no discount.
 */
public class PromotionCoupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private Integer amount;

	private Integer percentage;

	@JsonProperty("currency_code")
	private String currencyCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Integer getPercentage() {
		return percentage;
	}

	public void setPercentage(Integer percentage) {
		this.percentage = percentage;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * At least one of amount and percentage must be above zero.
	 */
	public boolean hasValidValues() {
		return (amount != null && amount > 0) || (percentage != null && percentage > 0);
	}

	public boolean hasCurrency() {
		return StringUtils.isNotBlank(currencyCode);
	}

	@Override
	public String toString() {
		return "PromotionCoupon [id=" + id + ", amount=" + amount + ", percentage=" + percentage + ", currencyCode=" + currencyCode + "]";
	}
}
