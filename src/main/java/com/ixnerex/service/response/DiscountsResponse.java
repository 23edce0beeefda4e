/*
 * Holds discount promotions and thank-you banner promotions as two lists, both of which start
 * empty.
 */
package com.ixnerex.service.response;

import com.ixnerex.domain.promotions.Promotion;

import java.util.ArrayList;
import java.util.List;

public class DiscountsResponse {

    private List<Promotion> discounts = new ArrayList<Promotion>();
    private List<Promotion> thanksBanners = new ArrayList<Promotion>();

    public List<Promotion> getDiscounts() {
        return discounts;
    }

    /**
     * Null is ignored here and in setThanksBanners, so neither getter ever returns null and
     * callers can iterate without checking.
     */
    public void setDiscounts(List<Promotion> discounts) {
        if (discounts != null) {
            this.discounts = discounts;
        }
    }

    public List<Promotion> getThanksBanners() {
        return thanksBanners;
    }

    public void setThanksBanners(List<Promotion> thanksBanners) {
        if (thanksBanners != null) {
            this.thanksBanners = thanksBanners;
        }
    }

}
