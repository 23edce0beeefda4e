/*
 * Minimal analytics tracker contract; isEnabled returns a boxed Boolean, so it may be null.
 */
package com.ixnerex.commons.java.analytics;

public interface BaseAnalyticsTracker {

    Boolean isEnabled();
}
