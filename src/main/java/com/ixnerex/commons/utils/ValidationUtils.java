package com.ixnerex.commons.utils;

/**
 * From the jdroid-java library.
 */
public class ValidationUtils extends com.jdroid.java.utils.ValidationUtils {
}
