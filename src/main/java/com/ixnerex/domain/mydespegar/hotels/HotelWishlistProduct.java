/*
 * A hotel saved to a wishlist: id, name, media key, star count and city, with plain accessors and
 * no logic.
 */
package com.ixnerex.domain.mydespegar.hotels;

import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;

/**
 * Hotel Product en la lista de deseos
 * 
 * 
 */
public class HotelWishlistProduct extends AbstractWishlistProduct {

	/**
	 * The id and star count are primitives, so until set they read as 0 rather than null.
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
