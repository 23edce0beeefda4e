/*
 * Cancellation terms read from JSON: a long and a short penalty text, the number of hours before a
 * penalty applies, and a status string. Two flags are derived from these fields: full
 * refundability from the status, and whether a penalty description is present.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CancellationPolicy implements Serializable {

	private static final long serialVersionUID = 1301808401497554693L;

	/**
	 * Compared with status without regard to case, so an upper-case status also matches. A null
	 * status gives false.
	 */
	private static final String FULLY_REFUNDABLE = "fully_refundable";

	@JsonProperty("penalty_description")
	private String penaltyDescription;

	@JsonProperty("penalty_short_description")
	private String penaltyShortDescription;

	/**
	 * A primitive int, so a missing JSON value reads as 0.
	 */
	@JsonProperty("hours_before_penalty")
	private int hoursBeforePenalty;

	private String status;

	public String getPenaltyDescription() {
		return this.penaltyDescription;
	}

	public void setPenaltyDescription(String penaltyDescription) {
		this.penaltyDescription = penaltyDescription;
	}

	public String getPenaltyShortDescription() {
		return this.penaltyShortDescription;
	}

	public void setPenaltyShortDescription(String penaltyShortDescription) {
		this.penaltyShortDescription = penaltyShortDescription;
	}

	public int getHoursBeforePenalty() {
		return this.hoursBeforePenalty;
	}

	public void setHoursBeforePenalty(int hoursBeforePenalty) {
		this.hoursBeforePenalty = hoursBeforePenalty;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isFullyRefundable() {
		return FULLY_REFUNDABLE.equalsIgnoreCase(this.status);
	}

	public boolean hasPenaltyDescription() {
		return StringUtils.isNotBlank(this.penaltyDescription);
	}

}
