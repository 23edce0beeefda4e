/*
 * Holds the string constants that identify Google Analytics actions, categories and labels for the
 * packages flow. Private fragments such as "hot-", "flight-", "rooms-" and "detailHotel-" are
 * concatenated into the public values, so changing one fragment changes every constant built from
 * it. All of them are compile-time constant expressions, so Java inlines their text into calling
 * classes, which must be recompiled to pick up a change.
 */
package com.ixnerex.packages.analytics.google;

/**
 * Constantes que se utilizan para poder identificar actions, categories, labels, entre otros.
 */
public class PackagesGoogleAnalyticsConstant {

	/**
	 * Private prefix and suffix fragments that exist to be combined into the public names below.
	 */
	private static final String HOT = "hot-";
	private static final String DETAIL_HOTEL = "detailHotel-";
	private static final String FLIGHT = "flight-";
	private static final String ROOMS = "rooms-";
	private static final String NOT_AVAILABILITY = "NoAvailability";
	private static final String POPUP_PHOTO_PHOTO = "popupPhoto-Photo";
	private static final String MAPS = "view-map-";
	private static final String PAGE = "page";
	private static final String PACKAGE = "package-";
	private static final String SEARCH = "search-";
	private static final String HOTEL = "hotel-";
	private static final String LINK_AMMENITIES = "link-Ammenities";
	private static final String DESCRIPTION_HOTEL_VIEW = "description-view";
	private static final String DESCRIPTION_HOTEL_EXPAND = "descriptionHotel-expand";
	private static final String DESCRIPTION_HOTEL_COLLAPSE = "descriptionHotel-collapse";
	
	/**
	 * Built from the detail-hotel prefix rather than "hot-", giving "detailHotel-NoAvailability".
	 */
	public static final String HOT_NO_AVAILABILITY = DETAIL_HOTEL +NOT_AVAILABILITY;
	public static final String HOT_LINK_SEE_MORE_REVIEW = "link-SeeMoreReviews";
	/**
	 * Resolves to "hot-popupPhoto-Photo"; joining the same photo fragment with "rooms-" gives
	 * "rooms-popupPhoto-Photo" further down.
	 */
	public static final String HOT_POPUP_PHOTO_PHOTO = HOT+POPUP_PHOTO_PHOTO;
	/**
	 * Resolves to "detailHotel-viewMap"; the MAPS fragment "view-map-" is not part of it.
	 */
	public static final String HOT_VIEW_MAP = DETAIL_HOTEL+"viewMap";
	public static final String HOT_LINK_AMMENITIES = HOT+LINK_AMMENITIES;
	public static final String HOT_DESCRIPTION_HOTEL_EXPAND = HOT +DESCRIPTION_HOTEL_EXPAND ;
	public static final String HOT_DESCRIPTION_HOTEL_COLLAPSE = HOT +DESCRIPTION_HOTEL_COLLAPSE ;
	
	public static final String FLIGHT_CHANGE_FLIGHT = FLIGHT+"change-flightCluster";
	public static final String FLIGHT_HOTEL_NIGHT_LESS = FLIGHT+"hotel-night-less";
	public static final String FLIGHT_HOTEL_NIGHT_MORE = FLIGHT+"hotel-night-more";
	/**
	 * Chains three fragments: "flight-" + "package-" + "NoAvailability" gives
	 * "flight-package-NoAvailability".
	 */
	public static final String FLIGHT_NOT_AVAILABILITY_PACKAGES = FLIGHT+PACKAGE+NOT_AVAILABILITY;
	public static final String FLIGHT_PAGE = FLIGHT+PAGE;
	public static final String FLIGHT_SEE_DEPARTURE = FLIGHT+"seeDeparture";
	public static final String FLIGHT_SEE_RETURN = FLIGHT+"seeReturn";
	/**
	 * Resolves to "flight-hotel-NoAvailable-modified", spelled "NoAvailable" and not built from
	 * the shared NOT_AVAILABILITY fragment.
	 */
	public static final String FLIGHT_STAY_MODIFIED_NOT_AVAILABILITY_HOTEL = FLIGHT+HOTEL+"NoAvailable-modified";
	public static final String FLIGHT_SHOW_MORE_FLIGHT = FLIGHT + "showMore";
	/**
	 * Carries no "flight-" prefix, unlike the other FLIGHT_ constants.
	 */
	public static final String FLIGHT_SELECT_FLIGHT = "select-flight";

	public static final String ROOMS_PACKAGES_NO_AVAILABILITY = ROOMS+PACKAGE+NOT_AVAILABILITY;
	/**
	 * Carries no "rooms-" prefix, unlike the other ROOMS_ constants.
	 */
	public static final String ROOMS_SELECT_ROOM = "select-Room";
	public static final String ROOMS_POPUP_PHOTO_PHOTO = ROOMS+ POPUP_PHOTO_PHOTO;
	/**
	 * Resolves to "rooms-description-view"; this fragment has no "Hotel" in its text, unlike the
	 * expand and collapse fragments.
	 */
	public static final String ROOMS_DESCRIPTION_HOTEL_VIEW = ROOMS +DESCRIPTION_HOTEL_VIEW;
	public static final String ROOMS_LINK_AMMENITIES = ROOMS + LINK_AMMENITIES;
	public static final String ROOMS_DESCRIPTION_HOTEL_COLLAPSE = ROOMS + DESCRIPTION_HOTEL_COLLAPSE;
	/**
	 * Resolves to "rooms-descriptionHotel-expand", the rooms counterpart of
	 * HOT_DESCRIPTION_HOTEL_EXPAND.
	 */
	public static final String ROOMS_DESCRIPTION_HOTEL_EXPAND = ROOMS + DESCRIPTION_HOTEL_EXPAND;
	
	//Encontraste disponibilidad
	public static final String PACKAGES_CART_FLOW = "v_h";
	public static final String PACKAGES_VIEW_DETAIL_ACTION = "view-detail";
	public static final String PACKAGES_SHOWN_CLUSTER_ACTION = "shown-clusters";
	public static final String PACKAGES_TRAVEL_ASSISTANCE = "view-assistance";
	public static final String PACKAGES_LANDING_SUFFIX = "landing-destiny-apps";

	//no dependen quien se dispara
	public static final String PACKAGES_RE_SEARCH_ACTION = "modify-search";
	public static final String PACKAGES_WITHOUT_DATE = "without-dates";
	public static final String PACKAGES_METANO_FLOW = "";
	public static final String PACKAGES_DETAIL_TRAVEL_ASSISTANCE = "detailView-assistance";

	//se envian solo sobre el producto packages
	public static final String INSURANCE_INFO_AVAILABLE = "insuranceInfoAvailable";
	public static final String INSURANCE_BUY_WITH_INSURANCE = "buyInsurance";

	public static final String PACKAGES_CUPOS_SELECT_DEAL = "PV-results-banner-click";
	public static final String PACKAGES_CUPOS_SHOW_BANNER = "show-deals";
	public static final String PACKAGES_CUPOS_VIEW_MORE_DEALS = "view-moreDeals";
	public static final String PACKAGES_CUPOS_VIEW_LESS_DEALS = "view-lessDeals";
	
	public static final String PACKAGES_LANDING_ACTION = "pv-landing";
	public static final String PACKAGES_DISAMBIGUATIO_SELECT_AIRPORT = "disambiguation-select-airport";
	public static final String PACKAGES_DISAMBIGUATIO_VIEW_MODAL = "disambiguation-view-moda";
	public static final String PACKAGES_DISAMBIGUATIO_VIEW_MESSAGE = "disambiguation-message-dates";
	public static final String PACKAGES_VIEW_DETAIL_ACTION_UNBEATABLE = "viewDetail";
	public static final String PACKAGES_LANDING_UNBEATABLE_SUFFIX = "landing-unbeatables-apps";
	public static final String RESULTS_WITH_UNBEATABLE = "view-unbeatable";
	public static final String RESULTS_CLICK_UNBEATABLE_BANNER = "click-unbeatableBanner";
	public static final String RESULTS_SELECT_UNBEATABLE = "select-unbeatableHotel";
	public static final String RESULTS_WITH_UNBEATABLE_BANNER = "show-unbeatableBanner";
	
	public static final String RESULTS_SEARCH_CART = "search";
	public static final String RESULTS_BACK = "search-hotel-back";
	public static final String RESULTS_ICON_MAPS = "view-hotel-map";
	public static final String RESULTS_SELECT_HOTEL = "select-hotel";
	/**
	 * Written as a literal, yet it equals SEARCH + PACKAGE + NOT_AVAILABILITY, which also gives
	 * "search-package-NoAvailability".
	 */
	public static final String RESULTS_NO_AVAILABILITY = "search-package-NoAvailability";
	public static final String RESULTS_NO_RESULTS = "search-hotel-noResults";
	public static final String RESULTS_NO_RESULTS_BACK = "search-hotel-noResults-back";
	public static final String RESULTS_PAGE = "search-page";
	public static final String RESULTS_ERROR_CODE = "result-error-code";

	public static final String PACKAGES_FEATURED_HOTEL = "featured-hotel";
	
	/**
	 * The MAPS prefix yields "view-map-hotelInfo" here and "view-map-hotelSelect" on the next
	 * line.
	 */
	public static final String MAPS_HOTEL_INFO = MAPS+"hotelInfo";
	public static final String MAPS_HOTEL_SELECTED = MAPS+"hotelSelect";
	
	public static final String PRICEBOX_EXPAND = "pricebox-expand";
	public static final String PRICEBOX_COLLAPSE = "pricebox-collapse";

	public static final String NO_RESULTS = "noResults";	

}
