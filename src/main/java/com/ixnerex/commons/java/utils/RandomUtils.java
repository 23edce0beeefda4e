package com.ixnerex.commons.java.utils;

/**
 * From the jdroid-java library.
 */
public class RandomUtils extends com.jdroid.java.utils.RandomUtils {
}
