package com.ixnerex.commons.utils;

/**
 * From the jdroid-java library.
 */
public class ObjectUtils extends com.jdroid.java.utils.ObjectUtils {
}
