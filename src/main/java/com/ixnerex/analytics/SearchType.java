/*
 * Reasons a result list was loaded, from the first search through re-searches, sorting, filtering
 * and currency changes, each paired with a camelCase string.
 */
package com.ixnerex.analytics;

public enum SearchType {
    FIRST_TIME("firstTime"), 
    SEARCH_FOR_TOMORROW("searchForTomorrow"),
    /**
     * Searching new location
     */
    RESEARCH_DESTINATIONS("researchDestinations"), 
    /**
     * Searching new dates or dates availabilities
     */
    RESEARCH_DATES("researchDates"), 
    /**
     * Searching new travelers
     */
    RESEARCH_TRAVELERS("researchTravelers"),
    SORT("sort"),
    CURRENCY("currency"),
    FILTER("filter"),
    SEARCH_FOR_NEAR_CITY("searchForNearCity");

    private String name;

    SearchType(String name) {
        this.name = name;
    }

    /**
     * Gives the camelCase string, e.g. "searchForNearCity", not Enum.name()'s
     * "SEARCH_FOR_NEAR_CITY".
     */
    public String getName() {
        return name;
    }
}
