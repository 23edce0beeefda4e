/*
 * Unit converted through a fixed ratio to a shared base unit.
 */
package com.ixnerex.core.domain.unit;

public class LinearMeasureUnit extends MeasureUnit{
	
	protected double ratio;

	public LinearMeasureUnit(String name, double ratio, String abbreviation){
		super(name, abbreviation);
		this.ratio = ratio;
	}
	
	public double getRatio() {
		return this.ratio;
	}

	@Override
	public double getNewValue(double referenceValue, MeasureUnit measureUnit) {
		// Divides by the reference ratio, then multiplies by this one: 250 cm to m is 250 / 1 *
		// 0.01 = 2.5.
		return ((referenceValue / ((LinearMeasureUnit)measureUnit).getRatio()) * this.ratio);
	}
	
}
