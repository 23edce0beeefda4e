package com.ixnerex.commons.java.collections;

/**
 * Set helpers, from the jdroid-java library.
 */
public class Sets extends com.jdroid.java.collections.Sets {
}
