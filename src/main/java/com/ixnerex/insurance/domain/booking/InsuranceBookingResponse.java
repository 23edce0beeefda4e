/*
 * Booking result read from JSON: a checkout id, a booking status and any risk questions. The
 * status arrives as text through setCheckOutStatus, which keeps the raw string for tracking and
 * maps it to the BookingStatus enum. The error, fixable-card, new-card and OK checks then test
 * that enum. Risk questions are converted from their package form when they are set.
 */
package com.ixnerex.insurance.domain.booking;

import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class InsuranceBookingResponse implements Serializable {

	@JsonProperty("checkout_id")
	private String checkoutId;
	@JsonProperty("booking_status")
	private BookingStatus status;
	@JsonProperty("risk_questions")
	private List<RiskQuestion> riskQuestions;
	@JsonIgnore
	private String trackingBookingStatus;

	public Boolean hasRiskQuestions() {
		// Null and empty both mean there are no questions.
		return this.riskQuestions != null && !this.riskQuestions.isEmpty();
	}

	public List<RiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}

	public void setRiskQuestions(List<PackageRiskQuestion> riskQuestionsAux) {
		this.riskQuestions = PackageRiskQuestion.convertToRiskQuestions(riskQuestionsAux);
	}

	public String getCheckoutId() {
		return checkoutId;
	}

	public void setCheckoutId(String checkoutId) {
		this.checkoutId = checkoutId;
	}

	public boolean isBookingError() {
		// NEW_BOOKING and NEW_BOOKING_EXPIRED are grouped with BOOKING_ERROR as error outcomes.
		return BookingStatus.BOOKING_ERROR.equals(status) || BookingStatus.NEW_BOOKING.equals(status) || BookingStatus.NEW_BOOKING_EXPIRED.equals(status);
	}

	public boolean isCCFixable() {
		return BookingStatus.FIX_CREDIT_CARD.equals(status);
	}

	public boolean isCCNew() {
		return BookingStatus.NEW_CREDIT_CARD.equals(status) || BookingStatus.NEW_CREDIT_CARD_LOW_FOUNDS.equals(status);
	}

	public Boolean isResponseOK() {
		// CONSUME_COUPON_ERROR counts as OK here, so a coupon failure alone does not make the
		// response fail this check.
		return BookingStatus.SUCCESS.equals(status) || BookingStatus.CONSUME_COUPON_ERROR.equals(status);
	}

	public void setCheckOutStatus(String checkOutStatus) {
		this.trackingBookingStatus = checkOutStatus;
		// An unmatched string becomes UNKNOWN_ERROR, and the raw text is kept in
		// trackingBookingStatus either way.
		this.status = BookingStatus.find(checkOutStatus);
	}

	public BookingStatus getCheckOutStatus() {
		return this.status;
	}

	public String getBookingStatusDescription() {
		// Null only while no status has been set.
		return status != null ? this.status.name() : null;
	}

	public String getTrackingBookingStatus() {
		return trackingBookingStatus;
	}

	public enum BookingStatus {
		SUCCESS, BOOKING_ERROR, NEW_BOOKING, NEW_BOOKING_EXPIRED, FIX_CREDIT_CARD, NEW_CREDIT_CARD, NEW_CREDIT_CARD_LOW_FOUNDS, CREDIT_CARD_ERROR, CREDIT_CARD_PENDING, BANK_SLIP_ERROR, RISK_QUESTIONS, RISK_REJECTED, CREDIT_CARD_CANCEL_ERROR, CONSUME_COUPON_ERROR, UNKNOWN_ERROR;

		public String getDescription() {
			return name();
		}

		public static BookingStatus find(String name) {
			// Upper-casing the input makes the match case-insensitive, so "success" finds SUCCESS.
			// A null name throws at this call.
			name = name.toUpperCase();
			for (BookingStatus status : BookingStatus.values()) {
				if (status.name().equals(name)) {
					return status;
				}
			}
			// Any name that matches no constant falls back here instead of throwing.
			return BookingStatus.UNKNOWN_ERROR;
		}
	}

}
