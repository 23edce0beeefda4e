/*
 * Describes a rental car's features as read from JSON: transmission, air conditioning, distance,
 * passenger count, boot size, doors and baggage counts. Snake-case JSON names map to fields
 * through JsonProperty. The transmission arrives as text and is turned into a CarTransmission when
 * it is set.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarSpecifications implements Serializable {

	private static final long serialVersionUID = -5032075330673021061L;

	private CarTransmission transmission;

	@JsonProperty("has_air_conditioned")
	private boolean hasAirConditioned;
	
	private Distance distance;
	
	@JsonProperty("total_passengers")
	private int totalPassengers;
	
	@JsonProperty("boot_size")
	private int bootSize;
	
	@JsonProperty("number_of_doors")
	private int numberOfDoors;
	
	@JsonProperty("small_baggage")
	private int smallBaggage;
	
	@JsonProperty("big_baggage")
	private int bigBaggage;

	public CarTransmission getTransmission() {
		return transmission;
	}

	/**
	 * Takes text, not the enum. Matching ignores case, and unknown or null text stores null, so
	 * getTransmission can return null.
	 */
	public void setTransmission(String transmission) {
		this.transmission = CarTransmission.findByName(transmission);
	}

	public boolean hasAirConditioned() {
		return hasAirConditioned;
	}

	public void setHasAirConditioned(boolean hasAirConditioned) {
		this.hasAirConditioned = hasAirConditioned;
	}
	
	public Distance getDistance() {
		return distance;
	}

	public void setDistance(Distance distance) {
		this.distance = distance;
	}
	
	public int getTotalPassengers() {
		return totalPassengers;
	}

	public void setTotalPassengers(int totalPassengers) {
		this.totalPassengers = totalPassengers;
	}
	
	public int getBootSize() {
		return bootSize;
	}

	public void setBootSize(int bootSize) {
		this.bootSize = bootSize;
	}
	
	public int getNumberOfDoors() {
		return numberOfDoors;
	}

	public void setNumberOfDoors(int numberOfDoors) {
		this.numberOfDoors = numberOfDoors;
	}
	
	public int getSmallBaggage() {
		return smallBaggage;
	}

	public void setSmallBaggage(int smallBaggage) {
		this.smallBaggage = smallBaggage;
	}
	
	public int getBigBaggage() {
		return bigBaggage;
	}

	public void setBigBaggage(int bigBaggage) {
		this.bigBaggage = bigBaggage;
	}

	@Override
	public String toString() {
		// Covers the fields up to the number of doors; the small and big baggage counts do not
		// appear in this text.
		return "CarSpecifications [transmission=" + transmission + ", hasAirConditioned=" + hasAirConditioned
				+ ", distance="
				+ distance + ", totalPassengers=" + totalPassengers + ", bootSize=" + bootSize + ", numberOfDoors="
				+ numberOfDoors
				+ "]";
	}
}
