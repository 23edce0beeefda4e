/*
 * Hotel entry of a wishlist. It adds the hotel id, name, media key, star count and city to
 * AbstractWishlistProduct, through plain setters and getters with no checks.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.commons.CityMapi;

public class HotelWishlistProduct extends AbstractWishlistProduct {

    private static final long serialVersionUID = 3944811276396788131L;

    /**
     * Holds the text "hotelId", the same as the name of the hotelId property below.
     */
    public static String HOTEL_ID = "hotelId";

    /**
     * A primitive long, so an unset id reads as 0 rather than null; stars likewise reads 0 when
     * unset.
     */
    private long hotelId;
    private String name;
    private String mediaKey;
    private int stars;

    private CityMapi city;

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public long getHotelId() {
        return hotelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }

    public void setCity(CityMapi city) {
        this.city = city;
    }

    public CityMapi getCity() {
        return city;
    }
}
