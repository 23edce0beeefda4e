/*
 * Describes one room option a hotel offers: its choice string, price, rooms, meal plan,
 * cancellation policy, chosen bed option and the two flags selected and stateExpandable. Fields
 * are filled through setters, several of them from snake_case JSON keys. equals and hashCode
 * compare the whole value, so two options with the same content count as equal.
 */
package com.ixnerex.packages.domain.booking.hotel;

import com.ixnerex.packages.domain.booking.Price;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomAvailability implements Serializable {

    private static final long serialVersionUID = -2453480105876594208L;

    private String choice;
    @JsonProperty("selected")
    private boolean selected;

    private Price price;

    private List<Room> rooms;

    @JsonProperty("meal_plan")
    private MealPlan mealPlan;

    @JsonProperty("cancellation_policy")
    private CancellationPolicy cancellationPolicy;

    private BedOption bedOptionSelected;

    /**
     * Starts false until setStateExpandable changes it. It takes part in equals and hashCode like
     * the other fields, so changing it while an instance sits in a hash-based collection leaves
     * that instance filed under its old hash.
     */
    private boolean stateExpandable = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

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

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public boolean isStateExpandable() {
        return stateExpandable;
    }

    public void setStateExpandable(boolean stateExpandable) {
        this.stateExpandable = stateExpandable;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public BedOption getBedOptionSelected() {
        return bedOptionSelected;
    }

    public void setBedOptionSelected(BedOption bedOptionSelected) {
        this.bedOptionSelected = bedOptionSelected;
    }

    /**
     * Matches only other RoomAvailability instances and compares all eight fields. Each reference
     * field is compared by calling equals on this object's value, so every one of them must be
     * non-null on this side before equals is called.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoomAvailability)) {
            return false;
        }
        RoomAvailability that = (RoomAvailability) obj;
        return isSelected() == that.isSelected() &&
               isStateExpandable() == that.isStateExpandable() &&
               getChoice().equals(that.getChoice()) &&
               getRooms().equals(that.getRooms()) &&
               getMealPlan().equals(that.getMealPlan()) &&
               getCancellationPolicy().equals(that.getCancellationPolicy()) &&
               getPrice().equals(that.getPrice()) &&
               getBedOptionSelected().equals(that.getBedOptionSelected());
    }

    /**
     * Folds the same eight fields as equals using the multiply-by-31 scheme, starting from 1 or 0
     * for selected. For example, selected true and a choice hashing to 5 gives 31 * 1 + 5 = 36
     * before the rooms step. It calls hashCode on each reference field, so none may be null.
     */
    @Override
    public int hashCode() {
        int result = isSelected() ? 1 : 0;
        result = 31 * result + getChoice().hashCode();
        result = 31 * result + getRooms().hashCode();
        result = 31 * result + getMealPlan().hashCode();
        result = 31 * result + getCancellationPolicy().hashCode();
        result = 31 * result + getPrice().hashCode();
        result = 31 * result + (isStateExpandable() ? 1 : 0);
        result = 31 * result + getBedOptionSelected().hashCode();
        return result;
    }
}
