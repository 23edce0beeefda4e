/*
 * Describes one rental office and the business hours that come with it in the JSON. The hours list
 * is never null: the field starts as an empty list, and the setter swaps a null for a new empty
 * list. Equality and the hash code use the code, with the address as a fallback, so locations can
 * be matched or deduplicated without comparing their hours.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A rental office of a car offer: its code, address and opening hours. Two locations are equal
 * when their codes are.
 */
public class CarRentalLocation implements Serializable {

    private static final long serialVersionUID = -8306290158434531785L;

    private String code;

    private String address;

    @JsonProperty("business_hours")
    private List<CarBusinessHour> carBusinessHours = new ArrayList<CarBusinessHour>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<CarBusinessHour> getCarBusinessHours() {
        return carBusinessHours;
    }

    public void setCarBusinessHours(List<CarBusinessHour> carBusinessHours) {
        // A null list, such as one from a JSON null, becomes an empty list, so callers can iterate
        // the result of getCarBusinessHours without a null check.
        this.carBusinessHours = carBusinessHours != null ? carBusinessHours : new ArrayList<CarBusinessHour>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CarRentalLocation)) {
            return false;
        }
        CarRentalLocation other = (CarRentalLocation) o;
        // When the code is null, two locations are equal only if both codes are null and both
        // addresses are non-null and equal. For example, two locations with a null code and the
        // same address are equal, while two with a null code and a null address are equal only to
        // themselves.
        return code != null ? code.equals(other.code) : other.code == null && address != null && address.equals(other.address);
    }

    @Override
    public int hashCode() {
        // Mirrors equals so that equal locations share a hash: the code's hash when there is a
        // code, otherwise the address's hash, and 0 when both are null.
        return code != null ? code.hashCode() : (address != null ? address.hashCode() : 0);
    }
}
