package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Summary of opaque-rate promotions, with separate banner texts for the list and for the detail
 * view.
 */
public class CarOpaqueRateOfferSummary implements Serializable {

    private static final long serialVersionUID = 5471753611870399976L;

    /**
     * Primitive int, so a missing key leaves 0.
     */
    @JsonProperty("total_promotions")
    private int               totalPromotion;

    /**
     * No explicit JSON key here, unlike the surrounding fields.
     */
    private String            promotion;

    @JsonProperty("banner_texts")
    private CarBannerTexts    bannerTexts;

    @JsonProperty("detail_banner_texts")
    private CarBannerTexts    detailBannerTexts;

    /**
     * Primitive, so it is false until set.
     */
    private boolean           extended;

    /**
     * @return the totalPromotion
     */
    public int getTotalPromotion() {
        return totalPromotion;
    }

    /**
     * @param totalPromotion
     *            the totalPromotion to set
     */
    public void setTotalPromotion(int totalPromotion) {
        this.totalPromotion = totalPromotion;
    }

    /**
     * @return the promotion
     */
    public String getPromotion() {
        return promotion;
    }

    /**
     * @param promotion
     *            the promotion to set
     */
    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    /**
     * @return the bannerTexts
     */
    public CarBannerTexts getBannerTexts() {
        return bannerTexts;
    }

    /**
     * @param bannerTexts
     *            the bannerTexts to set
     */
    public void setBannerTexts(CarBannerTexts bannerTexts) {
        this.bannerTexts = bannerTexts;
    }

    /**
     * @return the extended
     */
    public boolean getExtended() {
        return extended;
    }

    /**
     * @param extended
     *            the extended to set
     */
    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    /**
     * 
     * @return the detailBannerTexts
     */
    public CarBannerTexts getDetailBannerTexts() {
        return detailBannerTexts;
    }

    /**
     * @param detailBannerTexts
     *            the detailBannerTexts to set
     */
    public void setDetailBannerTexts(CarBannerTexts detailBannerTexts) {
        this.detailBannerTexts = detailBannerTexts;
    }

}
