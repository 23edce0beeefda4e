/*
 * Builds flight price alerts that hold one FLIGHT detail carrying the one-way flag. Each factory
 * starts from a constructor, adds an origin-destination Route, then sets the stay: from months and
 * nights through setNightsAndMonths, from a single date, or from an outbound and return date. The
 * last factory builds a route-only alert with city descriptions and no price.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PriceAlertFlight extends PriceAlert implements Serializable {

	
	private static final long serialVersionUID = 9142314170348548668L;

	public PriceAlertFlight(String country, boolean isOneWay) {
		// This constructor leaves the detail without a price.
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.FLIGHT, isOneWay));
		this.country = country;
	}

	public PriceAlertFlight(String country, String currencyCode, BigDecimal priceAmount, boolean isOneWay) {
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.FLIGHT, currencyCode, priceAmount, isOneWay));
		this.country = country;
	}
	
	/**
	 * The stay comes from the shared month and nights logic in PriceAlert and may stay null when
	 * both inputs are empty.
	 */
	public static PriceAlert createFlightPriceAlertByMonthsAndNightsRequest(String country, String currencyCode, BigDecimal priceAmount, List<String> monthsSelected, PriceAlertNights nightsSelected, String originIATA, String destinationIATA, boolean isOneWay) {

		PriceAlert priceAlertRequest = createFlightPriceAlertBase(country, currencyCode, priceAmount, originIATA, destinationIATA, isOneWay);
		setNightsAndMonths(priceAlertRequest, monthsSelected, nightsSelected);
		return priceAlertRequest;
	}

	/**
	 * Forces one-way to true and stores a single-date stay.
	 */
	public static PriceAlert createFlightOneWayPriceAlertByFixedStayRequest(String country, String currencyCode, BigDecimal priceAmount, String originIATA, String destinationIATA, Date flightDate) {
		PriceAlert priceAlertRequest = createFlightPriceAlertBase(country, currencyCode, priceAmount, originIATA, destinationIATA, true);
		priceAlertRequest.setStay(new Stay(flightDate));
		return priceAlertRequest;
	}

	/**
	 * Forces one-way to false and stores both dates as the stay.
	 */
	public static PriceAlert createFlightPriceAlertByFixedStayRequest(String country, String currencyCode, BigDecimal priceAmount, String originIATA, String destinationIATA, Date outJorney, Date returnJorney) {
		PriceAlert priceAlertRequest = createFlightPriceAlertBase(country, currencyCode, priceAmount, originIATA, destinationIATA, false);
		priceAlertRequest.setStay(new Stay(outJorney, returnJorney));
		return priceAlertRequest;
	}

	private static PriceAlert createFlightPriceAlertBase(String country, String currencyCode, BigDecimal priceAmount, String originIATA, String destinationIATA, boolean isOneWay) {
		PriceAlert request = new PriceAlertFlight(country, currencyCode, priceAmount, isOneWay);
		request.setRoute(new Route(originIATA, destinationIATA));
		return request;
	}
	
	/**
	 * No price or stay is set; the descriptions ride on the route for display.
	 */
	public static PriceAlert createFlightPriceAlertWithOriginAndDestination(String country, String originCode, String originDesc, String destinationCode, String destinationDesc, boolean isOneWay) {
		PriceAlert request = new PriceAlertFlight(country, isOneWay);
		Route route = new Route(originCode, destinationCode);
		route.setOriginCityDescription(originDesc);
		route.setDestinationCityDescription(destinationDesc);
		request.setRoute(route);
		return request;
	}

}
