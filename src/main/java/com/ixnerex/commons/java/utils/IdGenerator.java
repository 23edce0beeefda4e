package com.ixnerex.commons.java.utils;

/**
 * From the jdroid-java library.
 */
public class IdGenerator extends com.jdroid.java.utils.IdGenerator {
}
