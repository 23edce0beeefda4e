/*
 * Describes a listed hotel reservation: hotel name, address, stars and check-in and check-out
 * dates and times, read from snake_case keys. Everything except stars stays as text. The product
 * type is fixed to HOTEL, which matches the name the parent's type info uses.
 */
package com.ixnerex.account.domain.reservations.shortdetail;

import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;

public class HotelShortDetailReservation extends AbstractShortDetailReservation {

    private static final long serialVersionUID = 2165226406811372218L;

    @JsonProperty("hotel_name")
    private String hotelName;
    @JsonProperty("hotel_address")
    private String hotelAddress;
    /**
     * Primitive int, so a missing key leaves 0 rather than null.
     */
    @JsonProperty("hotel_stars")
    private int hotelStars;
    /**
     * The dates and times stay strings in whatever format the JSON sends.
     */
    @JsonProperty("checkin_date")
    private String checkinDate;
    @JsonProperty("checkin_time")
    private String checkinTime;
    @JsonProperty("checkout_date")
    private String checkoutDate;
    @JsonProperty("checkout_time")
    private String checkoutTime;

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public int getHotelStars() {
        return hotelStars;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public String getCheckinTime() {
        return checkinTime;
    }

    public String getCheckoutDate() {
        return checkoutDate;
    }

    public String getCheckoutTime() {
        return checkoutTime;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.HOTEL;
    }
}
