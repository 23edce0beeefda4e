/*
 * Models one rental office result: pick-up and drop-off locations plus the cars offered there,
 * mapped from JSON, with number kept out of it. Storing the car list flags its first element as
 * the base car, and getBaseAdditionalCodes reads the additional codes of that same first element,
 * so both depend on list order. Static helpers find an office by its pick-up location and turn a
 * location's business hours into one localized string.
 */
package com.ixnerex.domain.car;

import com.ixnerex.cars.domain.CarBusinessHour;
import com.ixnerex.cars.domain.CarRentalLocation;

import android.content.Context;

import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Office implements Serializable, Cloneable {
	private static final long	serialVersionUID	= -3369049400426212587L;
	
	@JsonProperty("pick_up_location")
	private CarRentalLocation	pickUpLocation;
	@JsonProperty("drop_off_location")
	private CarRentalLocation	dropOffLocation;
	@JsonProperty("rentable_cars")
	private List<RentableCar>	rentableCars;
	/**
	 * Kept out of JSON by JsonIgnore; setNumber stores an index here.
	 */
	@JsonIgnore
	private int 				number;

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

	public List<RentableCar> getRentableCars() {
		return rentableCars;
	}

	public void setRentableCars(List<RentableCar> rentableCars) {
		this.rentableCars = rentableCars;
		
		// Flags the first car as the base one; a null or empty list flags nothing.
		if (rentableCars != null && !rentableCars.isEmpty()) {
			rentableCars.get(0).setBaseRentableCar(true);
		}
	}
	
	/**
	 * Returns the first car's own code set, not a copy, so changes to it reach that car; with no
	 * cars it returns an immutable empty set.
	 */
	public Set<String> getBaseAdditionalCodes() {
		Set<String> baseAdditionalCodes;
		if (rentableCars != null && !rentableCars.isEmpty()) {
			baseAdditionalCodes = rentableCars.get(0).getAdditionalCodes();
		} else {
			baseAdditionalCodes = Collections.emptySet();
		}
		return baseAdditionalCodes;
	}

	public int getNumber() {
	    return number;
    }
	
	public void setNumber(int index) {
	    number = index;
    }

	/**
	 * Shallow copy: the clone shares the same location objects and the same car list.
	 */
	@Override
	public Office clone() {
		try {
			return (Office)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	@Override
	public String toString() {
		return "Office [pickUpLocation=" + pickUpLocation + ", dropOffLocation=" + dropOffLocation
				+ ", rentableCars=" + rentableCars + "]";
	}

	/**
	 * Linear scan returning the position of the first office whose pick-up location equals the
	 * given one, or -1 if none does. Every office checked must have a non-null pick-up location,
	 * since equals is called on it.
	 */
	public static int indexOf(List<Office> offices, CarRentalLocation pickUpLocation) {
		
		for (int i = 0, size = offices.size(); i < size; i++) {
			CarRentalLocation officePickUpLocation = offices.get(i).getPickUpLocation();
			if (officePickUpLocation.equals(pickUpLocation)) {
				return i;
			}
		}

		return -1;
	}
	
	public static String buildCarOfficeTimetable(CarRentalLocation carRentalLocation, Context context, String separator) {
		final StringBuilder carOfficeTimatableDescription = new StringBuilder();
		final List<CarBusinessHour> openingHours = carRentalLocation.getCarBusinessHours();
		// The first entry uses carOfficeTimetable and each later one carOfficeTimetableNextLine,
		// preceded by the separator when it is not empty. With two entries and separator ", " the
		// result is first-format text, then ", ", then next-line text. An empty hours list yields
		// an empty string.
		for(CarBusinessHour openingHour : openingHours) {
			// Whether an entry is first is judged by the builder still being empty, so an empty
			// first formatted string would make the next entry use the first format too.
			if(carOfficeTimatableDescription.length() > 0) {
				if(!StringUtils.isEmpty(separator)) {
					carOfficeTimatableDescription.append(separator);
				}
				carOfficeTimatableDescription.append(context.getString(R.string.carOfficeTimetableNextLine, openingHour.getFrom(), openingHour.getTo()));
				continue;
		    }
			carOfficeTimatableDescription.append(context.getString(R.string.carOfficeTimetable, openingHour.getFrom(), openingHour.getTo()));
		}
		
		return carOfficeTimatableDescription.toString();
	}
}
