package com.ixnerex.commons.maps;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.http.DefaultServer;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;

/**
 * Client of the directions service (JSON output, read by {@link GoogleRouteParser}). Its address (host and path,
 * without scheme) is the build setting MAPS_DIRECTIONS_SERVER; without one it points at this machine.
 */
public class GoogleMapService extends AndroidApiService {

	private static final String DIRECTIONS_SERVER_PROPERTY = "MAPS_DIRECTIONS_SERVER";
	private static final String DEFAULT_DIRECTIONS_SERVER = "localhost:8080/maps/api/directions";
	private static final String JSON = "json";

	/**
	 * @return the first route from source to destination travelled in the given mode, or null when there is none
	 */
	public Route findDirections(GeoLocation source, GeoLocation destination, RouteMode routeMode) {
		HttpService httpService = newGetService(JSON);
		httpService.addQueryParameter("origin", toParameter(source));
		httpService.addQueryParameter("destination", toParameter(destination));
		httpService.addQueryParameter("mode", routeMode.getParameter());
		httpService.addQueryParameter("sensor", false);
		return httpService.execute(new GoogleRouteParser());
	}

	private String toParameter(GeoLocation geoLocation) {
		return geoLocation.getLatitude() + "," + geoLocation.getLongitude();
	}

	@Override
	protected Server getServer() {
		String baseUrl = AbstractApplication.get().getAppContext().getBuildConfigValue(DIRECTIONS_SERVER_PROPERTY,
			DEFAULT_DIRECTIONS_SERVER);
		return new DefaultServer(baseUrl);
	}
}
