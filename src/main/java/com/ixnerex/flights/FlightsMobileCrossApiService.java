/*
 * Serves airline lists from the mobile cross API and passes airport lookups on to the shopping
 * module's geo service. getServer supplies the server that the inherited AndroidApiService builds
 * requests against. Only getAirlines calls that server; the four deprecated airport methods
 * forward their arguments unchanged and return whatever the geo service returns.
 */
package com.ixnerex.flights;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.flights.api.FlightsCrossServices;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.flights.domain.Airline;
import com.ixnerex.shopping.api.MobileCrossApiServer;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.cross.Airport;

import java.util.List;
import java.util.Set;

public class FlightsMobileCrossApiService extends AndroidApiService implements FlightsCrossServices {

	private static final String AUTOCOMPLETE = "autocomplete";
	private static final String AIRLINES = "airlines";
	private static final String MAPI_CROSS = "mapi-cross";

	@Override
	protected Server getServer() {
		return MobileCrossApiServer.getMobileCrossApiServer();
	}

	@Override
	public List<Airline> getAirlines(String langCode) {
		// Passes the segments mapi-cross, autocomplete, airlines and the language code to
		// newGetService in that order; the response is parsed as a JSON array of Airline objects.
		HttpService service = newGetService(MAPI_CROSS, AUTOCOMPLETE, AIRLINES, langCode);
		return service.execute(new JsonArrayMapperParser<Airline>(Airline.class));
	}

	@Override
	@Deprecated
	public IAirport getAirport(String id) {
		// Each deprecated lookup is a plain delegate, so behaviour on unknown ids, empty sets or
		// bad coordinates comes from the shopping geo service.
		return ShoppingAppModule.get().getShoppingMapiGeoService().getAirport(id);
	}

	@Override
	@Deprecated
	public List<IAirport> getAirports(Set<String> idList) {
		return ShoppingAppModule.get().getShoppingMapiGeoService().getAirports(idList);
	}

	@Override
	@Deprecated
	public List<IAirport> getAirports(GeoLocation coordenates) {
		return ShoppingAppModule.get().getShoppingMapiGeoService().getAirports(coordenates);
	}

	@Override
	@Deprecated
	public Airport getNearestAirport(String latitude, String longitude) {
		return ShoppingAppModule.get().getShoppingMapiGeoService().getNearestAirport(latitude, longitude);
	}

}
