/*
 * Carries the outcome of a hotel booking call: identifiers, risk questions, recovery payment
 * methods, a tokenization key and a status. setCheckOutStatus keeps the raw status string for
 * tracking and maps it onto BookingStatus. The is… methods then group those statuses into error,
 * card-fix, new-card, success and recovery cases for callers to branch on.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class HotelBookingResponse implements Serializable
{

	private static final long serialVersionUID = -4428888497620552975L;

	@JsonProperty("checkout_id")
	private String checkoutId;

	@JsonProperty("booking_id")
	private String bookingId;
	@JsonProperty("recovery_payment_methods")
	private List<RecoveryPaymentMethod> recoveryPaymentMethods;

	@JsonProperty("risk_questions")
	private List<RiskQuestion> riskQuestions;

	@JsonProperty("booking_status")
	private BookingStatus status;
	/**
	 * Has no JSON annotation, so it is bound under its Java property name, and it stays false when
	 * absent.
	 */
	private boolean duplicateReservation = false;
	@JsonIgnore
	private String trackingBookingStatus;

	@JsonProperty("tokenization_key")
	private TokenizationKey tokenizationKey;

	public String getBookingId()
	{
		return this.bookingId;
	}

	public void setBookingId(final String bookingId)
	{
		this.bookingId = bookingId;
	}

	public List<RecoveryPaymentMethod> getRecoveryPaymentMethods()
	{
		return this.recoveryPaymentMethods;
	}

	public void setRecoveryPaymentMethods(final List<RecoveryPaymentMethod> recoveryPaymentMethods)
	{
		this.recoveryPaymentMethods = recoveryPaymentMethods;
	}

	public Boolean hasRiskQuestions()
	{
		return this.riskQuestions != null && !this.riskQuestions.isEmpty();
	}

	public List<RiskQuestion> getRiskQuestions()
	{
		return this.riskQuestions;
	}

	/**
	 * Accepts package risk questions and stores them converted to the generic RiskQuestion type,
	 * so the setter and getter use different element types.
	 */
	public void setRiskQuestions(final List<PackageRiskQuestion> riskQuestions)
	{
		this.riskQuestions = PackageRiskQuestion.convertToRiskQuestions(riskQuestions);
	}

	public String getCheckoutId()
	{
		return this.checkoutId;
	}

	public void setCheckoutId(final String checkoutId)
	{
		this.checkoutId = checkoutId;
	}

	/**
	 * Four statuses count as booking errors; card statuses such as FIX_CREDIT_CARD or
	 * CREDIT_CARD_ERROR are not among them.
	 */
	public boolean isBookingError()
	{
		return BookingStatus.BOOKING_ERROR.equals(this.status) || BookingStatus.NEW_BOOKING.equals(this.status)
		        || BookingStatus.NEW_BOOKING_EXPIRED.equals(this.status) || BookingStatus.NEW_BOOKING_NEW_PROVIDER.equals(this.status);
	}

	public boolean isCCFixable()
	{
		return BookingStatus.FIX_CREDIT_CARD.equals(this.status);
	}

	public boolean isCCNew()
	{
		return BookingStatus.NEW_CREDIT_CARD.equals(this.status) || BookingStatus.NEW_CREDIT_CARD_LOW_FOUNDS.equals(this.status);
	}

	/**
	 * CONSUME_COUPON_ERROR counts as OK alongside SUCCESS.
	 */
	public Boolean isResponseOK()
	{
		return BookingStatus.SUCCESS.equals(this.status) || BookingStatus.CONSUME_COUPON_ERROR.equals(this.status);
	}

	public void setCheckOutStatus(final String checkOutStatus)
	{
		this.trackingBookingStatus = checkOutStatus;
		this.status = BookingStatus.find(checkOutStatus);
	}

	public BookingStatus getCheckOutStatus()
	{
		return this.status;
	}

	public boolean isDuplicateReservation()
	{
		return this.duplicateReservation;
	}

	public void setDuplicateReservation(final boolean duplicateReservation)
	{
		this.duplicateReservation = duplicateReservation;
	}

	public String getTrackingBookingStatus()
	{
		return trackingBookingStatus;
	}

	public TokenizationKey getTokenizationKey()
	{
		return tokenizationKey;
	}

	public void setTokenizationKey(final TokenizationKey tokenizationKey)
	{
		this.tokenizationKey = tokenizationKey;
	}

	public boolean isRecoveryAvailable()
	{
		return (BookingStatus.RISK_REJECTED_RECOVERABLE.equals(this.status));
	}

	public enum BookingStatus
	{
		SUCCESS, BOOKING_ERROR, NEW_BOOKING, NEW_BOOKING_EXPIRED, NEW_BOOKING_NEW_PROVIDER, FIX_CREDIT_CARD, NEW_CREDIT_CARD, NEW_CREDIT_CARD_LOW_FOUNDS, CREDIT_CARD_ERROR, CREDIT_CARD_PENDING, BANK_SLIP_ERROR, RISK_QUESTIONS, RISK_REJECTED, CREDIT_CARD_CANCEL_ERROR, CONSUME_COUPON_ERROR, RISK_REJECTED_RECOVERABLE, UNKNOWN_ERROR;

		/**
		 * Matches regardless of case by upper-casing with Locale.ROOT, so "success" finds SUCCESS
		 * under any default locale. An unmatched name yields UNKNOWN_ERROR rather than an
		 * exception. The name must not be null, since toUpperCase is called on it directly.
		 */
		public static BookingStatus find(final String name)
		{
			final String upperCaseName = name.toUpperCase(Locale.ROOT);
			for (final BookingStatus status : BookingStatus.values())
			{
				if (status.name().equals(upperCaseName))
				{
					return status;
				}
			}
			return BookingStatus.UNKNOWN_ERROR;
		}

		/**
		 * Returns the constant name unchanged.
		 */
		public String getDescription()
		{
			return this.name();
		}
	}
}
