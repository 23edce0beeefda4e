/*
 * Request body for adding a flight to the wishlist, extending ItemToAddToWishList with the route,
 * dates and trip type. Each field is serialized under its snake_case JSON name. Every value is
 * plain text, including the dates and trip type, which are sent exactly as set, with no parsing or
 * validation here.
 */
package com.ixnerex.android.service;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightToAddToWishList extends ItemToAddToWishList {
	
    @JsonProperty("departure_city_id")
    private String departureCityId;
    
    /**
     * City ids and IATA codes are kept in separate fields, so either form can be supplied for each
     * end of the route.
     */
    @JsonProperty("departure_city_iata")
    private String departureCityIata;
    
    @JsonProperty("destination_city_id")
    private String destinationCityId;
    
    @JsonProperty("destination_city_iata")
    private String destinationCityIata;
    
    @JsonProperty("departure_date")
    private String departureDate;
    
    /**
     * Left null when no return date is set.
     */
    @JsonProperty("return_date")
    private String returnDate;

    @JsonProperty("trip_type")
    private String tripType;

	public String getDepartureCityId() {
		return departureCityId;
	}

	public void setDepartureCityId(String departureCityId) {
		this.departureCityId = departureCityId;
	}

	public String getDepartureCityIata() {
		return departureCityIata;
	}

	public void setDepartureCityIata(String departureCityIata) {
		this.departureCityIata = departureCityIata;
	}

	public String getDestinationCityId() {
		return destinationCityId;
	}

	public void setDestinationCityId(String destinationCityId) {
		this.destinationCityId = destinationCityId;
	}

	public String getDestinationCityIata() {
		return destinationCityIata;
	}

	public void setDestinationCityIata(String destinationCityIata) {
		this.destinationCityIata = destinationCityIata;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getTripType() {
		return tripType;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}
}
