package com.ixnerex.commons.collections;

/**
 * Set helpers of the older commons package (see com.ixnerex.commons.java.collections.Sets).
 */
public class Sets extends com.ixnerex.commons.java.collections.Sets {
}
