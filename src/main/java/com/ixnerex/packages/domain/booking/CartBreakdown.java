/*
 * Groups four CartBreakdownItem entries of a cart (base, additionals, discount and total) in a
 * serializable bean. Nothing here computes any one entry from the others, so keeping them
 * consistent is up to the code that fills them.
 */
package com.ixnerex.packages.domain.booking;

import java.io.Serializable;

public class CartBreakdown implements Serializable{

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7185794358844035591L;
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
