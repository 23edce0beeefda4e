/*
 * Carries the result of a booking request: an id, a checkout id and the next workflow step. A
 * booking counts as successful when the checkout id is non-blank, and hasRiskQuestions tells
 * whether the next step is the risk-question status.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PackagesBookingResponse implements Serializable {

	private static final long serialVersionUID = 5459354111841427718L;

	private String id;
	@JsonProperty("checkout_id")
	private String checkoutId;
	@JsonProperty("next_step")
	private PackagesBookingWorkflowStatus nextStep;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * Stores the constant found by case-insensitive identifier match. An unknown identifier leaves
	 * nextStep null, so hasRiskQuestions then returns false.
	 */
	public void setNextStep(final String nextStep) {
		this.nextStep = PackagesBookingWorkflowStatus.findByIdentifier(nextStep);
	}

	public String getCheckoutId() {
		return checkoutId;
	}

	public void setCheckoutId(final String checkoutId) {
		this.checkoutId = checkoutId;
	}

	public boolean isResponseOk() {
		return StringUtils.isNotBlank(checkoutId);
	}

	public boolean hasRiskQuestions() {
		return PackagesBookingWorkflowStatus.QUESTIONS.equals(nextStep);
	}

	public PackagesBookingWorkflowStatus getNextStep() {
		return nextStep;
	}

}
