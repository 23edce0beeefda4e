/*
 * Cruise reservation bound from JSON, carrying product and naming fields, a meal plan, a cabin,
 * duration text and a departure date. The departure date serves as the sort key and is the source
 * for both hasDepartureDate and the formatted departure time. The PNR label is overridden to read
 * a cruise-number string from Android resources through a Context.
 */
package com.ixnerex.account.domain.trips.cruises;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.utils.AccountDateUtils;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Entidad "Reserva de Crucero".
 */
public class CruiseReservation extends AbstractReservation {

    private static final long serialVersionUID = -2441926448525263541L;

    @JsonProperty("product_id")
    private String productId;

    @JsonProperty("full_name")
    private String fullName;

    @JsonProperty("meal_plan")
    private String mealPlan;

    private String name;

    /**
     * The departure is read and written as a string in this pattern. The trailing Z is a quoted
     * literal rather than a zone offset, so the time zone applied is whichever one Jackson is
     * configured with.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
    private Date departure;

    @JsonProperty("itinerary_comment")
    private String itineraryComment;

    private CruiseCabin cabin;

    private String duration;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDeparture() {
        return departure;
    }

    public void setDeparture(Date departure) {
        this.departure = departure;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMealPlan() {
        return mealPlan;
    }

    public void setMealPlan(String mealPlan) {
        this.mealPlan = mealPlan;
    }

    public CruiseCabin getCabin() {
        return cabin;
    }

    public void setCabin(CruiseCabin cabin) {
        this.cabin = cabin;
    }

    public String getItineraryComment() {
        return itineraryComment;
    }

    public void setItineraryComment(String itineraryComment) {
        this.itineraryComment = itineraryComment;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Lets callers check for a departure before asking for its formatted time.
     */
    public boolean hasDepartureDate() {
        return departure != null;
    }

    public String getDepartureTime() {
        // Passes departure to AccountDateUtils.formatTripTime as it is, even when it is null.
        String time = AccountDateUtils.formatTripTime(getDeparture());
        return time;
    }

    @Override
    public ReservationType getReservationType() {
        return ReservationType.CRUISE;
    }

    @Override
    public Date getDateToSort() {
        return departure;
    }

    /**
     * Needs a live Context to resolve the string resource, so it can only be called where one is
     * available.
     */
    @Override
    public String getPnrLabel(Context ctx) {
        return ctx.getString(R.string.accTripHeaderCruiseNumber);
    }

}
