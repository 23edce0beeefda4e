/*
 * Builds hotel price alerts that each hold one HOTEL detail. The detail is filtered either by
 * minimum stars for a destination or by a specific hotel id. Private base builders create the
 * priced alert, and the destination variant adds a Route with only a destination. Public factories
 * then set the stay from months and nights through setNightsAndMonths, or from check-in and
 * check-out dates. The remaining factories build unpriced alerts that carry only a destination
 * description or a hotel name.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail.Stars;
import com.ixnerex.shopping.domain.pricealerts.hotels.HotelInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PriceAlertHotel extends PriceAlert implements Serializable {

	private static final long serialVersionUID = 2372992561177823875L;

	/**
	 * Detail has no price, stars or hotel id.
	 */
	public PriceAlertHotel(String country) {
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL));
		this.country = country;
	}
	
	
	public PriceAlertHotel(String country, String currencyCode, BigDecimal priceAmount, Stars minStars) {
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL, currencyCode, priceAmount, minStars));
		this.country = country;
	}
	
	/**
	 * hotelOid is unboxed, so it must not be null.
	 */
	public PriceAlertHotel(String country, String currencyCode, BigDecimal priceAmount, Long hotelOid) {
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL, currencyCode, priceAmount, hotelOid.longValue()));
		this.country = country;
	}

	/**
	 * Builds an unpriced detail for the hotel id and attaches a HotelInfo holding only the name,
	 * so the name is available without a lookup; hotelId must not be null.
	 */
	public PriceAlertHotel(String country, Long hotelId, String hotelName) {
		PriceAlertDetail detail = new PriceAlertDetail(ProductType.HOTEL, hotelId.longValue());
		HotelInfo hotelInfo = new HotelInfo();
		hotelInfo.setName(hotelName);
		detail.setHotelInfo(hotelInfo);
		this.options = Lists.newArrayList(detail);
		this.country = country;
	}

	/**
	 * The route has only a destination code; the star filter lives on the detail.
	 */
	private static PriceAlert createHotelPriceAlertBaseRequest(String country, String currencyCode, BigDecimal priceAmount, Stars minStars, String destinationIATA) {
		PriceAlert priceAlertRequest = new PriceAlertHotel(country, currencyCode, priceAmount, minStars);
		priceAlertRequest.setRoute(new Route(destinationIATA));
		return priceAlertRequest;
	}
	
	/**
	 * Targets one hotel by id and sets no route.
	 */
	private static PriceAlert createHotelPriceAlertBaseRequest(String country, String currencyCode, BigDecimal priceAmount, Stars minStars, Long hotelId) {
		PriceAlert priceAlertRequest = new PriceAlertHotel(country, currencyCode, priceAmount, hotelId);
		return priceAlertRequest;
	}
	
	/**
	 * The description given is stored as the hotel's name.
	 */
	public static PriceAlert createHotelPriceAlertByHotelIdWithDestination(String country, Long hotelId, String hotelDesc) {
		PriceAlert priceAlertRequest = new PriceAlertHotel(country, hotelId, hotelDesc);
		return priceAlertRequest;
	}
	
	public static PriceAlert createHotelPriceAlertWithDestination(String country, String destinationCode, String destinationDesc) {
		PriceAlert priceAlertRequest = new PriceAlertHotel(country);
		Route route = new Route(destinationCode);
		route.setDestinationCityDescription(destinationDesc);
		priceAlertRequest.setRoute(route);
		return priceAlertRequest;
	}
	
	/**
	 * The stay comes from the shared month and nights logic and may stay null when both inputs are
	 * empty.
	 */
	public static PriceAlert createHotelPriceAlertByHotelIdMonthsAndNightsRequest(String country, String currencyCode, BigDecimal priceAmount, List<String> monthsSelected, PriceAlertNights nightsSelected, Stars minStars, Long hotelId) {
		PriceAlert priceAlertRequest = createHotelPriceAlertBaseRequest(country, currencyCode, priceAmount, minStars, hotelId);
		setNightsAndMonths(priceAlertRequest, monthsSelected, nightsSelected);
		return priceAlertRequest;
	}
	
	public static PriceAlert createHotelPriceAlertByMonthsAndNightsRequest(String country, String currencyCode, BigDecimal priceAmount, List<String> monthsSelected, PriceAlertNights nightsSelected, Stars minStars, String destinationIATA) {
		PriceAlert priceAlertRequest = createHotelPriceAlertBaseRequest(country, currencyCode, priceAmount, minStars, destinationIATA);
		setNightsAndMonths(priceAlertRequest, monthsSelected, nightsSelected);
		return priceAlertRequest;
	}

	/**
	 * Check-in and check-out become the stay dates of the hotel-id alert.
	 */
	public static PriceAlert createHotelPriceAlertByHotelIdFixedStayRequest(String country, String currencyCode, BigDecimal priceAmount, Stars minStars, Long hotelId, Date checkIn, Date checkOut) {
		PriceAlert priceAlertRequest = createHotelPriceAlertBaseRequest(country, currencyCode, priceAmount, minStars, hotelId);
		priceAlertRequest.setStay(new Stay(checkIn, checkOut));
		return priceAlertRequest;
	}
	
	
	public static PriceAlert createHotelPriceAlertByFixedStayRequest(String country, String currencyCode, BigDecimal priceAmount, Stars minStars, String destinationIATA, Date checkin, Date checkout) {
		PriceAlert priceAlertRequest = createHotelPriceAlertBaseRequest(country, currencyCode, priceAmount, minStars, destinationIATA);
		priceAlertRequest.setStay(new Stay(checkin, checkout));
		return priceAlertRequest;
	}

}
