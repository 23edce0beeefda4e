package com.ixnerex.commons.utils;

import java.util.regex.Pattern;

/**
 * From the jdroid-java library.
 */
public class ValidationUtils extends com.jdroid.java.utils.ValidationUtils {

	/**
	 * @return whether the whole value matches the pattern (false for null)
	 */
	public static boolean match(String value, Pattern pattern) {
		return value != null && pattern.matcher(value).matches();
	}
}
