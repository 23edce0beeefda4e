package com.ixnerex.domain.hotel;

import com.ixnerex.analytics.NavigationType;

/**
 * Origen de la busqueda de hoteles realiza
 * 
 */
public enum HotelSearchType {
	
	/**
	 * B&uacute;squeda estandar de hoteles
	 */
	NORMAL_SEARCH("searchHotels", NavigationType.NORMAL, false),

	/**
	 * B&uacute;squeda nearby de hoteles
	 */
	NEARBY("searchNearbyHotels",NavigationType.NEARBY, false),

	/**
	 * B&uacute;squeda de los hoteles en oferta del d&iacute;a
	 */
	DAILY_DEAL("searchHotelOffers", NavigationType.OFFER, false),
	
	/**
	 * B&uacute;squeda de hoteles desde el cross selling de bondis
	 */
	CROSS_SELLING_FROM_FLIGHT("searchHotelsCrossSelling", NavigationType.CROSS_SELLING_FROM_FLIGHT, false),
	
	/**
	 * B&uacute;squeda de hoteles por id desde el flujo normal (home o similar)
	 */
	NORMAL_ID_SEARCH("searchHotelsById", NavigationType.NORMAL, true),
	
	/**
	 * B&uacute;squeda de hoteles por id desde una URL
	 */
	ID_SEARCH_FROM_URL("searchHotelsByIdFromUrl", NavigationType.OPEN_FROM_URL, true),

	/**
	 * B&uacute;squeda normal de hoteles desde una URL
	 */
	NORMAL_SEARCH_FROM_URL("searchHotelsFromUrl", NavigationType.OPEN_FROM_URL, false),
	
	/**
	 * Oferta de hotel desde el home de hotels
	 */
	HOME_HOTEL_OFFER("homeHotelOffer", NavigationType.HOME_HOTEL_OFFER, true),

	/**
	 * B&uacute;squeda de hoteles por id desde wishlist
	 */
	ID_SEARCH_FROM_WISHLIST("searchHotelsByIdFromWishlist", NavigationType.OPEN_FROM_WISHLIST, true),

	/**
	 * B&uacute;squeda de hoteles desde wishlist
	 */
	NORMAL_SEARCH_FROM_WISHLIST("searchHotelsFromWishlist", NavigationType.OPEN_FROM_WISHLIST, false),
	
	/**
	 * Road Trip de hoteles
	 */
	ROAD_TRIP("roadTrip", NavigationType.ROAD_TRIP, false);
	
	private String event;
	private NavigationType navigationType;
	/**
	 * This is boxed, but every constant passes a non-null literal, so unboxing it never fails.
	 */
	private Boolean isIdSearch; 

	/**
	 * Each type carries its analytics event name, navigation type and id flag. The id flag drives
	 * HotelSearch.isIdSearch and isLocationSearch. HOME_HOTEL_OFFER and ID_SEARCH_FROM_WISHLIST
	 * carry true.
	 */
	private HotelSearchType(String event, NavigationType navigationType, Boolean isIdSearch){
		this.event = event;
		this.navigationType = navigationType;
		this.isIdSearch = isIdSearch;
	}
	
	public String getEventName(){
		return event;
	}

	public NavigationType getNavigationType(){
		return navigationType;
	}

	public Boolean isIdSearch(){
		return isIdSearch;
	}

}
