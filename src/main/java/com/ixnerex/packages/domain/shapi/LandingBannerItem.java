/*
 * Wraps a banner resource id given at construction; the id cannot change afterwards.
 */
package com.ixnerex.packages.domain.shapi;

public class LandingBannerItem {

    private int resBannerId;

    public LandingBannerItem(int id) {
        this.resBannerId = id;
    }
    
    public int getResourceBannerId() {
        return resBannerId;    
    }
}
