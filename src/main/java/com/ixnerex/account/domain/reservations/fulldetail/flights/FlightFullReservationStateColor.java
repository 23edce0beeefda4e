/*
 * Maps timeline state names to a description string resource and a background colour resource.
 * VOUCHER_SENDING and ISSUE_TICKET carry separate hotel wording. TransactionTimeline turns its raw
 * state text into a constant through findByName, then reads text, colour and refreshability from
 * that constant. Colours fall into three groups: pending, done and failed.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.R;
import com.ixnerex.core.domain.ProductType;

/**
 * Reservation states of the purchase timeline, with the text and the banner colour of each.
 */
public enum FlightFullReservationStateColor {

	AWAITING_ANSWER(R.string.accStateAwaitingAnswer, R.color.accReservationStatePending),
	REQUEST(R.string.accStateRequest, R.color.accReservationStatePending),
	AVAILABILITY(R.string.accStateAvailability, R.color.accReservationStatePending),
	PAYMENT(R.string.accStatePayment, R.color.accReservationStatePending),
	CARD_VERIFICATION(R.string.accStateCardVerification, R.color.accReservationStatePending),
	/**
	 * Three-argument form: the flight text comes first and the hotel text second, so hotels show
	 * their own wording for this state.
	 */
	VOUCHER_SENDING(R.string.accStateVoucherSending, R.string.accStateVoucherSendingHotel, R.color.accReservationStateDone),
	/**
	 * The constant body overrides isRefreshable. This makes the constant an anonymous subclass,
	 * but name() and == comparisons still behave as for the other constants.
	 */
	RESERVATION_CANCELLED(R.string.accStateReservationCancelled, R.color.accReservationStateFailed) {
		@Override
		public boolean isRefreshable() {
			return false;
		}
	},
	CANCELING_FLIGHT(R.string.accStateCancelingFlight, R.color.accReservationStatePending),
	REJECTED_CARD(R.string.accStateRejectedCard, R.color.accReservationStateFailed),
	COUPON_VERIFICATION(R.string.accStateCouponVerification, R.color.accReservationStatePending),
	INVALID_COUPON(R.string.accStateInvalidCoupon, R.color.accReservationStateFailed),
	VALIDATE_DEPOSIT(R.string.accStateValidateDeposit, R.color.accReservationStatePending),
	INCOMPLETE_DEPOSIT(R.string.accStateIncompleteDeposit, R.color.accReservationStateFailed),
	ISSUE_TICKET(R.string.accStateIssueTicket, R.string.accStateIssueTicketHotel, R.color.accReservationStateDone),
	COMPLETE_DEPOSIT(R.string.accStateCompleteDeposit, R.color.accReservationStateDone),
	VALID_COUPON(R.string.accStateValidCoupon, R.color.accReservationStateDone),
	ISSUE_ERROR(R.string.accStateIssueError, R.color.accReservationStateFailed),
	PURCHASE_BY_DEPOSIT(R.string.accStatePurchaseByDeposit, R.color.accReservationStatePending),
	FEE_COLLECTION(R.string.accStateFeeCollection, R.color.accReservationStatePending),
	INCOMPLETE_TICKETING(R.string.accStateIncompleteTicketing, R.color.accReservationStateFailed);

	private final int flightDescriptionResId;
	private final int hotelDescriptionResId;
	private final int backgroundResId;

	/**
	 * Two-argument form, which uses the same text for flights and for hotels.
	 */
	FlightFullReservationStateColor(int descriptionResId, int backgroundResId) {
		this(descriptionResId, descriptionResId, backgroundResId);
	}

	FlightFullReservationStateColor(int flightDescriptionResId, int hotelDescriptionResId, int backgroundResId) {
		this.flightDescriptionResId = flightDescriptionResId;
		this.hotelDescriptionResId = hotelDescriptionResId;
		this.backgroundResId = backgroundResId;
	}

	/**
	 * Any product other than HOTEL, including null, gets the flight text. For example,
	 * VOUCHER_SENDING with HOTEL gives accStateVoucherSendingHotel, and with FLIGHT gives
	 * accStateVoucherSending.
	 */
	public int getDescriptionResId(ProductType productType) {
		return ProductType.HOTEL == productType ? hotelDescriptionResId : flightDescriptionResId;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	/**
	 * Only a cancelled reservation is not refreshed any more.
	 */
	public boolean isRefreshable() {
		return true;
	}

	/**
	 * Ignores case; null for an unknown or null name.
	 */
	public static FlightFullReservationStateColor findByName(String name) {
		// Scans every constant in declaration order. For example, "payment" finds PAYMENT, while
		// null never matches because equalsIgnoreCase(null) is false.
		for (FlightFullReservationStateColor each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				return each;
			}
		}
		// Callers such as TransactionTimeline must handle this null result.
		return null;
	}
}
