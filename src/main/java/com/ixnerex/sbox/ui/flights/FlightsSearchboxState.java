/*
 * Immutable snapshot of the presenter's pending airport choice, holding the route index (-1 when
 * none is pending) and whether the origin or destination end needs it; the fixed serialVersionUID
 * keeps the serialized form's identity stable.
 */
package com.ixnerex.sbox.ui.flights;

public class FlightsSearchboxState implements FlightsSearchboxContract.State {
    
    private static final long serialVersionUID = 8993227634839240331L;
    
    private final int routeWithoutAirport;
    private final boolean isOriginWithoutAirport;

    public FlightsSearchboxState(int routeWithoutAirport, boolean isOriginWithoutAirport) {
        this.routeWithoutAirport = routeWithoutAirport;
        this.isOriginWithoutAirport = isOriginWithoutAirport;
    }

    @Override
    public int getRouteWithoutAirport() {
        return routeWithoutAirport;
    }

    @Override
    public boolean isOriginWithoutAirport() {
        return isOriginWithoutAirport;
    }
    
}
