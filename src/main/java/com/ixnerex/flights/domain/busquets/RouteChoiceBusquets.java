/*
 * Groups the routes offered for one leg, tagged with a route type parsed from a string.
 * fillDataFromReferenceMaps resolves each route's references and numbers the routes by their list
 * position.
 */
package com.ixnerex.flights.domain.busquets;

import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IAirport;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RouteChoiceBusquets implements Serializable {

    private static final long serialVersionUID = 663089268347378482L;

    private RouteType type;
    /**
     * Stays null until setRoutes is called, and fillDataFromReferenceMaps throws if it is still
     * null.
     */
    private List<RouteBusquets> routes = null;

    public void setType(String type) {
        this.type = RouteType.findByName(type);
    }

    public RouteType getType() {
        return this.type;
    }

    public List<RouteBusquets> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RouteBusquets> routes) {
        this.routes = routes;
    }

    public enum RouteType {

        OUTBOUND, INBOUND, STEP, INVALID;

        /**
         * Matches ignoring case, so "outbound" gives OUTBOUND; unknown text or null falls back to
         * INVALID.
         */
        public static RouteType findByName(String typeName) {
            for (RouteType type : values()) {
                if (type.name().equalsIgnoreCase(typeName)) {
                    return type;
                }
            }
            return INVALID;
        }
    }

    public void fillDataFromReferenceMaps(Map<String, IAirline> airlinesMap, Map<String, IAirport> airportsMap) {
        for (int i = 0; i < routes.size(); i++) {
            routes.get(i).fillDataFromReferenceMaps(airlinesMap, airportsMap);
            // Choice numbers start at 1, so the route at index 0 gets choice 1.
            routes.get(i).setChoice(i + 1);
        }
    }

}
