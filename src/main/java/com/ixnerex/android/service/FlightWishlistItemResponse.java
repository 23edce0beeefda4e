/*
 * JSON model of a flight wishlist entry: the shared header fields plus a nested product with
 * cities, dates, trip type and passenger distribution. Jackson selects this class for product_type
 * FLIGHT. The nested class parses dates from text and maps the trip type through
 * TripType.findByName. getFlightWishlistProduct then flattens the header and product into a
 * FlightWishlistProduct domain object.
 */
package com.ixnerex.android.service;

import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.mydespegar.flights.FlightWishlistProduct;
import com.ixnerex.shopping.domain.wishlist.WishlistDistribution;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public class FlightWishlistItemResponse extends AbstractWishlistResponse implements Serializable {
	
	private static final long serialVersionUID = -6935551354197790459L;
	
	/**
	 * The flight details arrive as a separate JSON object under this field.
	 */
	private FlightWishlistProductResponse product;
    
    public void setProduct(FlightWishlistProductResponse product) {
        this.product = product;
    }
    public FlightWishlistProductResponse getProduct() {
        return product;
    }
    
    /**
     * Holds the flight-specific part of the entry. Its own id is distinct from the wishlist
     * entry's id.
     */
    public static class FlightWishlistProductResponse implements Serializable {
            
        private static final long serialVersionUID = -274546672889499860L;
        
        @JsonProperty("departure_city")
        private CityMapi departureCity;
        
        @JsonProperty("destination_city")
        private CityMapi destinationCity;
        
        private String id;
        
        /**
         * These fields hold Date values, but their setters take text and parse it with
         * DateUtils.parseBannerDate.
         */
        @JsonProperty("departure_date")
        private Date departureDate;
        
        @JsonProperty("return_date")
        private Date returnDate;

        /**
         * Kept as raw text; getTripType converts it on each call.
         */
        @JsonProperty("trip_type")
        private String tripType;
        
        /**
         * Passed through unchanged to the domain object.
         */
        private WishlistDistribution distribution;
        
        public void setDepartureCity(CityMapi departureCity) {
            this.departureCity = departureCity;
        }
        public CityMapi getDepartureCity() {
            return departureCity;
        }
        public void setDestinationCity(CityMapi destinationCity) {
            this.destinationCity = destinationCity;
        }
        public CityMapi getDestinationCity() {
            return destinationCity;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setDepartureDate(String departureDate) {
            this.departureDate = DateUtils.parseBannerDate(departureDate);
        }
        public Date getDepartureDate() {
            return departureDate;
        }
        public Date getReturnDate() {
            return returnDate;
        }
        public void setReturnDate(String returnDate) {
            this.returnDate = DateUtils.parseBannerDate(returnDate);
        }
        
        public void setTripType(String tripType) {
            this.tripType = tripType;
        }
        public TripType getTripType() {
            return TripType.findByName(tripType);
        }
        public void setDistribution(WishlistDistribution distribution) {
            this.distribution = distribution;
        }
        public WishlistDistribution getDistribution() {
            return distribution;
        }
        
    }

    /**
     * Flattens the response into a domain object. product must be present, since it is not
     * checked for null.
     */
    public FlightWishlistProduct getFlightWishlistProduct() {
        final FlightWishlistProduct flightWishlistProduct = new FlightWishlistProduct();

        flightWishlistProduct.setId(getId());
        flightWishlistProduct.setCreationDate(getCreationDate());
        // The product type is converted between two enums by constant name; Enum.valueOf throws
        // IllegalArgumentException if core ProductType has no constant of that name.
        flightWishlistProduct.setProductType(com.ixnerex.core.domain.ProductType.valueOf(getProductType().name()));
        flightWishlistProduct.setDepartureCity(getProduct().getDepartureCity());
        flightWishlistProduct.setDestinationCity(getProduct().getDestinationCity());
        // The product's own id becomes itemId, while setId above takes the wishlist entry's id.
        flightWishlistProduct.setItemId(getProduct().getId());
        flightWishlistProduct.setDepartureDate(getProduct().getDepartureDate());
        flightWishlistProduct.setReturnDate(getProduct().getReturnDate());
        flightWishlistProduct.setTripType(getProduct().getTripType());
        flightWishlistProduct.setDistribution(getProduct().getDistribution());

        return flightWishlistProduct;
    }
    
}
