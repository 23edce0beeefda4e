/*
 * Builds the four size categories of the size converter: men's shoes and suits, and women's shoes
 * and dresses. Each category is a map from SizeCountry to its list of sizes, plus a gender, a
 * title string and an icon. getCategories fills every map in SizeCountry order through the private
 * values helper and returns the categories in a new list.
 */
package com.ixnerex.core.loader;

import com.ixnerex.android.core.R;
import com.ixnerex.core.domain.size.SizeCategory;
import com.ixnerex.core.domain.size.SizeCountry;
import com.ixnerex.core.domain.size.SizeGender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the size tables of the size converter (standard conversion charts). In each category the
 * values of every country are aligned by index: the n-th value of one country is the same size as
 * the n-th value of the others.
 */
public class SizeConverterLoader {

	/**
	 * Returns new lists on every call.
	 */
	public static List<SizeCategory> getCategories() {
		List<SizeCategory> categories = new ArrayList<SizeCategory>();

		// LinkedHashMap keeps insertion order, so the countries come back as US, GB, FR, IT, JP,
		// the same order as the SizeCountry constants.
		Map<SizeCountry, List<String>> menShoes = new LinkedHashMap<SizeCountry, List<String>>();
		// An example of the index alignment: index 2 reads US 9, GB 8, FR 42, IT 41 and JP 27,
		// which is one shoe size in five systems.
		menShoes.put(SizeCountry.US, values("7", "8", "9", "10", "11", "12"));
		menShoes.put(SizeCountry.GB, values("6", "7", "8", "9", "10", "11"));
		menShoes.put(SizeCountry.FR, values("40", "41", "42", "43", "44", "45"));
		menShoes.put(SizeCountry.IT, values("39", "40", "41", "42", "43", "44"));
		menShoes.put(SizeCountry.JP, values("25", "26", "27", "28", "29", "30"));
		categories.add(new SizeCategory(menShoes, SizeGender.MALE, R.string.sizeCategoryShoes, R.drawable.size_category_shoes));

		Map<SizeCountry, List<String>> menSuits = new LinkedHashMap<SizeCountry, List<String>>();
		menSuits.put(SizeCountry.US, values("36", "38", "40", "42", "44", "46"));
		menSuits.put(SizeCountry.GB, values("36", "38", "40", "42", "44", "46"));
		menSuits.put(SizeCountry.FR, values("46", "48", "50", "52", "54", "56"));
		menSuits.put(SizeCountry.IT, values("46", "48", "50", "52", "54", "56"));
		// The Japanese suit sizes are letters and repeat, so this mapping is not one-to-one:
		// indexes 1 and 2 both read M, while the US column reads 38 and 40.
		menSuits.put(SizeCountry.JP, values("S", "M", "M", "L", "L", "XL"));
		categories.add(new SizeCategory(menSuits, SizeGender.MALE, R.string.sizeCategorySuits, R.drawable.size_category_clothes));

		Map<SizeCountry, List<String>> womenShoes = new LinkedHashMap<SizeCountry, List<String>>();
		womenShoes.put(SizeCountry.US, values("5", "6", "7", "8", "9", "10"));
		womenShoes.put(SizeCountry.GB, values("3", "4", "5", "6", "7", "8"));
		womenShoes.put(SizeCountry.FR, values("36", "37", "38", "39", "40", "41"));
		womenShoes.put(SizeCountry.IT, values("35", "36", "37", "38", "39", "40"));
		womenShoes.put(SizeCountry.JP, values("22", "23", "24", "25", "26", "27"));
		categories.add(new SizeCategory(womenShoes, SizeGender.FEMALE, R.string.sizeCategoryShoes, R.drawable.size_category_shoes));

		Map<SizeCountry, List<String>> womenDresses = new LinkedHashMap<SizeCountry, List<String>>();
		// Dresses list seven sizes per country where the other categories list six; the lengths
		// only have to match within one category.
		womenDresses.put(SizeCountry.US, values("2", "4", "6", "8", "10", "12", "14"));
		womenDresses.put(SizeCountry.GB, values("6", "8", "10", "12", "14", "16", "18"));
		womenDresses.put(SizeCountry.FR, values("34", "36", "38", "40", "42", "44", "46"));
		womenDresses.put(SizeCountry.IT, values("38", "40", "42", "44", "46", "48", "50"));
		womenDresses.put(SizeCountry.JP, values("5", "7", "9", "11", "13", "15", "17"));
		categories.add(new SizeCategory(womenDresses, SizeGender.FEMALE, R.string.sizeCategoryDresses, R.drawable.size_category_clothes));

		return categories;
	}

	/**
	 * Arrays.asList gives a fixed-size view of the varargs array; copying it into an ArrayList
	 * gives each country its own list that can grow or shrink.
	 */
	private static List<String> values(String... values) {
		return new ArrayList<String>(Arrays.asList(values));
	}
}
