package com.ixnerex.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixnerex.core.domain.size.SizeCategory;
import com.ixnerex.core.domain.size.SizeCountry;
import com.ixnerex.core.domain.size.SizeGender;

import java.util.List;

import org.junit.Test;

/** The size converter of the travel kit: the n-th size of a country is the n-th size of every other country. */
public class SizeConverterLoaderTest {

    @Test
    public void everyCountryOfACategoryHasOneValuePerSizeAndBothGendersHaveCategories() {
        List<SizeCategory> categories = SizeConverterLoader.getCategories();
        for (SizeGender gender : SizeGender.values()) {
            assertFalse(gender.getCategories(categories).isEmpty());
        }
        for (SizeCategory category : categories) {
            int sizes = category.getValueForCountry(SizeCountry.US).size();
            for (SizeCountry country : category.getSizeCountries()) {
                assertEquals(country + " of " + category.getGender(), sizes, category.getValueForCountry(country).size());
            }
        }
        // Men's shoes: US 9 is EU (FR) 42.
        SizeCategory menShoes = SizeGender.MALE.getCategories(categories).get(0);
        assertEquals("42", menShoes.getValueForCountry(SizeCountry.FR, menShoes.getValueForCountry(SizeCountry.US).indexOf("9")));
    }
}
