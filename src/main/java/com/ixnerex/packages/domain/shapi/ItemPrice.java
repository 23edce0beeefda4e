/*
 * Serializable price for one item, grouping a currency, a per-traveler price, a total price and a
 * price difference.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class ItemPrice implements Serializable {

    private static final long serialVersionUID = -1107223865771682332L;
    private ShapiCurrency currency;
    /**
     * The per-traveler amount is kept apart from the total; nothing here derives one from the
     * other.
     */
    private ShapiPrice traveler;
    private ShapiPrice total;
    /**
     * The difference is stored as given, not computed from the traveler or total prices.
     */
    private PriceDifference difference;

    public ShapiCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(ShapiCurrency currency) {
        this.currency = currency;
    }
    
    public ShapiPrice getTraveler() {
        return traveler;
    }

    public void setTraveler(ShapiPrice traveler) {
        this.traveler = traveler;
    }

    public ShapiPrice getTotal() {
        return total;
    }

    public void setTotal(ShapiPrice total) {
        this.total = total;
    }

    public PriceDifference getDifference() {
        return difference;
    }

    public void setDifference(PriceDifference difference) {
        this.difference = difference;
    }

}
