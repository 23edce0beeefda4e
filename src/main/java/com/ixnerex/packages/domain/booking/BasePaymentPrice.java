/*
 * Holds one price breakdown as whole-number amounts (total, per-traveler price, taxes, charges and
 * subtotal) in a serializable bean with plain accessors and no logic of its own.
 */
package com.ixnerex.packages.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BasePaymentPrice implements Serializable{

    private int total;
    private int traveler;
    private int taxes;
    private int charges;
    /**
     * Jackson binds this field to the JSON key sub_total rather than to its Java name.
     */
    @JsonProperty(value="sub_total")
    private int subTotal;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTraveler() {
        return traveler;
    }

    public void setTraveler(int traveler) {
        this.traveler = traveler;
    }

    public int getTaxes() {
        return taxes;
    }

    public void setTaxes(int taxes) {
        this.taxes = taxes;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }

    public int getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(int subTotal) {
        this.subTotal = subTotal;
    }

}
