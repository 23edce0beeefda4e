/*
 * Mutable holder for what the map info window shows about one hotel: picture URL, stars,
 * preformatted base and total prices, rating, name, promotions, discount and a price description.
 * HotelInfoWindowAdapter looks one up by marker snippet. It hides the rating, prices, description
 * and promotion tag when the matching value is blank, missing or switched off.
 */
package com.ixnerex.hotels.ui.map;

import com.ixnerex.hotels.domain.details.HotelPricePromo;

public class HotelInfo {

    private String               fullUrlPicture;
    private int                  stars;
    private String               formattedBasePrice;
    private String               formattedTotalPrice;
    /**
     * Boxed, so a missing rating can be null.
     */
    private Float                rating;
    private String               name;
    private HotelPricePromo      promo;
    private Integer              discount;
    /**
     * Kept apart from promo: the adapter shows the promotion tag based on this flag alone, without
     * checking whether promo is null.
     */
    private boolean              hasPromo;
    private HotelPricePromo      alternativePromo;
    private String               priceDescription;

    public HotelPricePromo getPromo() {
        return promo;
    }

    public void setPromo(HotelPricePromo promo) {
        this.promo = promo;
    }

    public HotelPricePromo getAlternativePromo() {
        return alternativePromo;
    }

    public void setAlternativePromo(HotelPricePromo alternativePromo) {
        this.alternativePromo = alternativePromo;
    }

    public boolean hasPromo() {
        return hasPromo;
    }

    public void setHasPromo(boolean hasPromo) {
        this.hasPromo = hasPromo;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public String getFormattedTotalPrice() {
        return formattedTotalPrice;
    }

    public void setFormattedTotalPrice(String formattedTotalPrice) {
        this.formattedTotalPrice = formattedTotalPrice;
    }

    /**
     * Null, zero and negative values all count as no rating. For example, null or 0.0 gives false
     * and 7.5 gives true.
     */
    public boolean hasRating() {
        return rating != null && rating > 0f;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullUrlPicture() {
        return fullUrlPicture;
    }

    public void setFullUrlPicture(String fullUrlPicture) {
        this.fullUrlPicture = fullUrlPicture;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public String getFormattedBasePrice() {
        return formattedBasePrice;
    }

    public void setFormattedBasePrice(String formattedBasePrice) {
        this.formattedBasePrice = formattedBasePrice;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }
}
