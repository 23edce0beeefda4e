package com.ixnerex.core.domain.unit;

/**
 * A unit of one measure category. Its name is a string resource key; subclasses convert a value
 * given in another unit of the same category to this unit.
 */
public abstract class MeasureUnit {

	private String name;
	private String abbreviation;

	public MeasureUnit(String name, String abbreviation) {
		this.name = name;
		this.abbreviation = abbreviation;
	}

	public String getName() {
		return this.name;
	}

	public String getAbbreviation() {
		return this.abbreviation;
	}

	/**
	 * @param referenceValue a value in the given unit
	 * @param referenceMeasureUnit the unit of that value, of this unit's category
	 * @return the value in this unit
	 */
	public abstract double getNewValue(double referenceValue, MeasureUnit referenceMeasureUnit);
}
