/*
 * Converts known amounts through the loaded converter data. Each test looks up its units by
 * category and unit name, then asks the target unit for the value of an amount given in the source
 * unit.
 */
package com.ixnerex.core.domain.unit;

import static org.junit.Assert.assertEquals;

import com.ixnerex.core.loader.UnitConverterLoader;

import org.junit.Test;

/** The unit converter of the travel kit: values go from the left unit to the right one of the same category. */
public class MeasureUnitConversionTest {

    /**
     * Scans every category UnitConverterLoader loads on each call and returns the first unit with
     * that name in the named category; a missing pair fails the test with an AssertionError naming
     * it.
     */
    private static MeasureUnit unit(String category, String name) {
        for (MeasureCategory each : UnitConverterLoader.load()) {
            if (each.getName().equals(category)) {
                for (MeasureUnit unit : each.getUnitList()) {
                    if (unit.getName().equals(name)) {
                        return unit;
                    }
                }
            }
        }
        throw new AssertionError(category + "/" + name);
    }

    @Test
    public void convertsLengthsThroughTheCategoryRatios() {
        // 5 kilometers read as meters give 5000, within 0.001.
        assertEquals(5000, unit("longitude", "meter").getNewValue(5, unit("longitude", "kilometer")), 0.001);
    }

    @Test
    public void convertsAreasToSquareMiles() {
        assertEquals(1, unit("area", "squareMile").getNewValue(2589988.11, unit("area", "squareMeter")), 0.001);
    }

    @Test
    public void convertsTemperaturesBothWays() {
        assertEquals(212, unit("temperature", "fahrenheit").getNewValue(100, unit("temperature", "celsius")), 0.01);
        assertEquals(100, unit("temperature", "celsius").getNewValue(212, unit("temperature", "fahrenheit")), 0.01);
        // 0 Celsius becomes 273.15 kelvin, so temperature conversion needs an offset and not just
        // a ratio.
        assertEquals(273.15, unit("temperature", "kelvin").getNewValue(0, unit("temperature", "celsius")), 0.01);
    }
}
