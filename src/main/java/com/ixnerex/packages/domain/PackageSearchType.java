/*
 * Two package search kinds, each pairing the event name it reports with a navigation type: a
 * normal search and one opened from a URL.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.shopping.analytics.NavigationType;

public enum PackageSearchType {

    NORMAL_SEARCH("searchPackages", NavigationType.NORMAL),
    NORMAL_SEARCH_FROM_URL("searchPackagesFromUrl", NavigationType.OPEN_FROM_URL);

    private String event;

    private NavigationType navigationType;

    PackageSearchType(String event, NavigationType navigationType) {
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
