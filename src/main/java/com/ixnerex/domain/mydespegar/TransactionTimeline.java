/*
 * Records a reservation's last update date and its state as raw text, resolving the text to a
 * ReservationState on each read through findByName. Unknown or missing text gives a null state,
 * which isRefreshable treats as refreshable and hasReservationState treats as no match.
 */
package com.ixnerex.domain.mydespegar;

import com.ixnerex.domain.configuration.ProductType;

import java.io.Serializable;
import java.util.Date;

public class TransactionTimeline implements Serializable {
	
	private static final long	serialVersionUID	= -8028627051105331691L;
	
	private Date lastUpdateDate;
	private String reservationState;
	
	public TransactionTimeline() {
		super();
	}
	
	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	
	public boolean isCanceled() {
		return ReservationState.RESERVATION_CANCELLED == getState();
	}
	public boolean isRefreshable() {
		return this.getState() != null ? this.getState().isRefreshable() : true;
	}
	
	public ReservationState getState() {
		return ReservationState.findByName(reservationState);
	}
	
	public void setState(String reservationState) {
		this.reservationState = reservationState;
	}
	
	/**
	 * Both resource getters dereference getState(), so they throw when the stored text matches no
	 * state.
	 */
	public int getReservationDescriptionResId(ProductType productType){
		return getState().getDescriptionResId(productType);
	}

	public int getBackgroundResId() {
		return getState().getBackgroundResId();
	}
	
	public boolean hasReservationState(ReservationState reservationState){
		return getState() != null && reservationState.name().equals(getState().name());
	}
	
}
