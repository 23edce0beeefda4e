/*
 * Builds package price alerts that hold one PACKAGE detail and an origin-destination Route. A
 * priced alert gets its stay either from months and nights through setNightsAndMonths or from
 * check-in and check-out dates. The unpriced variant carries only route descriptions.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PriceAlertPackage extends PriceAlert implements Serializable {

	private static final long serialVersionUID = 9199940772288100061L;

	/**
	 * This detail has no price.
	 */
	public PriceAlertPackage(String country) {
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.PACKAGE));
		this.country = country;
	}

	/**
	 * The alias is mapped here and passed to the String constructor. The detail therefore stores
	 * the same alias as the ProductType constructors, but without a star filter or one-way flag.
	 */
	public PriceAlertPackage(String country, String currencyCode, BigDecimal priceAmount) {
		this.options = Lists.newArrayList(new PriceAlertDetail(PriceAlertProductTypeMapper.getInstance().getProductAlias(ProductType.PACKAGE), currencyCode, priceAmount));
		this.country = country;
	}
	
	/**
	 * The stay may stay null when no months and no nights are given.
	 */
	public static PriceAlert createPackagesPriceAlertByMonthsAndNightsRequest(String country, String currencyCode, BigDecimal priceAmount, List<String> monthsSelected, PriceAlertNights nightsSelected, String originIATA, String destinationIATA) {
		PriceAlert priceAlertRequest = createPackagesPriceAlertBase(country, currencyCode, priceAmount, originIATA, destinationIATA);
		setNightsAndMonths(priceAlertRequest, monthsSelected, nightsSelected);
		return priceAlertRequest;
	}

	private static PriceAlert createPackagesPriceAlertBase(String country, String currencyCode, BigDecimal priceAmount, String originIATA, String destinationIATA) {
		PriceAlert request = new PriceAlertPackage(country, currencyCode, priceAmount);
		request.setRoute(new Route(originIATA, destinationIATA));
		return request;
	}

	/**
	 * Check-in and check-out become the stay dates.
	 */
	public static PriceAlert createPackagesPriceAlertByFixedStayRequest(String country, String currencyCode, BigDecimal priceAmount, String originIATA, String destinationIATA, Date checkin, Date checkout) {
		PriceAlert priceAlertRequest = createPackagesPriceAlertBase(country, currencyCode, priceAmount, originIATA, destinationIATA);
		priceAlertRequest.setStay(new Stay(checkin, checkout));
		return priceAlertRequest;
	}
	
	/**
	 * No price or stay is set; the descriptions are stored on the route.
	 */
	public static PriceAlert createPackagePriceAlertWithOriginAndDestination(String country, String originCode, String originDesc, String destinationCode, String destinationDesc) {
		PriceAlert request = new PriceAlertPackage(country);
		Route route = new Route(originCode, destinationCode);
		route.setOriginCityDescription(originDesc);
		route.setDestinationCityDescription(destinationDesc);
		request.setRoute(route);
		return request;
	}
	
	

}
