/*
 * Holds one catalog card as Jackson builds it from JSON: snake_case keys bind to camel-case fields
 * through @JsonProperty, and keys with no matching field are skipped instead of failing the parse.
 * The type parameter fixes which item subclass the product field is read into, so each concrete
 * campaign picks its product kind by binding T. Every value except soldOut stays as the text the
 * service sent, and the class only stores and returns it.
 */
package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One card of the sales-campaign catalog: the product on offer and the campaign's texts, prices
 * (already formatted by the service) and period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LandingSalesCampaign<T extends LandingSalesCampaignItem> implements Serializable {

	/**
	 * Kept at 1 so serialized cards stay readable across builds while the fields stay compatible;
	 * change it only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Bound to the JSON key product by its name. Jackson resolves its class from the T that the
	 * deserialized subclass binds, for example the flight item for a flight campaign.
	 */
	private T product;

	@JsonProperty("promotion_period_info")
	private String promotionPeriodInfo;

	@JsonProperty("promotion_start")
	private String promotionStart;

	@JsonProperty("promotion_end")
	private String promotionEnd;

	@JsonProperty("payment_description")
	private String paymentDescription;

	@JsonProperty("displayed_price_message")
	private String displayedPriceMessage;

	@JsonProperty("displayed_product_info")
	private String displayedProductInfo;

	/**
	 * Read from discount_percentage, but the Java property is named promoDiscountPercentage. The
	 * value stays a string and is never parsed into a number.
	 */
	@JsonProperty("discount_percentage")
	private String promoDiscountPercentage;

	@JsonProperty("base_price")
	private String basePrice;

	@JsonProperty("best_price")
	private String bestPrice;

	@JsonProperty("price_mask")
	private String priceMask;

	/**
	 * A primitive, so a card whose JSON has no sold_out key reads as false, meaning not sold out.
	 */
	@JsonProperty("sold_out")
	private boolean soldOut;

	public T getProduct() {
		return product;
	}

	public void setProduct(T product) {
		this.product = product;
	}

	public String getPromotionPeriodInfo() {
		return promotionPeriodInfo;
	}

	public void setPromotionPeriodInfo(String promotionPeriodInfo) {
		this.promotionPeriodInfo = promotionPeriodInfo;
	}

	/**
	 * Start of the campaign, in the MAPI creation format (PromotionDateTimeFormat.MAPI_CREATION).
	 */
	public String getPromotionStart() {
		return promotionStart;
	}

	public void setPromotionStart(String promotionStart) {
		this.promotionStart = promotionStart;
	}

	public String getPromotionEnd() {
		return promotionEnd;
	}

	public void setPromotionEnd(String promotionEnd) {
		this.promotionEnd = promotionEnd;
	}

	public String getPaymentDescription() {
		return paymentDescription;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

	public String getDisplayedPriceMessage() {
		return displayedPriceMessage;
	}

	public void setDisplayedPriceMessage(String displayedPriceMessage) {
		this.displayedPriceMessage = displayedPriceMessage;
	}

	public String getDisplayedProductInfo() {
		return displayedProductInfo;
	}

	public void setDisplayedProductInfo(String displayedProductInfo) {
		this.displayedProductInfo = displayedProductInfo;
	}

	public String getPromoDiscountPercentage() {
		return promoDiscountPercentage;
	}

	public void setPromoDiscountPercentage(String promoDiscountPercentage) {
		this.promoDiscountPercentage = promoDiscountPercentage;
	}

	public String getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public String getBestPrice() {
		return bestPrice;
	}

	public void setBestPrice(String bestPrice) {
		this.bestPrice = bestPrice;
	}

	public String getPriceMask() {
		return priceMask;
	}

	public void setPriceMask(String priceMask) {
		this.priceMask = priceMask;
	}

	public boolean isSoldOut() {
		return soldOut;
	}

	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}
}
