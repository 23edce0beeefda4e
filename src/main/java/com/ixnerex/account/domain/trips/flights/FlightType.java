/*
 * Lists the three shapes a flight booking can take: round trip, one way and multi-trip.
 */
package com.ixnerex.account.domain.trips.flights;

public enum FlightType {
	ROUND_TRIP,
	ONE_WAY,
	MULTITRIP;
}
