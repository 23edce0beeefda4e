/*
 * Analytics tracker for the communications module that always reports itself as enabled.
 */
package com.ixnerex.communications.analytics;

public class AppDpnsTracker extends CommunicationsDefaultAnalyticsTracker{

    @Override
    public Boolean isEnabled() {
        return true;
    }
}
