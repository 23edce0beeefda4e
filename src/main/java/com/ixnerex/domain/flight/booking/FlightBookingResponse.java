/*
 * Holds the result of a flight booking request: ids, PNR, checkout id, status, risk questions and
 * an e-ticket token. Two setters convert their input. The status string is mapped through
 * FlightBookingStatus.findByName, and package risk questions are converted into RiskQuestion
 * objects. The boolean checks each compare the stored status to one or two constants. The constant
 * sits on the left of each comparison, so a status that was never set makes every check return
 * false.
 */
package com.ixnerex.domain.flight.booking;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class FlightBookingResponse implements Serializable {

	private static final long serialVersionUID = -3425389134685995969L;
	
	private String id;
	private String pnr;
	
	@JsonProperty("checkout_id")
	private String checkoutId;
	
	@JsonProperty("booking_status")
	private FlightBookingStatus bookingStatus;
		
	@JsonProperty("additional_step_reason")
	private String additionalStepReason;
	
	@JsonProperty("risk_questions")
    private List<RiskQuestion> riskQuestions;
	
	@JsonProperty("eticket_token")
	private String eticket;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public String getCheckoutId() {
		return checkoutId;
	}

	public void setCheckoutId(String checkoutId) {
		this.checkoutId = checkoutId;
	}
	
	public FlightBookingStatus getBookingStatus() {
		return bookingStatus;
	}

	/**
	 * An unrecognised or null name is stored as UNKNOWN_ERROR rather than null.
	 */
	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = FlightBookingStatus.findByName(bookingStatus);
	}

	public List<RiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}

	public void setRiskQuestions(List<PackageRiskQuestion> packageRiskQuestions) {
		this.riskQuestions = PackageRiskQuestion.convertToRiskQuestions(packageRiskQuestions);
	}
	
	public void setEticket(String eticket) {
		this.eticket = eticket;
	}
	
	/**
	 * True only when the e-ticket token has non-blank text.
	 */
	public boolean isTicketed() {
		return StringUtils.isNotBlank(eticket);
	}
	
	public boolean isResponseOK(){
		return FlightBookingStatus.CHECKOUT_SUCCESSFUL.equals(bookingStatus);
	}
	
	public boolean isBookingError(){
		return FlightBookingStatus.BOOKING_FAILED.equals(bookingStatus);
	}
	
	/**
	 * Both the review status and the questions status count as having risk questions.
	 */
	public boolean hasRiskQuestions() {
		return  FlightBookingStatus.RISK_REVIEW.equals(bookingStatus) ||
				FlightBookingStatus.RISK_QUESTIONS.equals(bookingStatus);
	}
	
	public boolean isCCFixable(){
		return FlightBookingStatus.FIX_CREDIT_CARD.equals(bookingStatus);
	}

	public boolean isCCNew(){
		return FlightBookingStatus.NEW_CREDIT_CARD.equals(bookingStatus);
	}
	
	public boolean isMaxRetries(){
		return FlightBookingStatus.PAYMENT_FAILED.equals(bookingStatus);
	}

	public boolean isCanceled(){
		return FlightBookingStatus.CANCELED.equals(bookingStatus);
	}
}
