/*
 * An outbound and inbound pair of Routes, either of which may be null. The has-checks and choice
 * getters guard the missing side.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IItinerary;

import java.io.Serializable;
import java.util.Set;

public class Itinerary implements Serializable, IItinerary {

	private static final long	serialVersionUID	= 2934659794556298129L;

	private Route				outbound;
	private Route				inbound;

	public Itinerary(){
		super();
	}

	public Itinerary(Route outbound, Route inbound){
		this();
		this.outbound = outbound;
		this.inbound = inbound;
	}

	public Route getOutbound(){
		return outbound;
	}

	public void setOutbound(Route outbound){
		this.outbound = outbound;
	}

	public Route getInbound(){
		return inbound;
	}

	public void setInbound(Route inbound){
		this.inbound = inbound;
	}

	@Override
	public boolean hasOutbound(){
		return outbound != null;
	}

	@Override
	public boolean hasInbound(){
		return inbound != null;
	}

	public Integer getOutboundChoice(){
		return outbound != null ? outbound.getChoice() : null;
	}

	/**
	 * Returns null when there is no inbound route, rather than failing.
	 */
	public Integer getInboundChoice(){
		return inbound != null ? inbound.getChoice() : null;
	}

	public Set<? extends IAirline> getAirlines(){
		// The linked set keeps airlines in first-seen order, outbound before inbound, and drops
		// repeats by IAirline equality.
		Set<IAirline> airlines = Sets.newLinkedHashSet();
		if(hasOutbound()){
			airlines.addAll(outbound.getAirlines());
		}
		if(hasInbound()){
			airlines.addAll(inbound.getAirlines());
		}
		return airlines;
	}

	@Override
	public String toString(){
		return "Itinerary [outbound=" + outbound + ", inbound=" + inbound + "]";
	}
}
