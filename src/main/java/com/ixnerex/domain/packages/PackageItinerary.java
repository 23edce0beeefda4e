/*
 * Holds a package's routes and its provider. The route list is positional: the outbound route
 * comes first and the inbound route second.
 */
package com.ixnerex.domain.packages;

import java.io.Serializable;
import java.util.List;

public class PackageItinerary implements Serializable {

	private static final long serialVersionUID = -4196428614131391224L;
	
	private List<PackageRoute> routes;
	private String provider;
	
	public void setRoutes(List<PackageRoute> routes) {
		this.routes = routes;
	}
	
	/**
	 * Requires routes to be set and non-empty; index 0 is the outbound route.
	 */
	public PackageRoute getOutboundRoute() {
		return routes.get(0);
	}

	/**
	 * Needs at least two routes; with a single route, routes.get(1) throws
	 * IndexOutOfBoundsException.
	 */
	public PackageRoute getInboundRoute() {
		return routes.get(1);
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	public String getProvider() {
		return provider;
	}

}
