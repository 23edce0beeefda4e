/*
 * Callback with a single no-argument method, signalling a direct-type search selection.
 */
package com.ixnerex.flights.ui;

public interface FlightDirectTypeSearchSelectionListener {
    
    void onSelectedDirectTypeSearch();

}
