/*
 * Serializable map data for one hotel: numeric id, name, picture, stars, an optional rating,
 * location, price and the form used to open the hotel; hasRating separates hotels with and without
 * a score.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.sail.domain.Form;
import java.io.Serializable;

/**
 * What the results map needs of one hotel.
 */
public class HotelMapItemDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String mainPicture;
    private int stars;
    /**
     * Boxed Float, so a missing rating stays null instead of reading as 0.0; unboxing a null Float
     * into a float throws NullPointerException, which hasRating lets callers avoid.
     */
    private Float rating;
    private Location location;
    private Price price;
    /**
     * Serializing this object succeeds only if the Form held here is itself serializable at
     * runtime; otherwise a NotSerializableException is thrown.
     */
    private Form hotelForm;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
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

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Form getHotelForm() {
        return hotelForm;
    }

    public void setHotelForm(Form hotelForm) {
        this.hotelForm = hotelForm;
    }

    /**
     * True whenever a rating was set, so a rating of 0.0 still counts as present, unlike a null
     * one.
     */
    public boolean hasRating() {
        return rating != null;
    }
}
