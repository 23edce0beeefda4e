/*
 * Pairs the user's login info with promo details. Both fields are set only through the
 * constructor, stored as given (including null), and exposed read-only.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.hotels.domain.search.HotelsPromoDetails;

public class SecretDealsAvailabilityInfo {

    private SecretDealsUserInfo userInfo;
    private HotelsPromoDetails promoDetails;

    public SecretDealsAvailabilityInfo(SecretDealsUserInfo userInfo, HotelsPromoDetails promoDetails) {
        super();
        this.userInfo = userInfo;
        this.promoDetails = promoDetails;
    }

    public SecretDealsUserInfo getUserInfo() {
        return userInfo;
    }

    public HotelsPromoDetails getPromoDetails() {
        return promoDetails;
    }
}
