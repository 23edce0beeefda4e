/*
 * Models one direction of a package trip as a list of legs, with helpers that pick the first air
 * leg and build a flight Route from it.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.flight.Route;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PackageRoute implements Serializable {

	private static final long serialVersionUID = -8117581989839178345L;
	
	private List<Leg> legs;

	public List<Leg> getLegs() {
		return legs;
	}

	public void setLegs(List<Leg> legs) {
		this.legs = legs;
	}
	
	/**
	 * Returns null when no leg is AIR. Otherwise the Route starts at the first segment's origin
	 * and takes the leg's arrival port, duration and segment list, so the air leg needs at least
	 * one segment.
	 */
	public Route createRouteFrom() {
		Route flightRoute = null;
		Leg airLeg = getAirLeg();
		if(airLeg != null) {
			flightRoute = new Route();
			flightRoute.setFrom(airLeg.getSegments().get(0).getFrom());
			flightRoute.setTo(airLeg.getArrivalPort());
			flightRoute.setDuration(airLeg.getDuration());
			flightRoute.setSegments(airLeg.getSegments());
		}
		return flightRoute;
	}
	

	/**
	 * Scans the legs in order and returns the first whose transportation type is AIR, or null;
	 * legs must already be set.
	 */
	public Leg getAirLeg() {
		Leg leg = null;
		for (Iterator<Leg> iterator = legs.iterator(); iterator.hasNext();) {
			leg = iterator.next();
			if (LegTransportationType.AIR.equals(leg.getTransportationType()))
				return leg;
		}
		return null;
	}

}
