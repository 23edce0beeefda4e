/*
 * Serializable hotel result bean with a numeric id, name, thumbnail and stars, plus nested rating,
 * nights, regime, payment and location objects; hasRating checks both the rating and its score for
 * null.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * What the result list shows of a hotel.
 */
public class HotelSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is an int, while HotelSummaryDetail keeps its id as a String, so comparing the two
     * needs a conversion.
     */
    private int id;
    private String name;
    private String thumbnailUrl;
    /**
     * Plain int with no range check; an unset value reads as 0.
     */
    private int stars;
    private Rating rating;
    private Night nights;
    private Regime regime;
    private Payment payment;
    private Location location;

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public Night getNights() {
        return nights;
    }

    public void setNights(Night nights) {
        this.nights = nights;
    }

    public Regime getRegime() {
        return regime;
    }

    public void setRegime(Regime regime) {
        this.regime = regime;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Both checks are needed: rating may be null, and a present Rating may still have a null
     * score, so a summary with a Rating but no score reports false.
     */
    public boolean hasRating() {
        return rating != null && rating.getScore() != null;
    }
}
