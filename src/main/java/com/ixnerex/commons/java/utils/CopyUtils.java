package com.ixnerex.commons.java.utils;

/**
 * From the jdroid-java library.
 */
public class CopyUtils extends com.jdroid.java.utils.CopyUtils {
}
