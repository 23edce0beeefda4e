/*
 * Wraps a list of hotel availabilities together with an optional extra block that says whether the
 * result is final and which nearby and searched cities apply. The getters for those three values
 * read through extra. When extra is absent they fall back to true for finality and to null for
 * both cities. Setting the item list also copies each hotel's amenities into its main amenities,
 * so that field is filled as soon as items arrive.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.domain.commons.BaseMultipleResponse;
import com.ixnerex.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HotelAvailabilitySearchResponse extends BaseMultipleResponse<HotelAvailabilityMapi> {
	private HotelAvailabilitySearchExtra extra;
	
	/**
	 * A missing extra block counts as final, and the nested field also defaults to true, so a
	 * payload without final_result is treated as the last batch.
	 */
	public boolean isFinalResult() {
		return extra != null ? extra.isFinalResult() : true;
	}
	
	public CityMapi getNearbyCity(){
		CityMapi nearbyCity = null;
		
		if (this.extra != null) {
			nearbyCity = extra.getNearbyCity();
		}
		
		return nearbyCity;
	}
	
	/**
	 * The base class stores the list first; then each item's hotel gets its amenities copied into
	 * main amenities. A null list skips the copy, and each item is expected to carry a hotel.
	 */
	@Override
	public void setItems(List<HotelAvailabilityMapi> items) {
		super.setItems(items);
		if (items != null) {
			for (HotelAvailabilityMapi item : items) {
				item.getHotel().setMainAmenities( item.getHotel().getAmenities() );
			}			
		}
		
	}
	
	public CityMapi getSearchCity(){
		CityMapi searchCity = null;
		
		if (this.extra != null) {
			searchCity = extra.getSearchCity();
		}
		
		return searchCity;
	}
	
	public void setExtra(HotelAvailabilitySearchExtra extra) {
		this.extra = extra;
	}

	@Override
	public String toString() {
		return "HotelAvailabilitySearchResponse [finalResult=" + isFinalResult() + ", nearbyCity=" + getNearbyCity() + ", searchCity="
				+ getSearchCity() + "]";
	}
	
	/**
	 * Bound from the nearby_city, searched_city and final_result keys; only the outer getters read
	 * it.
	 */
	protected static class HotelAvailabilitySearchExtra {
		@JsonProperty("nearby_city")
		private CityMapi nearbyCity;
		@JsonProperty("searched_city")
		private CityMapi searchCity;
		@JsonProperty("final_result")
		private boolean finalResult = true;
		
		public CityMapi getNearbyCity() {
			return nearbyCity;
		}
		public void setNearbyCity(CityMapi nearbyCity) {
			this.nearbyCity = nearbyCity;
		}
		public CityMapi getSearchCity() {
			return searchCity;
		}
		public void setSearchCity(CityMapi searchCity) {
			this.searchCity = searchCity;
		}
		
		public boolean isFinalResult() {
			return finalResult;
		}
		public void setFinalResult(boolean finalResult) {
			this.finalResult = finalResult;
		}
	}
	
	/**
	 * Builds a response holding only the given availability, through the base class's single-item
	 * setter.
	 */
	public static HotelAvailabilitySearchResponse buildHotelAvailabilitySearchResponse(HotelAvailabilityMapi hotelAvailabilityMapi){
		HotelAvailabilitySearchResponse hotelAvailabilitySearchResponse = new HotelAvailabilitySearchResponse();
		hotelAvailabilitySearchResponse.setItem(hotelAvailabilityMapi);
		return hotelAvailabilitySearchResponse;
	}
}
