package com.ixnerex.commons.utils;

/**
 * From the jdroid-java library.
 */
public abstract class PropertiesUtils extends com.jdroid.java.utils.PropertiesUtils {
}
