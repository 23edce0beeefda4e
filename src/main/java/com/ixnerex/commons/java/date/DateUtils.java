package com.ixnerex.commons.java.date;

/**
 * Date helpers (parse, format, arithmetic and comparisons), from the jdroid-java library.
 */
public abstract class DateUtils extends com.jdroid.java.date.DateUtils {
}
