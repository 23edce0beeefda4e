/*
 * Lists how a car search was started, pairing each kind with the analytics event name and
 * navigation type it reports.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.shopping.analytics.NavigationType;

public enum CarSearchType {

    NORMAL_SEARCH("searchCars", NavigationType.NORMAL), 
    DAILY_DEAL("searchCarsOffers", NavigationType.OFFER), 
    NORMAL_SEARCH_FROM_URL("searchCarsFromUrl", NavigationType.OPEN_FROM_URL),
    /**
     * Shares OPEN_FROM_URL with NORMAL_SEARCH_FROM_URL and differs only in its event name.
     */
    LANDING("landing", NavigationType.OPEN_FROM_URL);
    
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
