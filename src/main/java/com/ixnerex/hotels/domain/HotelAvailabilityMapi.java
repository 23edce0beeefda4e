/*
 * Pairs a hotel with its availability data (price, distance and payment description) and exposes
 * it to the map UI through the HotelItem methods. getHotelInfo builds a HotelInfo from the hotel
 * and, when hasPrice holds, from the best price. The location and id methods read straight through
 * to the hotel. Equality and hash code depend only on the hotel, so two results for the same hotel
 * with different prices are equal. The static isFinalPrice folds a whole result list into one flag
 * that may be TRUE, FALSE or null.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.ui.map.HotelInfo;
import com.ixnerex.hotels.ui.map.HotelItem;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HotelAvailabilityMapi implements Serializable, HotelItem {

	private static final long serialVersionUID = 799556324819988892L;

	/**
	 * Boxed, so it stays null when no distance is given.
	 */
	private Integer distance;

	private HotelMapi hotel;
	private PriceMapi price;
	@JsonProperty("payment_description")
	private String paymentDescription;

	public HotelMapi getHotel() {
		return hotel;
	}

	public void setHotel(HotelMapi hotel) {
		this.hotel = hotel;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public PriceMapi getPrice() {
		return price;
	}
	
	public CityMapi getCity() {
		return this.hotel != null ? this.hotel.getCity() : null;
	}

	/**
	 * After this hasPrice is false, so getHotelInfo leaves both formatted prices unset.
	 */
	public void clearPrices() {
		price = null;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public String getPaymentDescription() {
		return paymentDescription;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

	@Override
	public String toString() {
		return "HotelAvailabilityMapi [hotel=" + hotel + ", price=" + price + ", distance=" + distance + ", paymentDescription=" + paymentDescription + "]";
	}
	
	/**
	 * Obtiene un valor indicando si un conjunto de elementos tiene precio final o no.
	 * 
	 * Retorna null en caso de que el listado sea null o vacío, o todos los precios sean null.
	 * 
	 */
	public static Boolean isFinalPrice(List<HotelAvailabilityMapi> items) {
		// A single price that is not final decides the result at once. For prices [null, final,
		// not final] the loop returns FALSE on the third item. With [null, final] it returns TRUE,
		// and with [null] res is never set, so null comes back.
		if(items != null && !items.isEmpty()) {
			Boolean res = null;
			for(HotelAvailabilityMapi item : items) {
				PriceMapi price = item.getPrice();
				if(price != null) {
					if(!price.isFinalPrice()) {
						return Boolean.FALSE;
					}
					if(res == null) {// la primera vez verdadero (para no devolver el valor de un price null, No se podría inicializar en true)
						res = Boolean.TRUE;
					}
				}
			}
			return res;
		}
		
		return null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the hotel feeds the hash, matching equals, which also ignores price, distance and
		// payment description.
		result = prime * result + ((hotel == null) ? 0 : hotel.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HotelAvailabilityMapi other = (HotelAvailabilityMapi) obj;
		if (hotel == null) {
			if (other.hotel != null)
				return false;
		} else if (!hotel.equals(other.hotel))
			return false;
		
        return true;
    }
	
	@Override
	public HotelInfo getHotelInfo(CurrentConfiguration currentConfiguration) {
		HotelInfo hotelInfo = new HotelInfo();
		
		// Without a hotel the HotelInfo is returned empty, with no name, picture or prices.
		if(this.getHotel() != null) {
			hotelInfo.setName(this.getHotel().getName());
			hotelInfo.setRating(this.getHotel().getRating());
			hotelInfo.setStars(this.getHotel().getStars());
			hotelInfo.setFullUrlPicture(ShoppingImageUtils.getBaseImageUrl(this.getHotel().getMainPicture(), currentConfiguration));
			
			if(this.hasPrice()) {
				// Base and total price both show the best price, cut to an int by intValue()
				// before formatting.
				hotelInfo.setFormattedBasePrice(Utils.formatPrice(this.price.getCurrency(), this.price.getBest().intValue()));
				hotelInfo.setFormattedTotalPrice(Utils.formatPrice(this.price.getCurrency(), this.price.getBest().intValue()));
			}
		}

		return hotelInfo;
	}
	
	@Override
	public boolean hasValidGeoLocation() {
		// This and the three getters below read through to the hotel with no null check, so they
		// expect hotel to be set.
		return this.hotel.hasValidGeoLocation();
	}
	
	@Override
	public Double getHotelLatitude() {
		return this.hotel.getGeoLocation().getLatitude();
	}
	
	@Override
	public Double getHotelLongitude() {
		return this.hotel.getGeoLocation().getLongitude();
	}
	
	@Override
	public String getHotelId() {
		return this.hotel.getId();
	}
	
	/**
	 * Indica si tiene o no un mejor precio asociado.
	 */
	public boolean hasPrice() {
		// A price object without a best value counts as no price.
		return price != null && price.hasBest();
	}
}
