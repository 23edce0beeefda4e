/*
 * Describes one priced availability option for a room: meal plan, cancellation policy, payment
 * terms, price and a list of choice strings, read from snake_case JSON keys. The helper methods
 * guard against a missing meal plan or policy, returning false or null instead of dereferencing
 * it. The static finder scans a list for the first availability whose choices include every
 * requested choice, and RoomPack reuses it to search across packs.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomAvailability implements Serializable{

    private static final long serialVersionUID = -7140093085720526697L;
    
    @JsonProperty("meal_plan")
    private MealPlan mealPlan;
    @JsonProperty("cancellation_policy")
    private CancellationPolicy cancellationPolicy;
    @JsonProperty("payment_description")
    private String paymentDescription;
    /**
     * Primitive field, so it reads 0 until set.
     */
    @JsonProperty("max_payment_quantity")
    private int maxPaymentQuantity;
    private PriceMapi price;
    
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
    
    public boolean containsRoomChoices(List<String> roomChoices){
        // False when either list is null. Otherwise containsAll requires every requested choice to
        // appear, ignoring order and extra entries. For example, choices [a,b,c] match a request
        // of [a,c] but not [a,d], and an empty request matches anything.
        boolean containsRoomChoices = false;
        if(choices != null && roomChoices != null){
            containsRoomChoices = choices.containsAll(roomChoices);
        }
        return containsRoomChoices;
    }
    
    public boolean isFullyRefundable(){
        return cancellationPolicy != null && cancellationPolicy.isFullyRefundable();
    }
    
    public String getMealPlanDescription(){
        return mealPlan != null ? mealPlan.getDescription() : null;
    }
    
    public boolean hasPenaltyDescription(){
        return cancellationPolicy != null && cancellationPolicy.hasPenaltyDescription();
    }
    
    public String getPenaltyDescription(){
        // Falls back to the short description when the policy has no full penalty text. Without a
        // policy, both paths give null.
        return hasPenaltyDescription() ? cancellationPolicy.getPenaltyDescription() : getPenaltyShortDescription();
    }
    
    public String getPenaltyShortDescription(){
        return cancellationPolicy != null ? cancellationPolicy.getPenaltyShortDescription() : null;
    }

    public boolean hasPenaltyShortDescription(){
        // Unlike hasPenaltyDescription, this checks the short text itself, so a policy with an
        // empty short description yields false.
        return cancellationPolicy != null && StringUtils.isNotEmpty(cancellationPolicy.getPenaltyShortDescription());
    }
    
    /**
     * Returns the first match in list order, or null when the list is null or nothing matches. A
     * null choices list matches no availability, because containsRoomChoices returns false for it.
     */
    public static RoomAvailability findRoomAvailabilityByRoomChoices(List<RoomAvailability> roomAvailabilities, List<String> choices) {
        if(roomAvailabilities != null){
            for (RoomAvailability roomAvailability : roomAvailabilities) {
                if (roomAvailability.containsRoomChoices(choices)) {
                    return roomAvailability;
                }
            }
        }
        return null;
    }
}
