package com.ixnerex.account.domain.trips;

import java.io.Serializable;

/**
 * A card of the trip timeline and the reservation it belongs to.
 */
public interface ReservationItem extends Serializable {

	AbstractReservation getReservation();
}
