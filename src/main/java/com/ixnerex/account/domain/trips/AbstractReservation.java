package com.ixnerex.account.domain.trips;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.flights.Priority;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A reservation of a trip, whatever the product. Each reservation is its own timeline item.
 */
public abstract class AbstractReservation implements Serializable, ReservationItem, SortableItem {

	private static final long serialVersionUID = -3140066380406569384L;

	private static final String CANCELED_STATE = "CANCELED";
	private static final String CANCELLED_STATE = "CANCELLED";
	private static final String PARTIAL_STATE = "PARTIAL";

	@JsonProperty("id")
	private String serverId;
	@JsonProperty("deeplink_id")
	private String deeplinkId;
	@JsonProperty("transaction_id")
	private String transactionId;
	@JsonProperty("parent_transaction_id")
	private String parentTransactionId;
	@JsonProperty("pnr")
	private String pnr;
	@JsonProperty("email")
	private String email;
	@JsonProperty("state")
	private State state;
	@JsonProperty("price")
	private Price price;
	@JsonProperty("operations")
	private List<Operation> operations = Lists.newArrayList();

	public String getServerId() {
		return serverId;
	}

	/**
	 * The id reservation links use; the transaction id when the service sends none.
	 */
	public String getDeeplinkId() {
		return deeplinkId != null ? deeplinkId : transactionId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getParentTransactionId() {
		return parentTransactionId;
	}

	public String getPnr() {
		return pnr;
	}

	public String getEmail() {
		return email;
	}

	public State getState() {
		return state;
	}

	public Price getPrice() {
		return price;
	}

	public List<Operation> getOperations() {
		return operations;
	}

	public boolean isCanceledReservation() {
		return state != null && (CANCELED_STATE.equalsIgnoreCase(state.getCode()) || CANCELLED_STATE.equalsIgnoreCase(state.getCode()));
	}

	/**
	 * A reservation the service holds only partly, whose price and details are not final.
	 */
	public boolean isPartial() {
		return state != null && PARTIAL_STATE.equalsIgnoreCase(state.getCode());
	}

	/**
	 * Label of the transaction id, the number the company gives the reservation.
	 */
	public String getReservationLabel(Context context) {
		return context.getString(R.string.accTripHeaderReservationNumber);
	}

	public String getPnrLabel(Context context) {
		return context.getString(R.string.accTripHeaderReservationNumber);
	}

	@Override
	public AbstractReservation getReservation() {
		return this;
	}

	@Override
	public Priority getPriority() {
		return Priority.MEDIUM;
	}

	public abstract ReservationType getReservationType();

	@Override
	public abstract Date getDateToSort();
}
