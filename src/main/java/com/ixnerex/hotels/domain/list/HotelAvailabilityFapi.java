/*
 * One hotel in an availability search result, built from price, information and rating objects
 * plus the id kept by Entity. The HotelItem methods feed map views: id and coordinates are read
 * from the nested objects, and getHotelInfo copies name, rating, stars, first picture and price
 * texts into a new HotelInfo. The has and should predicates let callers test optional parts before
 * reading them. The featured flag is set by HotelAvailabilitySearchResponse when it holds this
 * hotel as its featured one.
 */
package com.ixnerex.hotels.domain.list;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityInfo;
import com.ixnerex.hotels.domain.HotelAvailabilityPrice;
import com.ixnerex.hotels.domain.details.HotelRating;
import com.ixnerex.hotels.ui.list.HotelDriver;
import com.ixnerex.hotels.ui.map.HotelInfo;
import com.ixnerex.hotels.ui.map.HotelItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HotelAvailabilityFapi extends Entity implements HotelItem {

    /**
     * Review count a rating must exceed before it is shown; the check is strictly greater, so six
     * or more reviews are needed.
     */
    private static final int REVIEWS_COUNT_THRESHOLD = 5;

    @JsonProperty("price")
    private HotelAvailabilityPrice hotelAvailabilityPrice;

    @JsonProperty("information")
    private HotelAvailabilityInfo hotelAvailabilityInfo;

    @JsonProperty("rating")
    private HotelRating hotelRating;

    private boolean isFeaturedHotel;

    public HotelAvailabilityPrice getPrice() {
        return hotelAvailabilityPrice;
    }

    public void setPrice(HotelAvailabilityPrice hotelAvailabilityPrice) {
        this.hotelAvailabilityPrice = hotelAvailabilityPrice;
    }

    public HotelAvailabilityInfo getInfo() {
        return hotelAvailabilityInfo;
    }

    public void setInfo(HotelAvailabilityInfo hotelAvailabilityInfo) {
        this.hotelAvailabilityInfo = hotelAvailabilityInfo;
    }

    public HotelRating getRating() {
        return hotelRating;
    }

    public void setRating(HotelRating rating) {
        this.hotelRating = rating;
    }

    /**
     * The geo methods dereference the info object, and the coordinate getters also its location,
     * without null checks, so both must be set.
     */
    @Override
    public boolean hasValidGeoLocation() {
        return this.hotelAvailabilityInfo.hasValidGeoLocation();
    }

    @Override
    public Double getHotelLatitude() {
        return this.hotelAvailabilityInfo.getHotelLocation().getLatitude();
    }

    @Override
    public Double getHotelLongitude() {
        return this.hotelAvailabilityInfo.getHotelLocation().getLongitude();
    }

    @Override
    public String getHotelId() {
        return this.getId();
    }

    /**
     * Fields are copied only when their source is present, so a hotel without info yields an empty
     * HotelInfo even if rating or price exist.
     */
    @Override
    public HotelInfo getHotelInfo(CurrentConfiguration currentConfiguration) {
        HotelInfo hotelInfo = new HotelInfo();
        if (this.getInfo() != null) {
            hotelInfo.setName(this.getInfo().getName());
            if (this.getRating() != null) {
                hotelInfo.setRating(this.getRating().getRating());
            }
            if (this.getInfo().getStars() != null) {
                hotelInfo.setStars(this.getInfo().getStars());
            }
            if (this.getInfo().hasPictures()) {
                // Only the first picture URL is copied.
                hotelInfo.setFullUrlPicture(this.getInfo().getPictures().get(0));
            }
            if (this.getPrice() != null) {
                hotelInfo.setFormattedTotalPrice(getPrice().getFormattedFinalPrice());
                hotelInfo.setFormattedBasePrice(getPrice().getFormattedBasePrice());
                // Price messages are read without a null check, so a price needs messages set.
                hotelInfo.setPriceDescription(getPrice().getMessages().getRoom());
                hotelInfo.setHasPromo(getPrice().hasPromo());
                // Discount, promo and alternative promo are copied only when hasPromo is true.
                if (hotelInfo.hasPromo()) {
                    hotelInfo.setDiscount(this.getPrice().getPromo().getDiscount());
                    hotelInfo.setPromo(getPrice().getPromo());
                    hotelInfo.setAlternativePromo(getPrice().getAlternativePromo());
                }
            }
        }
        return hotelInfo;
    }

    public boolean hasAvailability() {
        // A price object alone is not enough; availability also needs a per-night price.
        return hotelAvailabilityPrice != null && hotelAvailabilityPrice.getPricePerNight() != null;
    }

    public boolean isEmpty() {
        // True only when id, info and price are all null; rating and the featured flag are not
        // considered.
        return id == null && hotelAvailabilityInfo == null && hotelAvailabilityPrice == null;
    }

    public boolean shouldShowRating() {
        // For example a rating of 4.2 with 6 reviews is shown, with 5 reviews it is not, and a
        // rating of 0 is never shown.
        return hasRating() && hotelRating.getReviewCount() > REVIEWS_COUNT_THRESHOLD;
    }

    public boolean hasRating() {
        return (hotelRating != null) && (hotelRating.getRating() > 0);
    }

    public boolean hasPaymentMessage() {
        // Like hasTaxesMessage, this assumes a non-null price always carries messages.
        return getPrice() != null && getPrice().getMessages().getPayment() != null;
    }

    public boolean hasTaxesMessage() {
        return getPrice() != null && getPrice().getMessages().getTaxes() != null;
    }

    public boolean hasMobileOnlyPromo() {
        // Evaluation order matters: getPromo is consulted only after hasPromo is true.
        return getPrice() != null && getPrice().hasPromo() && getPrice().getPromo().hasMobileDiscount();
    }

    public boolean isFeaturedHotel() {
        return isFeaturedHotel;
    }

    public void setFeaturedHotel(boolean featuredHotel) {
        this.isFeaturedHotel = featuredHotel;
    }

    public List<HotelDriver> getDrivers() {
        // Returns null, not an empty list, when price or messages are missing; hasDrivers treats
        // null and empty alike.
        return hotelAvailabilityPrice != null && hotelAvailabilityPrice.getMessages() != null ?
                hotelAvailabilityPrice.getMessages().getDrivers() : null;
    }

    public boolean hasDrivers() {
        return !Lists.isNullOrEmpty(getDrivers());
    }
}
