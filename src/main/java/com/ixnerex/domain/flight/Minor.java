/*
 * Models a passenger's age band as one of four integer codes and converts an age into a band.
 * Static helpers count infants in a list and copy lists element by element.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.repository.Entity;

import java.util.ArrayList;
import java.util.List;

public class Minor extends Entity implements Cloneable {

	private static final long	serialVersionUID	= -239978026095797656L;
	/**
	 * The switch and equality checks compare band codes by value, so the four codes must stay
	 * distinct.
	 */
	public final static int ADULT = 3;
	public final static int CHILD = 2;
	public final static int INFANT_WITHOUT_SEAT = 0;
	public final static int INFANT_WITH_SEAT = 1;

	/**
	 * Defaults to INFANT_WITHOUT_SEAT when the object is built with the no-argument constructor.
	 */
	private Integer				ageRange			= INFANT_WITHOUT_SEAT;

	public Minor() {
	}

	public Minor(Integer age) {
		
		// Ages below 2 map to INFANT_WITHOUT_SEAT, ages below 12 to CHILD, and the
		// rest to ADULT. INFANT_WITH_SEAT is never chosen here. A null age throws on unboxing.
		if ( age < CHILD ){
			ageRange= INFANT_WITHOUT_SEAT;		
		}
		else if ( age < 12 ){
			ageRange= CHILD;		
		}
		else {
			// age 12 and older
			ageRange= ADULT;		
		}
	}



	public Integer getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(Integer ageRange) {
		this.ageRange = ageRange;
	}

	@Override
	public Minor clone() {
		try {
			// Object.clone copies the fields. The class implements Cloneable, so the checked
			// exception is wrapped only to satisfy the signature.
			return (Minor) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	public Integer getMinorMinimumAge() {
		// Both infant bands fall through to 0, CHILD gives 2 and ADULT gives 12, matching the age
		// thresholds in the age constructor.
		Integer minorAge= 0;
		switch (ageRange) {

			case CHILD:
				minorAge= 2;
				break;

			case ADULT:
				minorAge= 12;
				break;
		}
		return minorAge;
	}

	public boolean hasAdultRate() {
		return this.ageRange == ADULT;
	}

	public static int getInfantCount(List<Minor> minors) {
		int count = 0;
		for (Minor minor : minors) {
			// Counts only infants without a seat; INFANT_WITH_SEAT is not counted.
			if (minor.getAgeRange() == INFANT_WITHOUT_SEAT) {
				count++;
			}
		}
		return count;
	}

	public static List<Minor> deepCopyList(List<Minor> minors) {
		List<Minor> copiedMinors = new ArrayList<Minor>();
		for (Minor minor : minors) {
			// Each element is cloned into a new list, so setting ageRange on a copy leaves the
			// original unchanged.
			copiedMinors.add(minor.clone());
		}
		return copiedMinors;
	}

}
