/*
 * Reads one flight entry of the wishlist service's answer and turns it into the
 * FlightWishlistProduct the app keeps. Jackson fills the entry fields inherited from
 * AbstractWishlistResponse and the nested FlightProduct. getFlightWishlistProduct then copies the
 * entry's id, creation date and product type, plus the flight's details, into a fresh object.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * A wishlist entry whose product_type is FLIGHT; the flight comes nested under "product".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlightWishlistItemResponse extends AbstractWishlistResponse {

	private static final long serialVersionUID = -6935551354197790459L;

	private FlightProduct product;

	public FlightProduct getProduct() {
		return product;
	}

	public void setProduct(FlightProduct product) {
		this.product = product;
	}

	/**
	 * The entry's own id is the wishlist id; the flight's id becomes the item id. The product must
	 * be present.
	 */
	public FlightWishlistProduct getFlightWishlistProduct() {
		// A new object is built on each call, so setting fields on the result does not touch this
		// response.
		FlightWishlistProduct flightWishlistProduct = new FlightWishlistProduct();
		flightWishlistProduct.setId(getId());
		flightWishlistProduct.setCreationDate(getCreationDate());
		flightWishlistProduct.setProductType(getProductType());
		flightWishlistProduct.setItemId(product.getId());
		flightWishlistProduct.setDepartureCity(product.getDepartureCity());
		flightWishlistProduct.setDestinationCity(product.getDestinationCity());
		flightWishlistProduct.setDepartureDate(product.getDepartureDate());
		flightWishlistProduct.setReturnDate(product.getReturnDate());
		// trip_type is trimmed and matched ignoring case, with dashes read as underscores. For
		// example, "round-trip" gives ROUND_TRIP, while an unknown or missing text leaves the
		// itinerary type null.
		flightWishlistProduct.setItineraryType(ItineraryType.findByName(product.getTripType()));
		// The distribution object is handed over as it is, so the product and this response share
		// it.
		flightWishlistProduct.setWishlistDistribution(product.getDistribution());
		return flightWishlistProduct;
	}

	/**
	 * The flight as nested under product. It offers getters only, so app code reads it but does
	 * not change it.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FlightProduct implements Serializable {

		private static final long serialVersionUID = -274546672889499860L;

		private String id;

		/**
		 * Both cities come as whole CityMapi objects, not as codes.
		 */
		@JsonProperty("departure_city")
		private CityMapi departureCity;

		@JsonProperty("destination_city")
		private CityMapi destinationCity;

		/**
		 * Both dates come as day-only text in yyyy-MM-dd form, with no time part.
		 */
		@JsonProperty("departure_date")
		@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
		private Date departureDate;

		@JsonProperty("return_date")
		@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
		private Date returnDate;

		@JsonProperty("trip_type")
		private String tripType;

		private WishlistDistribution distribution;

		public String getId() {
			return id;
		}

		public CityMapi getDepartureCity() {
			return departureCity;
		}

		public CityMapi getDestinationCity() {
			return destinationCity;
		}

		public Date getDepartureDate() {
			return departureDate;
		}

		public Date getReturnDate() {
			return returnDate;
		}

		public String getTripType() {
			return tripType;
		}

		public WishlistDistribution getDistribution() {
			return distribution;
		}
	}
}
