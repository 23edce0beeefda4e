/*
 * Extends the hotel price with what an availability result adds: rooms left, vendor, cancellation
 * policy and meal plan. Each is bound to a snake_case JSON key through Jackson.
 */
package com.ixnerex.hotels.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HotelAvailabilityPrice extends HotelPrice {
	
	private static final long serialVersionUID = -3283981768098958768L;

	/**
	 * Primitive int, so an absent key leaves it at 0 rather than null.
	 */
	@JsonProperty("available_rooms")
	private int availableRooms;
	
	private String vendor;
	
	@JsonProperty("cancellation_policy")
	private CancellationPolicy cancellationPolicy;

    @JsonProperty("meal_plan")
    private AvailabilityMealPlan mealPlan;
	
	public int getAvailableRooms() {
		return availableRooms;
	}
	
	public void setAvailableRooms(int availableRooms) {
		this.availableRooms = availableRooms;
	}
	
	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public CancellationPolicy getCancellationPolicy() {
		return cancellationPolicy;
	}

	public void setCancellationPolicy(CancellationPolicy cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

    public AvailabilityMealPlan getMealPlan() {
        return mealPlan;
    }

    public void setMealPlan(AvailabilityMealPlan mealPlan) {
        this.mealPlan = mealPlan;
    }

    /**
     * Only checks that a meal plan is present; its contents are not inspected.
     */
    public boolean hasMealPlan() {
        return mealPlan != null;
    }

}
