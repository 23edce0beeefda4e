package com.ixnerex.account.domain.trips;

/**
 * A card of the trip timeline and the reservation it belongs to.
 */
public interface ReservationItem {

	AbstractReservation getReservation();
}
