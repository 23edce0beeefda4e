/*
 * Converts temperatures between Celsius, Fahrenheit and Kelvin by branching on the abbreviations
 * of the target (this) and the reference unit, using fixed formulas rather than ratios.
 */
package com.ixnerex.core.domain.unit;

public class TemperatureMeasureUnit extends MeasureUnit{
	
	public static final String ABBREVIATION_CELSIUS = "C";
	public static final String ABBREVIATION_FAHRENHEIT = "F";
	public static final String ABBREVIATION_KELVIN = "K";

	public TemperatureMeasureUnit(String name, String abbreviation){
		super(name, abbreviation);
	}

	@Override
	public double getNewValue(double referenceValue, MeasureUnit referenceMeasureUnit) {
		TemperatureMeasureUnit referenceMeasureUnitTemperature = (TemperatureMeasureUnit)referenceMeasureUnit;
		double resultValue = 0;
		
		// Equal units return the value unchanged; otherwise a target or reference abbreviation
		// that is neither C nor F is handled as Kelvin.
		if (this.equals(referenceMeasureUnitTemperature)) {
			resultValue = referenceValue;
		} else if (ABBREVIATION_CELSIUS.equals(this.getAbbreviation())) { 
			if (ABBREVIATION_FAHRENHEIT.equals(referenceMeasureUnitTemperature.getAbbreviation())) {
				// Multiplies by about 5/9: 212 F gives (212 - 32) * 5/9 = 100 C.
				resultValue = (referenceValue - 32) * 0.55555555555;				
			} else {
				resultValue =  referenceValue - 273.15;
			}
		} else if (ABBREVIATION_FAHRENHEIT.equals(this.getAbbreviation())) {
			if (ABBREVIATION_CELSIUS.equals(referenceMeasureUnitTemperature.getAbbreviation())) {
				resultValue =  referenceValue * 1.8 + 32;				
			} else {
				// Kelvin to Fahrenheit: 273.15 K gives 273.15 * 1.8 - 459.67 = 32 F.
				resultValue =  referenceValue * 1.8 - 459.67;				
			}
		} else {
			// Target unit is Kelvin
			if (ABBREVIATION_CELSIUS.equals(referenceMeasureUnitTemperature.getAbbreviation())) {
				resultValue = referenceValue + 273.15;				
			} else {
				resultValue = (referenceValue + 459.67) * 0.55555555555;				
			}
		}
		return resultValue;
	}

}
