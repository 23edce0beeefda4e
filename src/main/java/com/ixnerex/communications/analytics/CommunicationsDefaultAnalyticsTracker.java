/*
 * Abstract base that concrete communications trackers extend; it adds nothing to the interface it
 * implements.
 */
package com.ixnerex.communications.analytics;

public abstract class CommunicationsDefaultAnalyticsTracker implements CommunicationsAnalyticsTracker {

}
