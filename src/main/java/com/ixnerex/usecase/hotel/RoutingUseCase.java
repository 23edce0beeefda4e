/*
 * Asks the map service for directions from a source to a destination in every route mode and keeps
 * each mode that returned a route. Source and destination need to be set before execution. Results
 * are read through the mode list and the per-mode getter.
 */
package com.ixnerex.usecase.hotel;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.maps.GoogleMapService;
import com.ixnerex.commons.maps.Route;
import com.ixnerex.commons.maps.RouteMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RoutingUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -601807640677666725L;
	private GeoLocation source;
	private GeoLocation destination;

	/**
	 * Never cleared, so a later execution overwrites the modes that succeed and keeps earlier
	 * routes for modes that now return null.
	 */
	private Map<RouteMode, Route> routes = new HashMap<RouteMode, Route>();
	private GoogleMapService googleService = new GoogleMapService();

	@Override
	protected void doExecute() {
		// One service call is made per RouteMode value. A null route leaves that mode absent from
		// the map.
		for (RouteMode routeMode : RouteMode.values()) {
			Route route = this.googleService.findDirections(this.source, this.destination, routeMode);
			if (route != null) {
				this.routes.put(routeMode, route);
			}
		}
	}

	public void setDestination(GeoLocation destino) {
		this.destination = destino;
	}

	public void setSource(GeoLocation source) {
		this.source = source;
	}

	public GeoLocation getSource() {
		return this.source;
	}

	public GeoLocation getDestination() {
		return this.destination;
	}

	public boolean hasAvailableRoutes() {
		return !this.routes.isEmpty();
	}

	/**
	 * The order follows the HashMap's iteration, not the RouteMode declaration order.
	 */
	public ArrayList<RouteMode> getAvailableRouteModes() {
		ArrayList<RouteMode> availableModes = new ArrayList<RouteMode>();
		Set<Map.Entry<RouteMode, Route>> entries = this.routes.entrySet();
		for (Map.Entry<RouteMode, Route> entry : entries) {
			availableModes.add(entry.getKey());
		}
		return availableModes;
	}

	public Route getRoute(RouteMode routeMode) {
		return this.routes.get(routeMode);
	}

    /**
     * True only while the use case has not been invoked and is not running.
     */
    public boolean readyForExecution() {
        return isNotInvoked() && !isInProgress();
    }
}
