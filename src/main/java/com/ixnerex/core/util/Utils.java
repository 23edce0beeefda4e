package com.ixnerex.core.util;

import android.content.Context;

import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.utils.NumberUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

@Deprecated
/**
 * Utility methods
 */
public class Utils {

	/**
	 * Mexico groups thousands with ',' and uses '.' for decimals. Every other country is the
	 * reverse, so 1234.5 prints as "1,234.5" in Mexico and as "1.234,5" elsewhere.
	 */
	private static final char MX_GROUPING_SEPARATOR = ',';
	private static final char MX_DECIMAL_SEPARATOR = '.';
	private static final char GROUPING_SEPARATOR = '.';
	private static final char DECIMAL_SEPARATOR = ',';
	
	/**
	 * Each format is built on first use and then kept and reused for the life of the process.
	 */
	private static DecimalFormat decimalFormat = null;
	private static DecimalFormat decimalFormatMX = null;

	private static DecimalFormat getDecimalFormat() {
		if (decimalFormat == null) {
			DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
			formatSymbols.setDecimalSeparator(DECIMAL_SEPARATOR);
			formatSymbols.setGroupingSeparator(GROUPING_SEPARATOR);
			// The pattern groups digits by three and shows at most two decimals, with no trailing
			// zeros: 1234.567 becomes "1.234,57" and 10.0 becomes "10".
			decimalFormat = new DecimalFormat("#,###.##", formatSymbols);
		}
		return decimalFormat;
	}

	private static DecimalFormat getDecimalFormatMX() {
		if (decimalFormatMX == null) {
			DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
			formatSymbols.setDecimalSeparator(MX_DECIMAL_SEPARATOR);
			formatSymbols.setGroupingSeparator(MX_GROUPING_SEPARATOR);
			decimalFormatMX = new DecimalFormat("#,###.##", formatSymbols);
		}
		return decimalFormatMX;
	}
	
	/**
	 * Return the given value if it is not null or blank, otherwise returns a string from the string resources with the given id.
	 * This is used to display a text or a default message according to the value of the string field.
	 * 
	 * @param context Context
	 * @param value String to check
	 * @param stringResId Resource id of a string
	 * @return The value or a default message
	 */
	public static String getText(Context context, String value, int stringResId) {
		return (value == null || value.trim().length() == 0) ? context.getString(stringResId) : value;
	}

	/**
	 * Return the given value if it is not null or blank, otherwise returns the default String.
	 * This is used to display a text or a default message according to the value of the string field.
	 * 
	 * @param value string to check
	 * @param defaultValue
	 * @return The value or a default message
	 */
	public static String getText(String value, String defaultValue) {
		return (value == null || value.trim().length() == 0) ? defaultValue : value;
	}

	public static String formatPrice(int price) {
		return formatDecimal(price);
	}

	/**
	 * The separators follow the cached country configuration. intValue() drops the fraction, so
	 * "1.234,99" parses to 1234. Text that does not start with a number throws
	 * UnexpectedException.
	 */
	public static int parsePrice(String priceFormatted) {
		try {
			int priceParsed = 0;
			if (CountryType.MEXICO.equals(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration().getCountryType())) {
				priceParsed = getDecimalFormatMX().parse(priceFormatted).intValue();
			} else {
				priceParsed = getDecimalFormat().parse(priceFormatted).intValue();
			}
			return priceParsed;
		} catch (ParseException e) {
			throw new UnexpectedException("Error parsing the priceFormatted: " + priceFormatted + " pattern: double value", e);
		}
	}
	
	/**
	 * The country's grouping separator is removed before parsing: "1.234" outside Mexico becomes
	 * "1234", which parses to 1234.
	 */
	public static int parsePriceSafe(String priceFormatted) {
		// Strips the grouping separators before parsing
		if (CountryType.MEXICO.equals(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration().getCountryType())) {
			priceFormatted = priceFormatted.replace(String.valueOf(MX_GROUPING_SEPARATOR), "");
		} else {
			priceFormatted = priceFormatted.replace(String.valueOf(GROUPING_SEPARATOR), "");
		}
		return parsePrice(priceFormatted);
	}
	
	public static String formatPrice(double price) {
		return formatDecimal(price);
	}
	
	public static String formatPrice(ICurrency currencyInfo, int price) {
		// The mask is trimmed and then joined with exactly one space, giving for example "$
		// 1.234".
		return currencyInfo.getMask().trim() + " " + formatDecimal(price);
	}
	
	public static String formatPrice(ICurrency currency, double price) {
		return currency.getMask().trim() + " " + formatDecimal(price);
	}
	
	public static String formatPriceNoDecimals(double price) {
		// The value is rounded up, not to nearest, so 10.01 formats as "11".
		return formatDecimal(Math.ceil(price));
	}

	public static String formatDecimal(double decimal) {
		String formattedDecimal;
		if (CountryType.MEXICO.equals(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration().getCountryType())) {
			formattedDecimal = getDecimalFormatMX().format(decimal);
		} else {
			formattedDecimal = getDecimalFormat().format(decimal);
		}
		return formattedDecimal;
	}
	
	/**
	 * Formats document number
	 */
	public static String formatDocumentNumber(String document) {
		String documentToDisplay = null;
		if (StringUtils.isNotBlank(document)){
			documentToDisplay = document;
			
			if (StringUtils.isNumeric(documentToDisplay)){
				documentToDisplay = NumberUtils.formatThousand(documentToDisplay);
			}
		}
		
		return documentToDisplay;
	}
	
	private static int METERS_PER_KILOMETER = 1000;

	private static String KILOMETERS_SI_SYMBOL = "km";
	
	private static String METERS_SI_SYMBOL = "m";
	
	private static String PERCENTAGE_SYMBOL="%";
	
	private static String MINUS_SYMBOL="-";
	
	public static String formatMeters(long meters) {
	  // This pattern has no grouping and no decimals, so 950 becomes "950 m".
	  DecimalFormat df = new DecimalFormat("##0");
	  return df.format(meters) + " " + METERS_SI_SYMBOL;
	}

	public static String formatKilometers(double kilometers) {
		// This uses the separators of the configured country: 1.5 becomes "1,5 km", or "1.5 km" in
		// Mexico.
		return formatDecimal(kilometers) + " " + KILOMETERS_SI_SYMBOL;
	}
	
	/**
	 * Formats a distance getting meters and turning it into meters or kilometers 
	 * @param distanceInMeters If the distance is at least 1000, turns the formatted to kilometers. Otherwise, turns it in meters.
	 * @return Formatted distance
	 */
	public static String formatDistance(int distanceInMeters) {
		return formatDistance(distanceInMeters, false);
	}
	
	/**
	 * Formats a distance getting meters and turning it into meters or kilometers 
	 * @param distanceInMeters If the distance is at least 1000, turns the formatted to kilometers. Otherwise, turns it in meters.
	 * @param ceil true if you want to ceil the formatted distance to kilometers
	 * @return Formatted distance
	 */
	public static String formatDistance(int distanceInMeters, boolean ceil) {
		String formatted;
		// Below 1000 the value is shown in meters: 999 gives "999 m". From 1000 up it is shown in
		// kilometers: 1500 gives "1,5 km", or "2 km" when ceil is set.
		if (distanceInMeters < 1000) {
			formatted = formatMeters(distanceInMeters);
		} else {
			double kilometers = (double) distanceInMeters / METERS_PER_KILOMETER;
			formatted = ceil ? Utils.formatKilometers(Math.ceil(kilometers)) : Utils.formatKilometers(kilometers);
		}
		return formatted;
	}
	
	public static double getPercentageOf(double value, int percentage) {
		// Multiplies before dividing: a value of 200.0 at 15 percent gives 30.0.
		return value * percentage / 100;
	}

	public static String formatDiscountPercentage(int decimal) {
		// A value of 15 gives "-15%".
		return Utils.MINUS_SYMBOL + decimal + PERCENTAGE_SYMBOL;
	}
}
