/*
 * Holds the string keys the hotel screens use to put values into Android intent extras and read
 * them back out. The sender and the receiver must use the same constant, so changing a value
 * breaks any hand-off that uses that key.
 */
package com.ixnerex.hotels.util;

public class HotelsIntentConstants {

    public static final String HOTEL_SEARCH_EXTRA = "hotelSearchExtra";
    public static final String HOTEL_AVAILABILITY_DETAIL_EXTRA = "hotelAvailabilityDetailExtra";
    public static final String HOTEL_SUMMARY_EXTRA = "hotelSummaryExtra";
    public static final String HOTEL_EXTRA = "hotelExtra";
    public static final String HOTEL_ID_EXTRA = "hotelIdExtra";
    public static final String HOTEL_PRICE_INFO_EXTRA = "hotelPriceInfo";
    public static final String SELECTED_ROOM_OPTION = "selectedRoomOption";
    public static final String SELECTED_ROOM_OPTION_POSITION = "selectedRoomOptionPosition";
    public static final String LOCATION_EXTRA = "locationExtra";
    public static final String HOTEL_POSITION_IN_RESULT_LIST = "hotelPositionInResultList";

}
