/*
 * Serializable alternative offer for a package, holding its id, its price and the hotel it uses,
 * with plain getters and setters.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.hotel.BaseHotelMapi;

import java.io.Serializable;

public class PackagesAlternative implements Serializable {
	
	private static final long serialVersionUID = -308309184067862312L;

	private String id;

	private PriceMapi price;

	private BaseHotelMapi hotel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public BaseHotelMapi getHotel() {
		return hotel;
	}

	public void setHotel(BaseHotelMapi hotel) {
		this.hotel = hotel;
	}

	
	
}
