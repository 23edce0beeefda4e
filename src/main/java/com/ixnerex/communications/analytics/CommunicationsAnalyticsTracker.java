/*
 * Marker type that ties communications trackers to the shared base analytics tracker contract.
 */
package com.ixnerex.communications.analytics;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;

public interface CommunicationsAnalyticsTracker extends BaseAnalyticsTracker {

}
