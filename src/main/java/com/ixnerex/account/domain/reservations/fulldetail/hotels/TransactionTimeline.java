/*
 * Timeline of a reservation read from JSON. It keeps the state as raw text and resolves it to a
 * FlightFullReservationStateColor on every call. Cancellation, refreshability, description, colour
 * and state comparison all come from that single lookup.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.ixnerex.account.domain.reservations.fulldetail.ITransactionTimeLine;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullReservationStateColor;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionTimeline implements ITransactionTimeLine {

	private static final long serialVersionUID = -8028627051105331691L;

	private Date lastUpdateDate;

	/**
	 * Stored exactly as sent, so an unknown name is kept rather than rejected and only shows up as
	 * a null state.
	 */
	@JsonProperty("state")
	private String reservationState;

	@Override
	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	@Override
	public FlightFullReservationStateColor getState() {
		return FlightFullReservationStateColor.findByName(reservationState);
	}

	public void setState(String reservationState) {
		this.reservationState = reservationState;
	}

	@Override
	public boolean isCanceled() {
		// Comparing with == means an unknown state simply gives false.
		return FlightFullReservationStateColor.RESERVATION_CANCELLED == getState();
	}

	/**
	 * An unknown state counts as refreshable.
	 */
	@Override
	public boolean isRefreshable() {
		// Each getState call scans the constants again. When the state is known, that constant
		// decides the result.
		return getState() == null || getState().isRefreshable();
	}

	/**
	 * Needs a known state.
	 */
	@Override
	public int getReservationDescription(ProductType productType) {
		// An unknown state makes getState return null, and this call then throws
		// NullPointerException.
		return getState().getDescriptionResId(productType);
	}

	@Override
	public int getBackgroundResId() {
		// Has the same precondition as getReservationDescription: the state must resolve.
		return getState().getBackgroundResId();
	}

	@Override
	public boolean hasReservationState(FlightFullReservationStateColor state) {
		// A null argument returns true exactly when the stored state is unknown or missing.
		return state == getState();
	}
}
