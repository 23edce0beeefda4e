/*
 * Holds a distance amount and its unit, and turns them into display text using Android string
 * resources.
 */
package com.ixnerex.domain.car;

import android.content.Context;

import com.gm.despegar.R;

import java.io.Serializable;

public class Distance implements Serializable {

	private static final long serialVersionUID = 2745304200690507540L;

	private int distance;
	private DistanceUnit unit;
	
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public DistanceUnit getUnit() {
		return unit;
	}

	/**
	 * Takes text rather than a constant; DistanceUnit.findByName maps it ignoring case and stores
	 * null when nothing matches.
	 */
	public void setUnit(String unit) {
		this.unit = DistanceUnit.findByName(unit);
	}

	/**
	 * Builds the text from the unit: distance 200 with KILOMETER gives "200 " followed by the
	 * kilometers string, while UNLIMITED ignores the amount and returns only the unlimited string.
	 */
	public String getDescription(Context context){
		String description = "";
		
		switch (unit) {
		case MILE:
			description = this.distance + " " + context.getString(R.string.miles);
			break;
		case KILOMETER:
			description = this.distance + " " + context.getString(R.string.kilometers);
			break;
		case UNLIMITED:
			description = context.getString(R.string.unlimited);
			break;
		}
		
		return description;
	}

	@Override
	public String toString() {
		return "Distance [distance=" + distance + ", unit=" + unit + "]";
	}


}
