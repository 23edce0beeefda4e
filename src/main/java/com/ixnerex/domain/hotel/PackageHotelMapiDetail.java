/*
 * Holds the hotel part of a package detail: its cancellation text, room types, city name, meal
 * plan and stay dates. The two date setters take API text and parse it with the shared API format.
 * The meal plan setter maps a name to a MealPlan through findByName. getRoomTypesDescription joins
 * the room types into one multi-line label.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.packages.domain.shapi.RoomType;
import com.ixnerex.domain.packages.MealPlan;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class PackageHotelMapiDetail extends BaseHotelMapi {

    private static final long serialVersionUID = 8057506597605274398L;
    @JsonProperty(value = "cancellation_info")
    private String cancellationInfo;
    @JsonProperty(value = "room_types")
    private List<RoomType> roomTypes;
    @JsonProperty(value = "city_name")
    private String cityName;
    private Date checkin;
    private Date checkout;
    @JsonProperty(value = "meal_plan")
    private MealPlan mealPlan;

    public String getCancellationInfo() {
        return cancellationInfo;
    }

    public void setCancellationInfo(String cancellationInfo) {
        this.cancellationInfo = cancellationInfo;
    }

    public List<RoomType> getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(List<RoomType> roomTypes) {
        this.roomTypes = roomTypes;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Date getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        // The format constant comes from com.ixnerex.util.DateUtils, while the parser comes from
        // the commons DateUtils.
        this.checkin = com.ixnerex.commons.utils.DateUtils.parse(checkin, DateUtils.API_DATE_FORMAT, true);
    }

    public Date getCheckout() {
        return checkout;
    }

    /**
     * Parsed the same way as checkin, with the format constant from this package's DateUtils and
     * the commons parser.
     */
    public void setCheckout(String checkout) {
        this.checkout = com.ixnerex.commons.utils.DateUtils.parse(checkout, DateUtils.API_DATE_FORMAT, true);
    
    }

    /**
     * The loop stops one short, so the last entry is appended on its own without a trailing
     * newline. For example, types described "Double" and "Suite" give "Double (1)\nSuite (1)". At
     * least one room type is needed.
     */
    public String getRoomTypesDescription() {
        StringBuffer roomTypeDescription = new StringBuffer();
        for (int i = 0; i < roomTypes.size() - 1; i++) {
            roomTypeDescription.append(roomTypes.get(i).getDescription() + " (1)\n");
        }
        roomTypeDescription.append(roomTypes.get(roomTypes.size() - 1).getDescription() + " (1)");
        return roomTypeDescription.toString();
    }
    
    public MealPlan getMealPlan() {
        return mealPlan;
    }
    
    /**
     * Stores the enum found by name rather than the raw text.
     */
    public void setMealPlan(String mealPlan) {
        this.mealPlan = MealPlan.findByName(mealPlan);
    }
}
