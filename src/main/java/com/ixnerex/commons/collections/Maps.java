package com.ixnerex.commons.collections;

/**
 * Map helpers of the older commons package (see com.ixnerex.commons.java.collections.Maps).
 */
public class Maps extends com.ixnerex.commons.java.collections.Maps {
}
