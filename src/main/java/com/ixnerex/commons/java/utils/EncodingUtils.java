package com.ixnerex.commons.java.utils;

/**
 * From the jdroid-java library.
 */
public class EncodingUtils extends com.jdroid.java.utils.EncodingUtils {
}
