package com.ixnerex.commons.utils;

/**
 * From the jdroid-java library.
 */
public abstract class FileUtils extends com.jdroid.java.utils.FileUtils {
}
