/*
 * Carries the outcome of a booking call: a checkout id, a parsed status and any risk questions.
 * setCheckOutStatus keeps the raw status string for tracking and maps it to a BookingStatus. The
 * is* methods group statuses into the categories callers branch on, and an unset status makes each
 * of them false.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DestinationServiceBookingResponse implements Serializable {

    private static final long serialVersionUID = 9185517788393491119L;

    public enum BookingStatus {
        SUCCESS, BOOKING_ERROR, NEW_BOOKING, NEW_BOOKING_EXPIRED, FIX_CREDIT_CARD, NEW_CREDIT_CARD, NEW_CREDIT_CARD_LOW_FOUNDS, CREDIT_CARD_ERROR, CREDIT_CARD_PENDING, BANK_SLIP_ERROR, RISK_QUESTIONS, RISK_REJECTED, CREDIT_CARD_CANCEL_ERROR, CONSUME_COUPON_ERROR, UNKNOWN_ERROR;

        public static BookingStatus find(String name) {
            // Uppercasing first makes the match case-insensitive, so "new_booking" finds
            // NEW_BOOKING. A null name throws NullPointerException here.
            String upperCaseName = name.toUpperCase();

            for (BookingStatus bookingStatus : BookingStatus.values())
                if (bookingStatus.name().equals(upperCaseName)) return bookingStatus;

            // Any name that is not a constant, such as "pending", maps to UNKNOWN_ERROR instead of
            // failing.
            return BookingStatus.UNKNOWN_ERROR;
        }

        public String getDescription() {
            return this.name();
        }

    }

    @JsonProperty("checkout_id")
    private String checkoutId;

    @JsonProperty("booking_status")
    private BookingStatus status;

    /**
     * Holds the status string as received and is excluded from Jackson output. Unlike status, it
     * keeps unrecognized values verbatim.
     */
    @JsonIgnore
    private String trackingBookingStatus;

    @JsonProperty("risk_questions")
    private List<RiskQuestion> riskQuestions;

    /**
     * Returns false both for a null list and for an empty one.
     */
    public Boolean hasRiskQuestions() {
        return this.riskQuestions != null && !this.riskQuestions.isEmpty();
    }

    public List<RiskQuestion> getRiskQuestions() {
        return this.riskQuestions;
    }

    public void setRiskQuestions(List<PackageRiskQuestion> riskQuestions) {
		// The setter takes package-level questions and stores them converted, so the getter's
		// element type differs from the one this setter accepts.
		this.riskQuestions = PackageRiskQuestion.convertToRiskQuestions(riskQuestions);
	}

    public String getCheckoutId() {
        return this.checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    /**
     * Es error de booking si el estado es BOOKING_ERROR, NEW_BOOKING o NEW_BOOKING_EXPIRED.
     * 
     * @return - True o False
     */
    public boolean isBookingError() {
        return BookingStatus.BOOKING_ERROR.equals(this.status) || BookingStatus.NEW_BOOKING.equals(this.status) || BookingStatus.NEW_BOOKING_EXPIRED.equals(this.status);
    }

    public boolean isCCFixable() {
        return BookingStatus.FIX_CREDIT_CARD.equals(this.status);
    }

    public boolean isCCNew() {
        return BookingStatus.NEW_CREDIT_CARD.equals(this.status) || BookingStatus.NEW_CREDIT_CARD_LOW_FOUNDS.equals(this.status);
    }

    public Boolean isResponseOK() {
        // CONSUME_COUPON_ERROR counts as an OK response here, alongside SUCCESS.
        return BookingStatus.SUCCESS.equals(this.status) || BookingStatus.CONSUME_COUPON_ERROR.equals(this.status);
    }

    public void setCheckOutStatus(String checkOutStatus) {
        this.trackingBookingStatus = checkOutStatus;
        this.status = BookingStatus.find(checkOutStatus);
    }

    public BookingStatus getCheckOutStatus() {
        return this.status;
    }

    public String getBookingStatusDescription() {
        // Returns null when no status has been set, otherwise the enum constant's name.
        return this.status != null ? this.status.name() : null;
    }

    public String getTrackingBookingStatus() {
        return trackingBookingStatus;
    }

}
