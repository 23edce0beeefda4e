/*
 * Holds a minimum and a maximum driver age from JSON and classifies a driver age against them,
 * with both bounds counted inside the allowed band.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AgePolicy implements Serializable {

    private static final long serialVersionUID = -2552172610327513468L;

    @JsonProperty("maximum_age")
    private int               maximumAge;

    @JsonProperty("minimum_age")
    private int               minimumAge;

    /**
     * True only for ages strictly below minimumAge; an age equal to the minimum gives false.
     */
    public boolean isUnderMinimumAge(int defaultDriverAge) {
        return minimumAge > defaultDriverAge;
    }

    /**
     * True when the age is strictly greater than maximumAge, e.g. 76 with a maximum of 75.
     */
    public boolean isBelowMaximumAge(int defaultDriverAge) {
        return maximumAge < defaultDriverAge;
    }

    public void setMaximumAge(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    public int getMaximumAge() {
        return maximumAge;
    }

    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }

    public int getMinimumAge() {
        return minimumAge;
    }

    /**
     * Each key is an age inside its own band. With minimum 21 and maximum 75 the three keys are
     * 20, 21 and 76, which match isUnderMinimumAge, isBetweenMinimumAndMaximumAge and
     * isBelowMaximumAge in that order.
     */
    public int getUnderMinimumAgeKey() {
        return minimumAge - 1;
    }

    public int getBetweenAgeKey() {
        return minimumAge;
    }

    public int getBelowMaximumAgeKey() {
        return maximumAge + 1;
    }

    public boolean isBetweenMinimumAndMaximumAge(int defaultDriverAge) {
        return minimumAge <= defaultDriverAge && defaultDriverAge <= maximumAge;
    }

    @Override
    public String toString() {
        return "AgePolicy [minimunAge=" + minimumAge + ", maximunAge=" + maximumAge + "]";
    }

}
