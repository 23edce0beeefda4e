/*
 * Carries a car's features as Jackson reads them from snake_case keys. Two setters normalize their
 * input: the transmission arrives as a string and is stored as a CarTransmission, and a null
 * distance is replaced by an empty CarDistance. getCarDistance is never null, because the field
 * starts with an instance and its setter never stores null.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a car offers: transmission, air conditioning, mileage, seats and luggage.
 */
public class CarSpecifications implements Serializable {

    private static final long serialVersionUID = -5032075330673021061L;

    private CarTransmission transmission;

    @JsonProperty("has_air_conditioned")
    private boolean hasAirConditioned;

    /**
     * The JSON key distance maps onto this field; it starts non-null so callers can read it even
     * when the key is missing.
     */
    @JsonProperty("distance")
    private CarDistance carDistance = new CarDistance();

    @JsonProperty("total_passengers")
    private int totalPassengers;

    @JsonProperty("small_baggage")
    private int smallBaggage;

    @JsonProperty("big_baggage")
    private int bigBaggage;

    public CarTransmission getTransmission() {
        return transmission;
    }

    /**
     * Takes the raw JSON string and stores whatever CarTransmission.findByName returns for it, so
     * the getter hands back an enum while this setter takes a String.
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

    public CarDistance getCarDistance() {
        return carDistance;
    }

    public void setCarDistance(CarDistance carDistance) {
        // A null argument is replaced by a fresh CarDistance, which keeps the never-null guarantee
        // of getCarDistance.
        this.carDistance = carDistance != null ? carDistance : new CarDistance();
    }

    public int getTotalPassengers() {
        return totalPassengers;
    }

    public void setTotalPassengers(int totalPassengers) {
        this.totalPassengers = totalPassengers;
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
}
