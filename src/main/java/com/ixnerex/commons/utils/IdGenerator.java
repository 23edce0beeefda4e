package com.ixnerex.commons.utils;

/**
 * From the jdroid-java library.
 */
public class IdGenerator extends com.jdroid.java.utils.IdGenerator {
}
