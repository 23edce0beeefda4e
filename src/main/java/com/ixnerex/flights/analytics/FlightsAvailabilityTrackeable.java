/*
 * Declares the tracking actions a flights availability screen exposes. None takes a category, and
 * only the non-clickable component and cluster-purchase methods carry parameters.
 */
package com.ixnerex.flights.analytics;

public interface FlightsAvailabilityTrackeable {
    void trackOrder();

    void trackShare();

    void trackCurrencyOpen();

    void trackOpenFilter();

    void trackFlightRouteSelected();

    void trackFlightItineraryDetailOpen();

    void trackFlightItineraryDetailClose();

    void trackClickOnNotClickeableItineraryComponent(String componentName);

    void trackFlightClusterSelectedToPurchase(Integer clusterId);

    void trackFlightNoClusterSelectedError();

    void trackFlightCreatePriceAlert();
}
