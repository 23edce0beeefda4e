/*
 * Serializable holder of the hotel data of a package booking. Optional parts are stored as objects
 * that may be null. getCityName and hasRating give null-checked access to the city and the rating.
 * The nested City carries the city, state and country names.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.packages.domain.booking.hotel.Amenity;
import com.ixnerex.packages.domain.booking.hotel.RoomAvailability;
import java.io.Serializable;
import java.util.List;

/**
 * The hotel of a package booking, as the checkout shows it.
 */
public class HotelBookingDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String mainPicture;
    private String checkInTime;
    private String checkOutTime;
    /**
     * A primitive int, so a missing value reads as 0. By contrast, rating is a Float that stays
     * null when absent.
     */
    private int stars;
    private Float rating;
    private City city;
    /**
     * No default list, so this may be null as well as empty.
     */
    private List<Amenity> mainAmenities;
    private RoomAvailability roompack;
    /** Nights of the stay. */
    private Integer stay;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<Amenity> getMainAmenities() {
        return mainAmenities;
    }

    public void setMainAmenities(List<Amenity> mainAmenities) {
        this.mainAmenities = mainAmenities;
    }

    public RoomAvailability getRoompack() {
        return roompack;
    }

    public void setRoompack(RoomAvailability roompack) {
        this.roompack = roompack;
    }

    public Integer getStay() {
        return stay;
    }

    public void setStay(Integer stay) {
        this.stay = stay;
    }

    /**
     * The name of the hotel's city, or null when the city is unknown.
     */
    public String getCityName() {
        // Guards only the City object: a city whose name is null also yields null.
        return city != null ? city.getName() : null;
    }

    public boolean hasRating() {
        // Tests presence only, so a rating of 0.0 still counts as rated.
        return rating != null;
    }

    /**
     * Static, so it serializes without an outer instance. Each of its names may be null.
     */
    public static class City implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String stateName;
        private String countryName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }
    }
}
