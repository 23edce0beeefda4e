package com.ixnerex.flights.domain;

import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.repository.Entity;

import java.util.ArrayList;
import java.util.List;

public class Minor extends Entity implements Cloneable {

	private static final long	serialVersionUID	= -239978026095797656L;

	public static final int INFANT_WITHOUT_SEAT = 0;
	public static final int INFANT_WITH_SEAT = 1;
	public static final int CHILD = 2;
	public static final int ADULT = 3;
	
	private Integer ageRange = 0;

	public Minor() {
	}

	/**
	 * Under 2 maps to INFANT_WITHOUT_SEAT, 2 to 11 to CHILD, and 12 or more to ADULT.
	 * INFANT_WITH_SEAT is never chosen here; for example, age 11 gives CHILD.
	 */
	public Minor(Integer age) {
		if (age < 2) {
			ageRange = 0;
		} else if (age < 12) {
			ageRange = 2;
		} else {
			ageRange = 3;
		}
	}

	public Integer getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(Integer ageRange) {
		this.ageRange = ageRange;
	}

	/**
	 * Field copy via Object.clone. The checked exception is rethrown unchecked.
	 */
	public Minor clone() {
		try {
			return (Minor) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	/**
	 * Lower age bound per range: ADULT 12, CHILD 2, either infant range 0.
	 */
	public Integer getMinorMinimumAge() {
		Integer age = 0;
		switch (ageRange) {
		case ADULT:
			age = 12;
			break;
		case CHILD:
			age = 2;
			break;
		default:
			age = 0;
			break;
		}

		return age;
	}

	public boolean hasAdultRate() {
		return ageRange == ADULT;
	}

	/**
	 * Counts only infants without a seat; infants with a seat are excluded.
	 */
	public static int getInfantCount(List<Minor> minors) {
		int size = 0;
		for (Minor minor : minors) {
			if (minor.getAgeRange() == INFANT_WITHOUT_SEAT) {
				size++;
			}
		}

		return size;
	}

	/**
	 * Returns a copy (deep) of a list of Minor, the returned objects may be modified without affecting the original list.
	 */
	public static List<Minor> deepCopyList(List<Minor> originals) {
		List<Minor> copies = new ArrayList<Minor>();
		for (Minor each : originals) {
			copies.add(each.clone());
		}
		return copies;
	}

}
