package com.ixnerex.commons.utils;

/**
 * From the jdroid-java library.
 */
public class Sanitizer extends com.jdroid.java.utils.Sanitizer {
}
