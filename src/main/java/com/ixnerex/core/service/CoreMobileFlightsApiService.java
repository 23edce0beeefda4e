/*
 * Queries flight data from the cross mobile API: airline autocomplete by name, flight status by
 * airline, flight number and day, and airports either by code or near a position. Each method
 * builds one uncached GET from path constants, adds query parameters where the endpoint needs
 * them, and maps the JSON array reply into a list of domain objects. The server and mock flag come
 * from the application context on every call. getAirport reuses the set-based airport lookup
 * instead of calling an endpoint of its own.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.collections.Sets;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class CoreMobileFlightsApiService extends AndroidApiService {

	private static final String MAPI_CROSS = "mapi-cross";
	private static final String AUTOCOMPLETE = "autocomplete";
	private static final String TRAVELLERSKIT = "travellerskit";
	private static final String AIRLINES = "airlines";
	private static final String FLIGHT_STATUS = "flightstatus";
	private static final String AIRPORTS = "airports";
	private static final String CODES = "codes";
	private static final String CLOSE = "close";

	@Override
	protected Server getServer() {
		return CoreAndroidApplication.get().getCoreApplicationContext().getMobileCrossApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getCoreApplicationContext().isHttpMockEnabled();
	}

	/**
	 * The name the user typed is sent as a path segment under autocomplete/airlines, so each
	 * keystroke search is a separate request.
	 */
	public List<Airline> getAirlines(String name) {
		HttpService webService = newGetService(MAPI_CROSS, AUTOCOMPLETE, AIRLINES, name);
		List<Airline> airlines = webService.execute(new JsonArrayMapperParser<Airline>(Airline.class));
		return airlines;
	}

	/**
	 * The date goes out as a zero-padded year-month-day path segment, so the time of day in
	 * flightDate is dropped and only the calendar day chooses the flight.
	 */
	public List<FlightStatus> getFlightStatus(String airlineCode, String flightNumber, Date flightDate) {
		String flightDateFormat = DateUtils.format(flightDate, "yyyy-MM-dd");
		HttpService webservice = newGetService(MAPI_CROSS, TRAVELLERSKIT, FLIGHT_STATUS, airlineCode, flightNumber, flightDateFormat);
		List<FlightStatus> flightStatus = webservice.execute(new JsonArrayMapperParser<FlightStatus>(FlightStatus.class));
		return flightStatus;
	}
	
	/**
	 * Wraps the id in a one-element set, runs the multi-airport query and returns the first
	 * airport of the reply.
	 */
	public Airport getAirport(String airportId) {
		return getAirports(Sets.newHashSet(airportId)).get(0);
	}

	/**
	 * All codes travel in one codes query parameter built by StringUtils.join, and because the
	 * argument is a Set, a code appears at most once.
	 */
	public List<Airport> getAirports(Set<String> airportsIds) {
		HttpService webservice = newGetService(MAPI_CROSS, AIRPORTS);
		webservice.addQueryParameter(CODES, StringUtils.join(airportsIds));
		List<Airport> airports = webservice.execute(new JsonArrayMapperParser<Airport>(Airport.class));
		return airports;
	}
	
	/**
	 * Sends the position as latitude and longitude parameters together with a fixed limit of 20
	 * results and a distance of 200, and returns the server's list unchanged.
	 */
	public List<Airport> getAirports(GeoLocation geolocation) {
		HttpService webservice = newGetService(MAPI_CROSS, AIRPORTS, CLOSE);
		webservice.addQueryParameter("latitude", geolocation.getLatitude());
		webservice.addQueryParameter("longitude", geolocation.getLongitude());
		webservice.addQueryParameter("limit", 20);
		webservice.addQueryParameter("distance", "200");
		return webservice.execute(new JsonArrayMapperParser<Airport>(Airport.class));
	}
}
