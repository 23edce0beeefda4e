package com.ixnerex.domain.hotel.booking;

import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HotelBookingResponse implements Serializable {

	private static final long serialVersionUID = -4428888497620552975L;

	public enum BookingStatus {
		SUCCESS, BOOKING_ERROR, NEW_BOOKING, NEW_BOOKING_EXPIRED, NEW_BOOKING_NEW_PROVIDER, FIX_CREDIT_CARD, NEW_CREDIT_CARD, NEW_CREDIT_CARD_LOW_FOUNDS, CREDIT_CARD_ERROR, CREDIT_CARD_PENDING, BANK_SLIP_ERROR, RISK_QUESTIONS, RISK_REJECTED, CREDIT_CARD_CANCEL_ERROR, CONSUME_COUPON_ERROR, UNKNOWN_ERROR;

		/**
		 * Matching ignores case by upper-casing the value first. Any unknown value becomes
		 * UNKNOWN_ERROR instead of failing. value must not be null.
		 */
		public static BookingStatus find(String value) {
			value = value.toUpperCase();
			for (BookingStatus bookingStatus : values()) {
				if (bookingStatus.name().equals(value)) {
					return bookingStatus;
				}
			}
			return UNKNOWN_ERROR;
		}

		public String getDescription() {
			return name();
		}

	}

	@JsonProperty("checkout_id")
	private String checkoutId;
	
	@JsonProperty("risk_questions")
	private List<RiskQuestion> riskQuestions;

	@JsonProperty("booking_status")
	private BookingStatus status;
	
	/**
	 * Stays false unless set explicitly.
	 */
	private boolean duplicateReservation = false;

	/**
	 * Checks if there is any risk question to be answered before continuing with the booking. Useful to avoid iterating the whole (potentially empty) list.
	 * 
	 * @return true if there is at least one {@link RiskQuestion}
	 */
	public Boolean hasRiskQuestions() {
		return riskQuestions == null || riskQuestions.isEmpty() ? false : true;
	}
	
	/**
	 * Retrieves the list of {@link RiskQuestion}. It may be null or empty if no {@link RiskQuestion} has been received. You may want to invoke the
	 * {@code #hasRiskQuestions()} to perform a check.
	 * 
	 * @return the list of {@link RiskQuestion}
	 */
	public List<RiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}

	/**
	 * Accepts package risk questions and stores them converted to RiskQuestion.
	 */
	public void setRiskQuestions(List<PackageRiskQuestion> riskQuestions) {
		this.riskQuestions = PackageRiskQuestion.convertToRiskQuestions(riskQuestions);
	}

	public String getCheckoutId() {
		return checkoutId;
	}

	public void setCheckoutId(String checkoutId) {
		this.checkoutId = checkoutId;
	}

	/**
	 * The NEW_BOOKING variants count as booking errors as well.
	 */
	public boolean isBookingError() {
		return (BookingStatus.BOOKING_ERROR.equals(status) || BookingStatus.NEW_BOOKING.equals(status) || BookingStatus.NEW_BOOKING_EXPIRED.equals(status)
				|| BookingStatus.NEW_BOOKING_NEW_PROVIDER.equals(status));
	}

	public boolean isCCFixable() {
		return BookingStatus.FIX_CREDIT_CARD.equals(status);
	}

	public boolean isCCNew() {
		return (BookingStatus.NEW_CREDIT_CARD.equals(status) || BookingStatus.NEW_CREDIT_CARD_LOW_FOUNDS.equals(status));
	}

	/**
	 * CONSUME_COUPON_ERROR also counts as OK, so a coupon failure alone does not mark the response
	 * as failed.
	 */
	public Boolean isResponseOK() {
		return BookingStatus.SUCCESS.equals(status) || BookingStatus.CONSUME_COUPON_ERROR.equals(status);
	}

	/**
	 * Status comes from a raw string. Unknown values become UNKNOWN_ERROR, which none of the
	 * checks above treat as OK or fixable.
	 */
	public void setCheckOutStatus(String checkOutStatus) {
		this.status = BookingStatus.find(checkOutStatus);
	}

	public BookingStatus getCheckOutStatus() {
		return status;
	}

	public boolean isDuplicateReservation() {
		return duplicateReservation;
	}

	public void setDuplicateReservation(boolean pDuplicateReservation) {
		this.duplicateReservation = pDuplicateReservation;
	}

}
