package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.DefaultPaymentForm;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IInsurance;
import com.ixnerex.packages.domain.booking.optin.InsuranceType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A travel insurance offered with the flight: its price per passenger, the promotion text and the
 * payment options it accepts. It is also the IInsurance the insurance module shows
 * (InsuranceApi.getInsuranceAvailabilityDetailView, from BookingFlightFragment), with the same
 * fields as the insurance module's InsuranceAvailability.
 */
public class Insurance implements Serializable, IInsurance {

	private static final long serialVersionUID = -7757125233218412417L;

	private String id;

	private String name;

	private String description;

	private InsuranceType type;

	private List<String> highlights = new ArrayList<String>();

	@JsonProperty("images_url")
	private List<String> imagesUrls = new ArrayList<String>();

	@JsonProperty("particular_condition")
	private Condition condition;

	@JsonProperty("general_condition_url")
	private String generalConditionUrl;

	private Price price;

	@JsonProperty("promotion_description")
	private String promotionDescription;

	private DefaultPaymentForm payments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public DefaultPaymentForm getPayments() {
		return payments;
	}

	public void setPayments(DefaultPaymentForm payments) {
		this.payments = payments;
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

	@Override
	public ICondition getParticularCondition() {
		return condition;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	@Override
	public String getGeneralConditionUrl() {
		return generalConditionUrl;
	}

	public void setGeneralConditionUrl(String generalConditionUrl) {
		this.generalConditionUrl = generalConditionUrl;
	}

	/**
	 * Null when the insurance has no type.
	 */
	@Override
	public String getAssistanceType() {
		return type != null ? type.getMainType() : null;
	}

	/**
	 * Whether there is something legal to show: the general conditions URL or at least one item
	 * of the particular conditions.
	 */
	@Override
	public boolean hasLegalConditions() {
		return StringUtils.isNotEmpty(generalConditionUrl)
				|| (condition != null && condition.getConditions() != null && !condition.getConditions().isEmpty());
	}
}
