package com.ixnerex.packages.domain.shapi;


/**
 * The travel assistance part of a cart.
 */
public class TravelAssistanceItem extends ResponseItem {

    private String advertisement;

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }
}
