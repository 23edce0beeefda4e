/*
 * Response carrying one hotel's detail for a package cart, built on BaseResponse. It holds the
 * HotelDetail, the current Cart, the hotel's city, extra conditions and the room packs to choose
 * from, with snake_case keys for the extra conditions and the hotel city.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.packages.domain.hotel.ExtraCondition;
import com.ixnerex.packages.domain.hotel.HotelDetail;
import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.ixnerex.shopping.domain.BaseResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CartHotelDetailResponse extends BaseResponse {

	private HotelDetail hotel;
	private Cart cart;
	/**
	 * Null rather than empty when the JSON has no extra_conditions, so loops over
	 * getExtraConditions need a null check.
	 */
	@JsonProperty("extra_conditions")
	private List<ExtraCondition> extraConditions;
	@JsonProperty("hotel_city")
	private CityMapi hotelCity;
	/**
	 * Bound from the key roompacks as written, since no JsonProperty renames it; it stays null
	 * when the key is absent.
	 */
	private List<RoomAvailability> roompacks;

	public HotelDetail getHotel() {
		return this.hotel;
	}

	public void setHotel(HotelDetail hotel) {
		this.hotel = hotel;
	}

	public List<ExtraCondition> getExtraConditions() {
		return this.extraConditions;
	}

	public void setExtraConditions(List<ExtraCondition> extraConditions) {
		this.extraConditions = extraConditions;
	}

	public Cart getCart() {
		return this.cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public CityMapi getHotelCity() {
		return this.hotelCity;
	}

	public void setHotelCity(CityMapi hotelCity) {
		this.hotelCity = hotelCity;
	}

	public List<RoomAvailability> getRoompacks() {
		return this.roompacks;
	}

	public void setRoompacks(List<RoomAvailability> roompacks) {
		this.roompacks = roompacks;
	}

}
