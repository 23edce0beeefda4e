/*
 * Pairs an outbound Route and an inbound Route chosen from results, either of which may be null.
 * It exposes each side's choice number and the combined airlines of both sides.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.commons.collections.Sets;
import com.ixnerex.core.domain.flight.Airline;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Set;

public class Itinerary implements Serializable {

	private static final long	serialVersionUID	= 2934659794556298129L;

	private Route outbound;
	private Route inbound;

	/**
	 * Jackson leaves this out of JSON, but Java serialization still includes it because the field
	 * is not transient.
	 */
	@JsonIgnore
	private String wishlistId;

	public Itinerary() {
	}

	public Route getOutbound() {
		return outbound;
	}

	public void setOutbound(Route outbound) {
		this.outbound = outbound;
	}

	public Route getInbound() {
		return inbound;
	}

	public void setInbound(Route inbound) {
		this.inbound = inbound;
	}

	public boolean hasOutbound() {
		return outbound != null;
	}

	public boolean hasInbound() {
		return inbound != null;
	}

	public Integer getOutboundChoice() {
		// Returns null when there is no outbound route, so callers must handle a null Integer.
		return outbound != null ? outbound.getChoice() : null;
	}

	public Integer getInboundChoice() {
		return inbound != null ? inbound.getChoice() : null;
	}

	public Set<Airline> getAirlines() {
		// The linked set keeps outbound airlines before inbound ones and skips an airline already
		// added; order within each route's own set is not fixed.
		Set<Airline> airlines = Sets.newLinkedHashSet();
		if (hasOutbound()) {
			airlines.addAll(outbound.getAirlines());
		}
		if (hasInbound()) {
			airlines.addAll(inbound.getAirlines());
		}
		return airlines;
	}

	public void setWishlistId(String wishlistId) {
		this.wishlistId = wishlistId;
	}

	public String getWishlistId() {
		return wishlistId;
	}

	@Override
	public String toString() {
		return "Itinerary [outbound=" + outbound + ", inbound=" + inbound + "]";
	}

}
