/*
 * Reasons a shopping search was run or rerun, each paired with the string sent to analytics.
 */
package com.ixnerex.shopping.analytics;

public enum SearchType {

    FIRST_TIME("firstTime"),
    SEARCH_FOR_TOMORROW("searchForTomorrow"),
    RESEARCH_DESTINATIONS("researchDestinations"),
    RESEARCH_DATES("researchDates"),
    LANDING_SELECT_HOTEL("landingSelectHotel"),
    RESEARCH_TRAVELERS("researchTravelers"),
    RESEARCH_DESTINATIONS_DATES_TRAVELERS("researchDestinationsDatesAndTravelers"),
    SORT("sort"),
    CURRENCY("currency"),
    FILTER("filter"),
    SEARCH_FOR_NEAR_CITY("searchForNearCity"),
    CALENDAR_OFFERS_RESEARCH("calendarOffersResearch"),
    PROMOTIONAL_OFFER_RESEARCH("promotionalOfferResearch");

    private String name;

    /**
     * The stored string, not name(), is what getName exposes, so
     * RESEARCH_DESTINATIONS_DATES_TRAVELERS reports "researchDestinationsDatesAndTravelers".
     */
    SearchType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
