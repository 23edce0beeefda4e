/*
 * Builds the unit converter's catalogue: six categories, each a list of units in display order.
 * Each linear unit's ratio is how many of that unit make one of the category's base unit, the one
 * with ratio 1, so two units in a category convert through LinearMeasureUnit.getNewValue as value
 * / fromRatio * toRatio. Temperature units carry only abbreviations, which TemperatureMeasureUnit
 * branches on. A fresh list with fresh units is made on every call.
 */
package com.ixnerex.core.loader;

import com.ixnerex.core.domain.unit.LinearMeasureUnit;
import com.ixnerex.core.domain.unit.MeasureCategory;
import com.ixnerex.core.domain.unit.MeasureUnit;
import com.ixnerex.core.domain.unit.TemperatureMeasureUnit;

import java.util.ArrayList;
import java.util.List;

public class UnitConverterLoader {

	public static List<MeasureCategory> load() {

		List<MeasureCategory> measureCategoryList = new ArrayList<MeasureCategory>();

		// Each category gets its own list, handed to MeasureCategory without copying.
		List<MeasureUnit> longitudUnitList = new ArrayList<MeasureUnit>();
		// Base is the centimeter; 3 km becomes 3 / 0.00001 * 0.01 = 3000 m.
		longitudUnitList.add(new LinearMeasureUnit("kilometer", 0.00001, "km"));
		longitudUnitList.add(new LinearMeasureUnit("meter", 0.01, "m"));
		longitudUnitList.add(new LinearMeasureUnit("decimeter", 0.1, "dm"));
		longitudUnitList.add(new LinearMeasureUnit("centimeter", 1, "cm"));
		longitudUnitList.add(new LinearMeasureUnit("milimeter", 10, "mm"));
		longitudUnitList.add(new LinearMeasureUnit("mile", 0.00000621371, "mi"));
		longitudUnitList.add(new LinearMeasureUnit("yard", 0.0109361, "yd"));
		longitudUnitList.add(new LinearMeasureUnit("inch", 0.393701, "in"));
		longitudUnitList.add(new LinearMeasureUnit("feet", 0.0328084, "ft"));
		measureCategoryList.add(new MeasureCategory("longitude", longitudUnitList));

		List<MeasureUnit> temperatureUnitList = new ArrayList<MeasureUnit>();
		// Abbreviations must match TemperatureMeasureUnit's constants; any other would take its
		// Kelvin branch.
		temperatureUnitList.add(new TemperatureMeasureUnit("celsius", "C"));
		temperatureUnitList.add(new TemperatureMeasureUnit("fahrenheit", "F"));
		temperatureUnitList.add(new TemperatureMeasureUnit("kelvin", "K"));
		measureCategoryList.add(new MeasureCategory("temperature", temperatureUnitList));

		List<MeasureUnit> speedUnitList = new ArrayList<MeasureUnit>();
		// Base is miles per second; 60 mph becomes 60 / 3600 * 5793.64 ≈ 96.56 km/h.
		speedUnitList.add(new LinearMeasureUnit("milesPerHour", 3600.0, "mph"));
		speedUnitList.add(new LinearMeasureUnit("kmsPerHour", 5793.64, "km/h"));
		speedUnitList.add(new LinearMeasureUnit("inchesPerSecond", 63360.0, "ips"));
		speedUnitList.add(new LinearMeasureUnit("milesPerSecond", 1, "mps"));
		speedUnitList.add(new LinearMeasureUnit("kmsPerSecond", 1.60934, "km/s"));
		speedUnitList.add(new LinearMeasureUnit("metersPerSecond", 1609.34, "m/s"));
		speedUnitList.add(new LinearMeasureUnit("feetPerSecond", 5280.0, "fps"));
		measureCategoryList.add(new MeasureCategory("speed", speedUnitList));

		List<MeasureUnit> weightUnitList = new ArrayList<MeasureUnit>();
		// Base is the pound; 10 kg becomes 10 / 0.453592 ≈ 22.05 p.
		weightUnitList.add(new LinearMeasureUnit("pound", 1, "p"));
		weightUnitList.add(new LinearMeasureUnit("kilogram", 0.453592, "kg"));
		weightUnitList.add(new LinearMeasureUnit("gram", 453.592, "g"));
		weightUnitList.add(new LinearMeasureUnit("ounce", 16, "oz"));
		// 1 short ton gives 1 / 0.0005 = 2000 pounds.
		weightUnitList.add(new LinearMeasureUnit("short_ton", 0.0005, "ton"));
		weightUnitList.add(new LinearMeasureUnit("ton", 0.000453592, "tm"));
		weightUnitList.add(new LinearMeasureUnit("milligram", 453592.0, "mg"));
		weightUnitList.add(new LinearMeasureUnit("pundTroy", 1.21528, "pt"));
		measureCategoryList.add(new MeasureCategory("weight", weightUnitList));

		List<MeasureUnit> volumeUnitList = new ArrayList<MeasureUnit>();
		// Base is the liter; 2 l becomes 2 / 1 * 1000 = 2000 ml. Cubic abbreviations hold HTML sup
		// and small tags for the exponent.
		volumeUnitList.add(new LinearMeasureUnit("galon", 0.26417, "gal"));
		volumeUnitList.add(new LinearMeasureUnit("liter", 1.0, "l"));
		volumeUnitList.add(new LinearMeasureUnit("mililiter", 1000.0, "ml"));
		volumeUnitList.add(new LinearMeasureUnit("cubicMeter", 0.001, "m<sup><small>3</small></sup>"));
		volumeUnitList.add(new LinearMeasureUnit("cubicFeet", 0.03531, "ft<sup><small>3</small></sup>"));
		volumeUnitList.add(new LinearMeasureUnit("cubicInch", 61.0237, "in<sup><small>3</small></sup>"));
		volumeUnitList.add(new LinearMeasureUnit("cubicCent", 1000.0, "cm<sup><small>3</small></sup>"));
		volumeUnitList.add(new LinearMeasureUnit("cubicYard", 0.0013, "yd<sup><small>3</small></sup>"));
		volumeUnitList.add(new LinearMeasureUnit("cubicMillimeter", 1000000.0, "mm<sup><small>3</small></sup>"));
		volumeUnitList.add(new LinearMeasureUnit("liquidOunce", 35.195, "Oz"));
		volumeUnitList.add(new LinearMeasureUnit("pint", 2.11, "pt"));
		measureCategoryList.add(new MeasureCategory("volume", volumeUnitList));

		List<MeasureUnit> areaUnitList = new ArrayList<MeasureUnit>();
		// Base is the square meter; 1 ha becomes 1 / 0.0001 * 1 = 10000 square meters.
		areaUnitList.add(new LinearMeasureUnit("squareYard", 1.19599, "y<sup><small>2</small></sup>"));
		areaUnitList.add(new LinearMeasureUnit("squareFeet", 10.7639, "ft<sup><small>2</small></sup>"));
		areaUnitList.add(new LinearMeasureUnit("squareInch", 1550.0, "in<sup><small>2</small></sup>"));
		areaUnitList.add(new LinearMeasureUnit("squareMile", 0.000000386102, "mi<sup><small>2</small></sup>"));
		areaUnitList.add(new LinearMeasureUnit("squareMillimeter", 1000000.0, "mm<sup><small>2</small></sup>"));
		areaUnitList.add(new LinearMeasureUnit("squareCentimeter", 10000.0, "cm<sup><small>2</small></sup>"));
		areaUnitList.add(new LinearMeasureUnit("squareMeter", 1.0, "m<sup><small>2</small></sup>"));
		areaUnitList.add(new LinearMeasureUnit("hectare", 0.0001, "ha"));
		areaUnitList.add(new LinearMeasureUnit("squareKilometer", 0.000001, "km<sup><small>2</small></sup>"));
		areaUnitList.add(new LinearMeasureUnit("area", 0.01, "a"));
		measureCategoryList.add(new MeasureCategory("area", areaUnitList));

		// Categories come back in the order added: longitude, temperature, speed, weight, volume,
		// area.
		return measureCategoryList;
	}

}
