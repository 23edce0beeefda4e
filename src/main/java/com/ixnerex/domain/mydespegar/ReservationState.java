/*
 * Maps each reservation status name to a description string resource and a background colour
 * resource, with a separate hotel description for a few states. findByName turns stored status
 * text into a constant, getDescriptionResId picks the hotel text or the other text by product
 * type, and isRefreshable tells whether a reservation in that state may be refreshed. That method
 * is false only for RESERVATION_CANCELLED.
 */
package com.ixnerex.domain.mydespegar;

import com.ixnerex.domain.configuration.ProductType;
import com.gm.despegar.R;

public enum ReservationState {

	AWAITING_ANSWER(R.string.awaitingAnswerStateDescription, R.color.bkgYellowReservationState), REQUEST(
			R.string.requestStateDescription, R.color.bkgYellowReservationState), AVAILABILITY(
			R.string.availabilityStateDescription, R.color.bkgYellowReservationState), PAYMENT(
			R.string.paymentStateDescription, R.color.bkgYellowReservationState), CARD_VERIFICATION(
			R.string.cardVerificationStateDescription, R.color.bkgYellowReservationState), VOUCHER_SENDING(
			R.string.voucherSendingStateDescription, R.string.voucherSendingHotelStateDescription, R.color.green), RESERVATION_CANCELLED(
			R.string.reservationCancelledStateDescription, R.color.bkgRedReservationState) {
		// The only constant that overrides isRefreshable, so a reservation in this state is never
		// refreshed.
		@Override
		public boolean isRefreshable() {
			return false;
		}
	}, REJECTED_CARD(R.string.rejectedCardStateDescription, R.color.bkgRedReservationState), COUPON_VERIFICATION(
			R.string.couponVerificationStateDescription, R.color.bkgYellowReservationState), INVALID_COUPON(
			R.string.invalidCouponStateDescription, R.color.bkgRedReservationState), VALIDATE_DEPOSIT(
			R.string.validateDepositStateDescription, R.color.bkgYellowReservationState), INCOMPLETE_DEPOSIT(
			R.string.incompleteDepositStateDescription, R.color.bkgRedReservationState), ISSUE_TICKET(
			R.string.issueTicketStateDescription, R.string.issueTicketHotelStateDescription, R.color.green), COMPLETE_DEPOSIT(
			R.string.completeDepositStateDescription, R.color.green), VALID_COUPON(R.string.validCouponStateDescription,
			R.color.green), ISSUE_ERROR(R.string.issueError, R.color.bkgRedReservationState), PURCHASE_BY_DEPOSIT(
			R.string.purchaseByDepositStateDescription, R.color.bkgYellowReservationState), FEE_COLLECTION(
			R.string.feeCollectionStateDescription, R.color.bkgYellowReservationState), INCOMPLETE_TICKETING(
			R.string.incompleteTicketingStateDescription, R.color.bkgRedReservationState);

	/**
	 * Used for every product type except HOTEL, not just flights.
	 */
	private int flightDescriptionResId;
	private int hotelDescriptionResId;
	private int backgroundResId;

	/**
	 * Uses one description for both product types; for example, REQUEST shows the same text for
	 * hotels and other products, while VOUCHER_SENDING and ISSUE_TICKET use the three-argument
	 * form to give hotels their own text.
	 */
	ReservationState(final int descriptionResId, final int backgroundResId) {
		this(descriptionResId, descriptionResId, backgroundResId);
	}

	ReservationState(final int flightDescriptionResId, final int hotelDescriptionResId, final int backgroundResId) {
		this.flightDescriptionResId = flightDescriptionResId;
		this.hotelDescriptionResId = hotelDescriptionResId;
		this.backgroundResId = backgroundResId;
	}

	/**
	 * Any product type other than HOTEL, including null, gets the flight description.
	 */
	public int getDescriptionResId(final ProductType productType) {
		return ProductType.HOTEL == productType ? hotelDescriptionResId : flightDescriptionResId;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public boolean isRefreshable() {
		return true;
	}

	/**
	 * Matches the constant name ignoring case; unknown or null text yields null, which callers
	 * must handle.
	 */
	public static ReservationState findByName(final String name) {
		ReservationState reservationState = null;
		for (final ReservationState each : ReservationState.values()) {
			if (each.name().equalsIgnoreCase(name)) {
				reservationState = each;
				break;
			}
		}
		return reservationState;
	}
}
