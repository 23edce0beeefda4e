/*
 * Holds the string labels that the hotel analytics tracker passes to its helper as event
 * categories and actions, grouped roughly by screen: results list, hotel detail, room list, and
 * discount or banner context. Constants ending in VALUE are mostly sent as the action paired with
 * a category. Several strings are shared across screens, so editing one changes every event that
 * sends it.
 */
package com.ixnerex.hotels.analytics.google;

public class HotelGoogleAnalyticsConstants {
	
	/**
	 * Paired with DETAILS_WISHLIST, so one category carries both add and remove, and only this
	 * action tells them apart.
	 */
	public static final String WISHLIST_ADD_VALUE = "add";
	public static final String WISHLIST_REMOVE_VALUE = "remove";
	
	public static final String POPUP_PHOTO_VALUE = "photo";
	/**
	 * The expand and collapse values are reused by both the hotel description and the room
	 * description categories.
	 */
	public static final String DESCRIPTION_EXPANDED_VALUE = "expand";
	public static final String DESCRIPTION_COLLAPSED_VALUE = "collapse";
	public static final String DETAILS_GO_NEXT_VALUE = "button";
	/**
	 * Also sent as the action for the two room-list back events, not only for the detail back
	 * event.
	 */
	public static final String DETAILS_GO_BACK_VALUE = "back";
	public static final String ROOM_LIST_BED_SELECTION = "rooms-bedSelection";
	
	public static final String RESULTS_SELECT_HOTEL = "select-hotel";
	public static final String RESULTS_INSTALLMENTS_SHOW = "installments-show";
	public static final String RESULTS_INSTALLMENTS_SEARCH = "installments-search";
	public static final String RESULTS_INSTALLMENTS_SEARCH_VALUES = "installments-search-values";
	public static final String RESULTS_SCROLLABLE_DRIVERS_SHOW = "carrousell-show";
	public static final String RESULTS_SCROLLABLE_DRIVERS_USE = "carrousell-use";
	public static final String RESULTS_VIEW_MAP = "view-map";
	
	public static final String DETAILS_POPUP_PHOTO = "hot-popupPhoto";
	public static final String DETAILS_VIEW_MAP = "detailHotel-viewMap";
	public static final String DETAILS_SEE_REVIEWS = "seeMoreReviews";
	public static final String DETAILS_SEE_AMENITIES = "seeAmmenities";
	public static final String DETAILS_DESCRIPTION = "hotelDescription";
	public static final String DETAILS_GO_BACK = "change-hotel";
	public static final String DETAILS_AMENITIES_GO_BACK = "detailHotel-back";
	public static final String DETAILS_GO_NEXT = "detailHotel-next";
	public static final String DETAILS_WISHLIST = "detailHotel-Wishlist";
	public static final String DETAILS_ALERTS = "detailHotel-Alert";
	public static final String DETAILS_SHARE = "detailHotel-Share";
	public static final String DETAILS_NO_ROOMS = "detailHotel-NoRoomsAvailability";
	/**
	 * Category for the detail-screen buy event, whose action is built from room rate positions
	 * rather than taken from a constant.
	 */
	public static final String DETAILS_BUY_HOTEL = "hotelDetailBuy";
	
	public static final String ROOM_LIST_ENTER = "PV-rooms";
	public static final String ROOM_LIST_BUY = "select-Rooms";
	public static final String ROOM_LIST_SEE_AMENITIES = "seeRoomAmenities";
	public static final String ROOM_LIST_DESCRIPTION = "roomsDescription";
	public static final String ROOM_LIST_POPUP_PHOTO = "roomsPopupPhoto";
	public static final String ROOM_LIST_AMENITIES_GO_BACK = "rooms-amenities-back";
	public static final String ROOM_LIST_GO_BACK = "rooms-back";
	public static final String ROOM_LIST_NO_AVAILABILITY = "rooms-availability";
	
	public static final String SELECT_HEADER_DISCOUNT_FILTER = "selectHeaderDiscountFilter";
	public static final String RESULTS_SHARE = "resultHotel-Share";
	public static final String ROOM_LIST_SEE_ROOMS_DETAIL = "rooms-seeRoomsDetail";
	public static final String DETAILS_SEE_ROOMS_DETAIL = "detailHotel-seeRoomsDetail";

	/**
	 * Sent as the action under SEARCH_CONTEXT, while BANNER_TOP is a category whose action is
	 * formatted from the discount period.
	 */
	public static final String PIG_DEALS_SEARCH_CONTEXT = "pig-deals";
	public static final String SEARCH_CONTEXT = "search-context";
	public static final String BANNER_TOP = "banner-top";

	public static final String INITIAL_DISCOUNT = "initial";
	public static final String EXTENDED_DISCOUNT = "extended";
	public static final String SHOW_DISCOUNT_FILTER = "showDiscountFilter";
	/**
	 * Aliases the category string, so the discount filter event is sent with identical category
	 * and action.
	 */
	public static final String SHOW_DISCOUNT_FILTER_VALUE = SHOW_DISCOUNT_FILTER;
	public static final String EXPAND_DESCRIPTION_VALUE = "description";
	public static final String EXPAND_ROOM_AVAILABILITIES_VALUE = "roomAvailabilities";
	public static final String CHANGE_BED_PREFERENCE = "changeBedPreference";
	
}
