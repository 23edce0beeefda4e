/*
 * Carries the driver details sent for a car booking: first and last name plus an age value. The
 * factory copies names from a Traveller only where the driver metadata asks for them and, when a
 * birthday is asked for, stores one of three AgePolicy keys instead of the traveller's real age.
 * Null names are left out of JSON output.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.domain.car.AgePolicy;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DriverData implements Serializable {

    private static final long serialVersionUID = -6097304417864891179L;
    
    /**
     * Stays 0 when no birthday is requested, and 0 is still written to JSON because NON_NULL only
     * skips null values and an int is never null.
     */
    private int age;
    
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    
    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    
    /**
     * carDriverDefinition must be non-null, and agePolicy must be non-null whenever a birthday is
     * requested, since both are dereferenced without checks.
     */
    public static DriverData createDriverDataFromTravellerAndMetadata(Traveller traveller, BookingCarDriverDefinitionMetadata carDriverDefinition, AgePolicy agePolicy) {
        DriverData driverData = new DriverData();

        if(carDriverDefinition.hasFirstName()) {
            driverData.setFirstName(traveller.getFirstName());
        }

        if(carDriverDefinition.hasLastName()) {
            driverData.setLastName(traveller.getLastName());
        }

        if(carDriverDefinition.hasBirthday()) {
            // The value written is a policy key, not the age: a traveller under the minimum gets
            // getUnderMinimumAgeKey, one between minimum and maximum gets getBetweenAgeKey, and
            // any other age gets getBelowMaximumAgeKey.
            int age = traveller.getAge();

            if(agePolicy.isUnderMinimumAge(age)) {
                driverData.setAge(agePolicy.getUnderMinimumAgeKey());
            } else if(agePolicy.isBetweenMinimumAndMaximumAge(age)) {
                driverData.setAge(agePolicy.getBetweenAgeKey());
            } else {
                driverData.setAge(agePolicy.getBelowMaximumAgeKey());
            }
        }
        
        return driverData;
    }
    
}
