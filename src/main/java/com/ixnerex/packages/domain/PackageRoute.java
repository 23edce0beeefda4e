/*
 * Holds the legs of a package route and builds a flight Route from the first leg whose
 * transportation type is AIR.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.packages.domain.flight.Route;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PackageRoute implements Serializable {

	private static final long serialVersionUID = -8117581989839178345L;

	private List<Leg> legs;

	public List<Leg> getLegs() {
		return this.legs;
	}

	public void setLegs(List<Leg> legs) {
		this.legs = legs;
	}

	/**
	 * Returns null when there is no AIR leg. Otherwise the origin comes from the first segment, so
	 * an AIR leg with no segments fails at get(0).
	 */
	public Route createRouteFrom() {
		Route route = null;
		Leg leg = getAirLeg();
		if (leg != null) {
			route = new Route();
			route.setFrom(leg.getSegments().get(0).getFrom());
			route.setTo(leg.getArrivalPort());
			route.setDuration(leg.getDuration());
			route.setSegments(leg.getSegments());
		}
		return route;
	}

	public Leg getAirLeg() {
		// Requires legs to be set before the call. The scan stops at the first AIR leg, so any
		// later AIR legs are ignored.
		Iterator<Leg> it = this.legs.iterator();
		while (it.hasNext()) {
			Leg leg = it.next();
			if (LegTransportationType.AIR.equals(leg.getTransportationType())) {
				return leg;
			}
		}
		return null;
	}
}
