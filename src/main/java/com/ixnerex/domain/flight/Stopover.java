/*
 * Holds one intermediate stop inside a segment, meaning the airport and the length of the stop,
 * and reads the airport's code and description without failing on null.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.core.domain.flight.Airport;
import java.io.Serializable;

public class Stopover implements Serializable {

	private static final long serialVersionUID = -8438806924864897891L;

	private Airport location;
	private String duration;

	public Stopover() {
	}

	public Airport getLocation() {
		return location;
	}

	public void setLocation(Airport location) {
		this.location = location;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public String getLocationCode(){
		// Returns null instead of throwing when no location is set.
		return location != null ? location.getCode() : null;
	}
	
	public String getLocationDescription(){
		return location != null ? location.getDescription() : null;
	}

	@Override
	public String toString() {
		return "Stopover [location=" + location + ", duration=" + duration + "]";
	}

}
