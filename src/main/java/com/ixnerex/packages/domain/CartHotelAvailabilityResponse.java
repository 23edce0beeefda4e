/*
 * Response to a hotel availability query inside a package cart. The HotelAvailability list is kept
 * by the BaseMultipleResponse parent, and this class adds the cart, the flight, an optional
 * warning, a cache key and the destination.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.packages.domain.flight.FlightAvailability;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CartHotelAvailabilityResponse extends BaseMultipleResponse<HotelAvailability> {

	private Cart cart;
	private FlightAvailability flight;
	@JsonProperty("warning_message")
	private WarningMessage warningMessage;
	@JsonProperty("cache_key")
	private String cacheKey;

    private Destination destination;

	/**
	 * Lets a hotels array in the JSON fill the parent's item list; no hotels field exists here, so
	 * the list is stored only through setItems.
	 */
	public void setHotels(List<HotelAvailability> hotels) {
		setItems(hotels);
	}

	public Cart getCart() {
		return this.cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public FlightAvailability getFlight() {
		return this.flight;
	}

	public void setFlight(FlightAvailability flight) {
		this.flight = flight;
	}

	public WarningMessage getWarningMessage() {
		return this.warningMessage;
	}

	public void setWarningMessage(WarningMessage warningMessage) {
		this.warningMessage = warningMessage;
	}

	/**
	 * True as soon as any warning_message object was set, even one with empty content; check this
	 * before calling getWarningMessage to avoid a null.
	 */
	public boolean hasWarningMessage() {
		return this.warningMessage != null;
	}

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Destination getDestination() {
        return this.destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }
}
