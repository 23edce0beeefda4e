package com.ixnerex.commons.utils;

import java.text.DecimalFormat;

/**
 * Utilidades para manejar numeros.
 */
public class NumberUtils {

	public static Float getFloat(String text) {
		return getFloat(text, null);
	}

	public static Float getFloat(String text, Float defaultValue) {
		return StringUtils.isNotEmpty(text) ? Float.valueOf(text) : defaultValue;
	}

	/**
	 * Obtiene el valor entero de una cadena de texto
	 * 
	 * @param text
	 *            el texto a obtener el valor
	 * @return el valor entero de la cadena de texto. null si es vacia
	 * @throws NumberFormatException
	 */
	public static Integer getInteger(String text) {
		return getInteger(text, null);
	}

	/**
	 * Obtiene el valor entero de una cadena de texto
	 * 
	 * @param text
	 *            el texto a obtener el valor
	 * @return el valor entero de la cadena de texto. defaultValue si es vacia
	 * @throws NumberFormatException
	 */
	public static Integer getInteger(String text, Integer defaultValue) {
		return StringUtils.isNotEmpty(text) ? Integer.valueOf(text) : defaultValue;
	}

	/**
	 * Obtiene el valor entero de una cadena de texto de forma segura
	 * 
	 * @param text
	 *            el texto a obtener el valor
	 * @return el valor entero de la cadena de texto. null si vacio o error
	 */
	public static Integer getSafeInteger(String text) {
		Integer res = null;
		try {
			res = getInteger(text);
		} catch (NumberFormatException e) {
		}
		return res;
	}

	public static Long getLong(String text) {
		return StringUtils.isNotEmpty(text) ? Long.valueOf(text) : null;
	}

	/**
	 * Obtiene el valor entero <b>long</b> de una cadena de texto de forma segura
	 * 
	 * @param text
	 *            el texto a obtener el valor
	 * @return el valor entero <b>long</b> de la cadena de texto. null si vacio o error
	 */
	public static Long getSafeLong(String text) {
		Long res = null;
		try {
			res = getLong(text);
		} catch (NumberFormatException e) {
		}
		return res;
	}

	public static Double getDouble(String text) {
		return StringUtils.isNotEmpty(text) ? Double.valueOf(text) : null;
	}

	public static Boolean getBoolean(String text) {
		return Boolean.parseBoolean(text);
	}

	public static Boolean getBoolean(String text, Boolean defaultValue) {
		return StringUtils.isNotEmpty(text) ? Boolean.parseBoolean(text) : defaultValue;
	}

	public static String getString(Integer value) {
		return value != null ? String.valueOf(value) : null;
	}

	public static String formatThousand(String amount) {
		return StringUtils.isBlank(amount) ? "" : new DecimalFormat().format(Double.valueOf(amount));
	}
}
