/*
 * Describes the hotel in a daily deal offer by id, star rating, name and meal plan, each bound by
 * Jackson from a snake_case key.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DailyDealHotelInfo implements Serializable {

	private static final long serialVersionUID = -8311859893200575432L;

	@JsonProperty("hotel_id")
	private String hotelId;

	/**
	 * A missing star_rating leaves the default 0, which cannot be told apart from a real rating of
	 * 0.
	 */
	@JsonProperty("star_rating")
	private int starRating;

	@JsonProperty("hotel_name")
	private String hotelName;

	/**
	 * Kept as the raw string; MealPlan.findByName can turn it into the enum, and any unknown value
	 * maps to UNDEFINED.
	 */
	@JsonProperty("meal_plan")
	private String mealPlan;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public int getStarRating() {
		return starRating;
	}

	public void setStarRating(int starRating) {
		this.starRating = starRating;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getMealPlan() {
		return mealPlan;
	}

	public void setMealPlan(String mealPlan) {
		this.mealPlan = mealPlan;
	}

}
