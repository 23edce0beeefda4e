package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * The driver ages a rental accepts. Drivers under the minimum age cannot rent; drivers from the
 * minimum up to the maximum age can, with a young-driver charge; older drivers rent without it.
 */
public class CarAgePolicy implements Serializable {

    private static final long serialVersionUID = -2552172610327513468L;

    @JsonProperty("minimum_age")
    private int minimumAge;

    @JsonProperty("maximum_age")
    private int maximumAge;

    public int getMinimumAge() {
        return minimumAge;
    }

    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }

    public int getMaximumAge() {
        return maximumAge;
    }

    public void setMaximumAge(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    public boolean isValidAgeToRent(Date birthDate) {
        return getAge(birthDate) >= minimumAge;
    }

    public boolean isAgeWithPenalty(Date birthDate) {
        int age = getAge(birthDate);
        return age >= minimumAge && age <= maximumAge;
    }

    /**
     * Whole years from the birth date to today.
     */
    private static int getAge(Date birthDate) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
