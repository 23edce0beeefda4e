/*
 * Splits a cart price into four CartBreakdownItem parts (base, additionals, discount and total),
 * each stored as a separate object exactly as set. Nothing here checks that total matches base
 * plus additionals minus discount.
 */
package com.ixnerex.packages.domain;

import java.io.Serializable;

public class CartBreakdown implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 7185794358844035591L;

    /**
     * No field is renamed, so the JSON keys are exactly base, additionals, discount and total.
     */
    private CartBreakdownItem base;
    private CartBreakdownItem additionals;
    private CartBreakdownItem discount;
    private CartBreakdownItem total;

    public CartBreakdownItem getBase() {
        return base;
    }

    public void setBase(CartBreakdownItem base) {
        this.base = base;
    }

    public CartBreakdownItem getAdditionals() {
        return additionals;
    }

    public void setAdditionals(CartBreakdownItem additionals) {
        this.additionals = additionals;
    }

    public CartBreakdownItem getDiscount() {
        return discount;
    }

    public void setDiscount(CartBreakdownItem discount) {
        this.discount = discount;
    }

    public CartBreakdownItem getTotal() {
        return total;
    }

    public void setTotal(CartBreakdownItem total) {
        this.total = total;
    }

}
