/*
 * Lists cross-selling deal kinds, each with a track name; only PIG_DEAL exists.
 */
package com.ixnerex.ticketstours.domain;

public enum CrossSellingDeals {

    PIG_DEAL("pigDeal");

    private CrossSellingDeals(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackName() {
        return trackName;
    }

    private String trackName;

}
