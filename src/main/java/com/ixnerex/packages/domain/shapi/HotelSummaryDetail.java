/*
 * Serializable hotel detail bean for a cart item: descriptive texts, check-in and check-out times
 * as strings, stars, rating, a reviews flag, location, amenities, images, thumbnail, payment and
 * fee texts. Two pairs of accessors read the same fields: isReviews and hasReviews both return the
 * reviews flag, and getImagesUrls and getImages both return the image list. hasRating guards
 * against a missing score as well as a missing rating.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;
import java.util.List;

/**
 * The hotel part of a cart detail.
 */
public class HotelSummaryDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A String id, whereas HotelSummary and HotelMapItemDTO use int ids for hotels.
     */
    private String id;
    private String name;
    private String description;
    private String notices;
    private String country;
    private String administrativeDivision;
    /**
     * Times are kept as the given text; nothing parses them, so any format is stored.
     */
    private String checkinTime;
    private String checkoutTime;
    /**
     * Int with no range check; an unset value reads as 0.
     */
    private int stars;
    private Rating rating;
    /**
     * Primitive flag, false until set, and read by isReviews and hasReviews alike.
     */
    private boolean reviews;
    private Location location;
    private AmenitiesData amenities;
    /**
     * Stored by reference and null until set; the setter does not copy the list.
     */
    private List<String> imagesUrls;
    private String thumbnailUrl;
    private Payment payment;
    /**
     * Null until set; an empty list and null are kept distinct, so readers need to handle both.
     */
    private List<String> fees;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotices() {
        return notices;
    }

    public void setNotices(String notices) {
        this.notices = notices;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAdministrativeDivision() {
        return administrativeDivision;
    }

    public void setAdministrativeDivision(String administrativeDivision) {
        this.administrativeDivision = administrativeDivision;
    }

    public String getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(String checkinTime) {
        this.checkinTime = checkinTime;
    }

    public String getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(String checkoutTime) {
        this.checkoutTime = checkoutTime;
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

    public boolean isReviews() {
        return reviews;
    }

    public void setReviews(boolean reviews) {
        this.reviews = reviews;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public AmenitiesData getAmenities() {
        return amenities;
    }

    public void setAmenities(AmenitiesData amenities) {
        this.amenities = amenities;
    }

    public List<String> getImagesUrls() {
        return imagesUrls;
    }

    public void setImagesUrls(List<String> imagesUrls) {
        this.imagesUrls = imagesUrls;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    /**
     * Extra fees the hotel charges at the property, one text each.
     */
    public List<String> getFees() {
        return fees;
    }

    public void setFees(List<String> fees) {
        this.fees = fees;
    }

    /**
     * Same test as HotelSummary.hasRating: false when rating is null or when its score is null, so
     * a Rating object alone is not enough.
     */
    public boolean hasRating() {
        return rating != null && rating.getScore() != null;
    }

    /**
     * Identical to isReviews; both are built on the one field.
     */
    public boolean hasReviews() {
        return reviews;
    }

    /**
     * The gallery images; the same list the URLs come in.
     */
    public List<String> getImages() {
        // Returns the same list reference as getImagesUrls, so a change made through one is seen
        // through the other.
        return imagesUrls;
    }
}
