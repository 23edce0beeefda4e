/*
 * Lists the kinds of car search. Each pairs the event name reported for that search with an
 * analytics navigation type, both read back through the getters.
 */
package com.ixnerex.domain.car;

import com.ixnerex.analytics.NavigationType;

public enum CarSearchType {

    NORMAL_SEARCH("searchCars", NavigationType.NORMAL), DAILY_DEAL("searchCarsOffers", NavigationType.OFFER), NORMAL_SEARCH_FROM_URL(
            "searchCarsFromUrl", NavigationType.OPEN_FROM_URL);

    private String event;

    private NavigationType navigationType;

    private CarSearchType(String event, NavigationType navigationType) {
        this.event = event;
        this.navigationType = navigationType;
    }

    public String getEventName() {
        return event;
    }

    public NavigationType getNavigationType() {
        return navigationType;
    }

}
