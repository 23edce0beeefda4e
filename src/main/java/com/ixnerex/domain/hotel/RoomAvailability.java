/*
 * One bookable rate option for a room: meal plan, cancellation policy, price, payment limits and
 * the room choices it covers, several mapped from snake_case JSON keys. Helpers derive
 * descriptions from the nested meal plan and cancellation policy, returning null or false when
 * those are absent. A static lookup picks the first availability whose choices cover a requested
 * set.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.hotels.domain.MealPlan;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomAvailability implements Serializable {

	private static final long serialVersionUID = -7140093085720526697L;

	@JsonProperty("meal_plan")
	private MealPlan mealPlan;
	
	@JsonProperty("cancellation_policy")
	private CancellationPolicy cancellationPolicy;
	
	private PriceMapi price;
	
	@JsonProperty("max_payment_quantity")
	private int maxPaymentQuantity;
	
	@JsonProperty("payment_description")
	private String paymentDescription;
	
	private List<String> choices;
	
	public MealPlan getMealPlan() {
		return mealPlan;
	}
	public void setMealPlan(MealPlan mealPlan) {
		this.mealPlan = mealPlan;
	}
	public CancellationPolicy getCancellationPolicy() {
		return cancellationPolicy;
	}
	public void setCancellationPolicy(CancellationPolicy cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}
	public PriceMapi getPrice() {
		return price;
	}
	public void setPrice(PriceMapi price) {
		this.price = price;
	}
	public int getMaxPaymentQuantity() {
		return maxPaymentQuantity;
	}
	public void setMaxPaymentQuantity(int maxPaymentQuantity) {
		this.maxPaymentQuantity = maxPaymentQuantity;
	}
	public String getPaymentDescription() {
		return paymentDescription;
	}
	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}
	public List<String> getChoices() {
		return choices;
	}
	public void setChoices(List<String> choices) {
		this.choices = choices;
	}
	
	/**
	 * True only when this option's choices contain every requested choice; an empty request list
	 * matches any non-null choices, while a null on either side gives false.
	 */
	public boolean containsRoomChoices(List<String> roomChoices) {
		boolean result = false;
		if (getChoices() != null && roomChoices != null) {
			result = getChoices().containsAll(roomChoices);
		}
		return result;
	}
	
	public boolean isFullyRefundable() {
		return (getCancellationPolicy() != null && getCancellationPolicy().isFullyRefundable());
	}
	
	public String getMealPlanDescription() {
		return (mealPlan != null ? mealPlan.getDescription() : null);
	}
	
	public boolean hasPenaltyDescription() {
		return (cancellationPolicy != null && cancellationPolicy.hasPenaltyDescription());
	}
	
	/**
	 * Prefers the full penalty text and falls back to the short one, which is null when there is
	 * no cancellation policy.
	 */
	public String getPenaltyDescription() {
		return (hasPenaltyDescription() ? getCancellationPolicy().getPenaltyDescription() : getPenaltyShortDescription());
	}
	
	public String getPenaltyShortDescription() {
		return (cancellationPolicy != null ? cancellationPolicy.getPenaltyShortDescription() : null);
	}
	
	public boolean hasPenaltyShortDescription() {
		return (cancellationPolicy != null && StringUtils.isNotEmpty(cancellationPolicy.getPenaltyShortDescription()));
	}
	
	/**
	 * Scans in list order and returns the first match or null; for example, with requested choices
	 * [A] and options whose choices are [B] then [A, B], the second option is returned.
	 */
	public static RoomAvailability findRoomAvailabilityByRoomChoices(List<RoomAvailability> availabilities, List<String> roomChoices) {
		if (availabilities != null) {
			for(RoomAvailability availability : availabilities) {
				if (availability.containsRoomChoices(roomChoices)) {
					return availability;
				}
			}
		}
		return null;
	}
	
}
