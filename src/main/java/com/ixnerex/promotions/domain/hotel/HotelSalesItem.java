/*
 * Holds one hotel entry of a landing sales campaign, added to the fields inherited from
 * LandingSalesCampaignItem. Its getters turn missing boxed values into zero, so callers get
 * primitives.
 */
package com.ixnerex.promotions.domain.hotel;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.promotions.domain.LandingSalesCampaignItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HotelSalesItem extends LandingSalesCampaignItem {

    private int distribution;
    private Integer stars;
    /**
     * Jackson reads and writes this field under the JSON key "id", not "hotelId".
     */
    @JsonProperty("id")
    private String hotelId;
    private Float rating;
    /**
     * Starts as an empty list, so a new item returns a non-null list until setAmenities replaces
     * it.
     */
    private List<String> amenities = Lists.newArrayList();

    public int getDistribution() {
        return this.distribution;
    }

    public void setDistribution(int distribution) {
        this.distribution = distribution;
    }

    public int getStars() {
        // A null stars value reads as 0, so a missing star count and a zero-star hotel look the
        // same to callers.
        return this.stars != null ? this.stars.intValue() : 0;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public float getRating() {
        // Goes through hasRating, so null and non-positive ratings both read as 0.0f; for example
        // a stored -1.5f returns 0.0f.
        return this.hasRating() ? this.rating.floatValue() : 0.0f;
    }

    public void setRating(Float raiting) {
        this.rating = raiting;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * @return true if the rating is higher than 0
     */
    public boolean hasRating() {
        return this.rating != null && this.rating > 0;
    }

    public List<String> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<String> amenities) {
        this.amenities = amenities;
    }

}
