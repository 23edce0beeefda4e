/*
 * Groups one pick-up location, one drop-off location and the cars rentable between them, as read
 * from JSON. The first rentable car is treated as the base car: setRentableCars marks it, and the
 * base additional codes, default checkout method id and default currency are all read from it.
 * Static helpers find an office by pick-up location in a list and format a location's business
 * hours into one string.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CarOffice implements Serializable, Cloneable {

    private static final long    serialVersionUID = -3369049400426212587L;

    @JsonProperty("pick_up_office")
    private CarRentalLocation    pickUpLocation;

    @JsonProperty("drop_off_office")
    private CarRentalLocation    dropOffLocation;

    @JsonProperty("rentable_cars")
    private List<CarRentable>    rentableCars;

    /**
     * Excluded from JSON and from toString; it holds only what setNumber assigns.
     */
    @JsonIgnore
    private int                  number;

    public CarRentalLocation getPickUpLocation() {
        return pickUpLocation;
    }

    public void setPickUpLocation(CarRentalLocation pickUpLocation) {
        this.pickUpLocation = pickUpLocation;
    }

    public CarRentalLocation getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(CarRentalLocation dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }

    public List<CarRentable> getRentableCars() {
        return rentableCars;
    }

    /**
     * Only the element that is first at the time of this call gets the base mark; items added or
     * reordered later keep whatever mark they had.
     */
    public void setRentableCars(List<CarRentable> rentableCars) {
        this.rentableCars = rentableCars;
        if (rentableCars != null && !rentableCars.isEmpty()) {
            // Best base car is the first car on the list.
            rentableCars.get(0).setBaseRentableCar(true);
        }
    }

    /**
     * Returns an empty set rather than null when there are no rentable cars.
     */
    public Set<String> getBaseAdditionalCodes() {
        if (rentableCars == null || rentableCars.isEmpty()) {
            return Collections.emptySet();
        }
        // Best base car is the first car on the list.
        return rentableCars.get(0).getAdditionalCodes();
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * A shallow copy: the clone shares the location objects and the rentable car list with the
     * original, so changing that list through one changes it for both.
     */
    @Override
    public CarOffice clone() {
        try {
            return (CarOffice) super.clone();
        } catch (CloneNotSupportedException e) {
            // Impossible situation, we are on the same class.
            throw new UnexpectedException(e);
        }
    }

    @Override
    public String toString() {
        return "CarOffice [pickUpLocation=" + pickUpLocation + ", dropOffLocation=" + dropOffLocation
               + ", rentableCars=" + rentableCars + "]";
    }

    /**
     * 
     * Finds the office whose pick up location equals the given one.
     * 
     * @param carOfficeList
     * @param pickUpLocation
     * @return the index of the first matching office, or -1 if there is none.
     */
    public static int indexOf(List<CarOffice> carOfficeList, CarRentalLocation pickUpLocation) {
        // Each office in the list must have a non-null pick-up location, since equals is called on
        // it.
        int size = carOfficeList.size();
        for (int i = 0; i < size; i++) {
            CarRentalLocation currentPickUpLocation = carOfficeList.get(i).getPickUpLocation();
            if (currentPickUpLocation.equals(pickUpLocation)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first hour range uses the carOfficeTimetable string and each later range uses
     * carOfficeTimetableNextLine, preceded by spacerText when that is non-empty. For two ranges
     * the result is first format, spacer, next format; an empty hours list gives an empty string.
     */
    public static String buildCarOfficeTimetable(CarRentalLocation pickUpLocation, Context context, String spacerText) {
        StringBuilder carOfficeTimetableBuilder = new StringBuilder();
        List<CarBusinessHour> carBusinessHours = pickUpLocation.getCarBusinessHours();
        for (CarBusinessHour timetable : carBusinessHours) {
            if (carOfficeTimetableBuilder.length() > 0) {
                if (!StringUtils.isEmpty(spacerText)) {
                    carOfficeTimetableBuilder.append(spacerText);
                }
                carOfficeTimetableBuilder.append(context.getString(R.string.carOfficeTimetableNextLine,
                    timetable.getFrom(),
                    timetable.getTo()));
            } else {
                carOfficeTimetableBuilder.append(context.getString(R.string.carOfficeTimetable,
                    timetable.getFrom(),
                    timetable.getTo()));
            }
        }
        return carOfficeTimetableBuilder.toString();
    }

    /**
     * Both defaults come from the base car and are null when the list is null or empty.
     */
    public String getDefaultCheckoutMethodId() {
        return !Lists.isNullOrEmpty(rentableCars) ? rentableCars.get(0).getDefaultCheckoutMethodId() : null;
    }

    public ICurrency getDefaultCurrency() {
        return !Lists.isNullOrEmpty(rentableCars) ? rentableCars.get(0).getDefaultCurrency() : null;
    }
}
