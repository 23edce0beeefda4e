/*
 * Tells how a destination search was started: plain, nearby or from a deeplink. Each kind is
 * paired with an event name and the analytics NavigationType reported for it.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.shopping.analytics.NavigationType;

public enum DestinationSearchType {
    NORMAL_SEARCH("search", NavigationType.NORMAL),
    NEARBY("searchNearby", NavigationType.NEARBY),
    DEEPLINK("searchDeeplink", NavigationType.OPEN_FROM_URL);

    private String event;
    private NavigationType navigationType;

    private DestinationSearchType(String event, NavigationType navigationType) {
        this.event = event;
        this.navigationType = navigationType;
    }

    /**
     * Returns the event string, for example "searchNearby" for NEARBY.
     */
    public String getEventName() {
        return event;
    }

    public NavigationType getNavigationType() {
        return navigationType;
    }
}
