/*
 * Checkout reply bound from JSON, where status and cancellation cause arrive as strings. Their
 * setters keep the raw text for tracking and store the parsed enum, so unknown or null values
 * become UNKNOWN_ERROR. Success, risk questions and ticketing are worked out from these values by
 * the boolean helpers, not kept as separate flags. The JSON mapping skips the validation causes
 * and the two tracking strings, so only code sets or reads them.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.api.exception.ErrorValidationCauses;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class KeeperCheckoutResponse implements Serializable {
	
	private String id;
	private KeeperCheckoutStatus status;
	@JsonProperty("tokenization_key")
	private TokenizationKey tokenizationKey;
	@JsonProperty("insurance_tokenization_key")
	private TokenizationKey insuranceTokenizationKey;
	@JsonProperty("eticket_token")
	private String eticketToken;
	/**
	 * Stays false unless set; it is not derived from status.
	 */
	private boolean finalized = false;
	@JsonProperty("risk_questions")
	private List<KeeperRiskQuestion> riskQuestions;
	@JsonProperty("cancellation_cause")
	private KeeperCanceledReason cancellationCause = KeeperCanceledReason.UNKNOWN_ERROR;
	@JsonIgnore
	private String trackingBookingStatus;
	@JsonIgnore
	private String trackingCancellationCause;
	@JsonProperty("reprice_info")
	private RepriceInfo repriceInfo;
	@JsonProperty("contact_phone")
	private String contactPhone;
	@JsonIgnore
	private List<ErrorValidationCauses> validationCauses;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isFinalized() {
		return this.finalized;
	}

	public void setFinalized(boolean finalized) {
		this.finalized = finalized;
	}

	public KeeperCheckoutStatus getStatus() {
		return this.status;
	}

	/**
	 * Keeps the string exactly as received in trackingBookingStatus while status gets the enum, so
	 * success maps to SUCCESS and an unlisted value maps to UNKNOWN_ERROR.
	 */
	public void setStatus(String status) {
		this.trackingBookingStatus = status;
		this.status = KeeperCheckoutStatus.findByName(status);
	}
	
	/**
	 * Depends on status alone; riskQuestions may still be null or empty when this returns true.
	 */
	public boolean hasRiskQuestions() {
		return KeeperCheckoutStatus.QUESTIONS.equals(this.getStatus());
	}
	
	/**
	 * Counts as ticketed once a non-empty eticket token is present, whatever the status.
	 */
	public boolean isTicketed(){
		return StringUtils.isNotEmpty(eticketToken);
	}
	
	public List<KeeperRiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}

	public void setRiskQuestions(List<KeeperRiskQuestion> riskQuestions) {
		this.riskQuestions = riskQuestions;
	}
	
	public boolean isSuccess() {
		return KeeperCheckoutStatus.SUCCESS.equals(this.getStatus());
	}
	
	public KeeperCanceledReason getCancellationCause() {
		return cancellationCause;
	}

	/**
	 * Same split as setStatus: the raw text goes to tracking and the parsed reason to
	 * getCancellationCause.
	 */
	public void setCancellationCause(String cancellationCause) {
		this.trackingCancellationCause = cancellationCause;
		this.cancellationCause = KeeperCanceledReason.findByName(cancellationCause);
	}
	
	public String getEticketToken() {
		return eticketToken;
	}
	
	public void setEticketToken(String eticketToken) {
		this.eticketToken = eticketToken;
	}
	
	public String getTrackingBookingStatus(){
		return this.trackingBookingStatus;
	}
	
	public String getTrackingCancellationCause(){
		return this.trackingCancellationCause;
	}

	public TokenizationKey getTokenizationKey() {
		return this.tokenizationKey;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}

	public List<ErrorValidationCauses> getValidationCauses() {
		return validationCauses;
	}

	public void setValidationCauses(List<ErrorValidationCauses> validationCauses) {
		this.validationCauses = validationCauses;
	}

	public TokenizationKey getInsuranceTokenizationKey() {
		return insuranceTokenizationKey;
	}

	public void setInsuranceTokenizationKey(TokenizationKey insuranceTokenizationKey) {
		this.insuranceTokenizationKey = insuranceTokenizationKey;
	}
	
	public RepriceInfo getRepriceInfo() {
		return repriceInfo;
	}

	public void setRepriceInfo(RepriceInfo repriceInfo) {
		this.repriceInfo = repriceInfo;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

}
