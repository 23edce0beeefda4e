/*
 * Adds the flight fields to the shared card item and keeps the passenger counts in a nested
 * Distribution. The origin and destination keys are declared as ICity but deserialized as
 * CityMapi, which gives Jackson a concrete class to build. The distribution starts as an empty
 * instance, so a card whose JSON lacks that key still returns a non-null object with every count
 * at zero. An explicit JSON null would instead pass through the setter.
 */
package com.ixnerex.promotions.domain.flight;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.promotions.domain.LandingSalesCampaignItem;

import java.io.Serializable;

/**
 * The flight of a sales campaign: airline, cities, trip type (a TripType name) and the passenger
 * distribution the search is started with.
 */
public class FlightSalesItem extends LandingSalesCampaignItem {

	private static final long serialVersionUID = 1L;

	private String airline;

	@JsonProperty("origin")
	@JsonDeserialize(as = CityMapi.class)
	private ICity originCity;

	@JsonProperty("destination")
	@JsonDeserialize(as = CityMapi.class)
	private ICity destinationCity;

	@JsonProperty("flight_type")
	private String flightType;

	private Distribution distribution = new Distribution();

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	/**
	 * The cities have no setters; Jackson writes the annotated private fields directly.
	 */
	public ICity getOriginCity() {
		return originCity;
	}

	public ICity getDestinationCity() {
		return destinationCity;
	}

	public String getFlightType() {
		return flightType;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	public Distribution getDistribution() {
		return distribution;
	}

	public void setDistribution(Distribution distribution) {
		this.distribution = distribution;
	}

	/**
	 * How many adults, infants and children travel.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Distribution implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Each count is zero when its key is absent from the distribution object.
		 */
		private int adult;
		private int infant;
		private int child;

		public int getAdult() {
			return adult;
		}

		public void setAdult(int adult) {
			this.adult = adult;
		}

		public int getInfant() {
			return infant;
		}

		public void setInfant(int infant) {
			this.infant = infant;
		}

		public int getChild() {
			return child;
		}

		public void setChild(int child) {
			this.child = child;
		}
	}
}
