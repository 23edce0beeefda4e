/*
 * Jackson maps this class from the availability response. @JsonProperty renames the snake_case
 * keys, and unknown keys are ignored. It is exposed through IInsurance: most getters return a
 * field as it is. getParticularCondition returns the same object as getCondition, seen as an
 * ICondition. getAssistanceType is derived from type, and hasLegalConditions combines the general
 * conditions URL with the condition's items.
 */
package com.ixnerex.insurance.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.domain.booking.optin.InsuranceCondition;
import com.ixnerex.packages.domain.booking.optin.InsuranceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One insurance offered for a search: what it covers, its price and its conditions. The condition
 * and type have the same JSON form as an insurance offered in a package booking, so their classes
 * are shared.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceAvailability implements Serializable, IInsurance {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private InsuranceType type;
	/**
	 * This list and imagesUrls start empty, so a response without these keys gives empty lists;
	 * their setters store whatever they get, null included.
	 */
	private List<String> highlights = new ArrayList<String>();

	/**
	 * The JSON key is singular even though it holds a list of URLs.
	 */
	@JsonProperty("images_url")
	private List<String> imagesUrls = new ArrayList<String>();

	@JsonProperty("particular_condition")
	private InsuranceCondition condition;

	@JsonProperty("general_condition_url")
	private String generalConditionUrl;

	private Price price;

	@JsonProperty("promotion_description")
	private String promotionDescription;

	@JsonProperty("payment_description")
	private String paymentDescription;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public InsuranceType getType() {
		return type;
	}

	public void setType(InsuranceType type) {
		this.type = type;
	}

	@Override
	public List<String> getHighlights() {
		return highlights;
	}

	public void setHighlights(List<String> highlights) {
		this.highlights = highlights;
	}

	@Override
	public List<String> getImagesUrls() {
		return imagesUrls;
	}

	public void setImagesUrls(List<String> imagesUrls) {
		this.imagesUrls = imagesUrls;
	}

	public InsuranceCondition getCondition() {
		return condition;
	}

	public void setCondition(InsuranceCondition condition) {
		this.condition = condition;
	}

	@Override
	public ICondition getParticularCondition() {
		// Returns the same object as getCondition; this compiles only because InsuranceCondition
		// is an ICondition.
		return condition;
	}

	@Override
	public String getGeneralConditionUrl() {
		return generalConditionUrl;
	}

	public void setGeneralConditionUrl(String generalConditionUrl) {
		this.generalConditionUrl = generalConditionUrl;
	}

	@Override
	public String getAssistanceType() {
		// Null when no type was received; otherwise the type's main type.
		return type != null ? type.getMainType() : null;
	}

	/**
	 * True when there is a general conditions page or a particular condition with items.
	 */
	@Override
	public boolean hasLegalConditions() {
		// The URL test runs first. The condition side checks the condition, then its list, then
		// emptiness, so a missing condition or a null list makes that side false instead of
		// throwing. With no URL and a condition holding one item the result is true; with no URL
		// and an empty list it is false.
		return StringUtils.isNotEmpty(generalConditionUrl)
				|| (condition != null && condition.getConditions() != null && !condition.getConditions().isEmpty());
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public String getPromotionDescription() {
		return promotionDescription;
	}

	public void setPromotionDescription(String promotionDescription) {
		this.promotionDescription = promotionDescription;
	}

	public String getPaymentDescription() {
		return paymentDescription;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}
}
