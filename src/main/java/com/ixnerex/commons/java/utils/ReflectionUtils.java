package com.ixnerex.commons.java.utils;

/**
 * From the jdroid-java library.
 */
public abstract class ReflectionUtils extends com.jdroid.java.utils.ReflectionUtils {
}
