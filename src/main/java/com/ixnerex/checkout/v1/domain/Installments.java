/*
 * Describes an installment plan: the first payment, each later payment, the count and an optional
 * explicit total. Equality and hashing use the raw values of all four fields.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public class Installments implements Serializable {

    private static final long serialVersionUID = -727824430258004842L;

    private float             first;
    private float             others;
    private int               quantity;
    private float             total;

    public float getFirst() {
        return first;
    }

    public void setFirst(float first) {
        this.first = first;
    }

    public float getOthers() {
        return others;
    }

    public void setOthers(float others) {
        this.others = others;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotal(float total){
    	this.total = total;
    }
    
    public float getTotal() {
        // A positive stored total wins; otherwise the total is derived. For example, first 100,
        // others 50 and quantity 3 give 100 + 2 * 50 = 200, and a quantity of 1 or less gives just
        // first.
        return total > 0 ? total : quantity > 1 ? first + ((quantity - 1) * others) : first;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Floats are hashed by their bit patterns, as in equals, so 0.0 and -0.0 differ and NaN
        // matches NaN.
        result = prime * result + Float.floatToIntBits(first);
        result = prime * result + Float.floatToIntBits(others);
        result = prime * result + quantity;
        result = prime * result + Float.floatToIntBits(total);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Installments other = (Installments) obj;
        if (Float.floatToIntBits(first) != Float.floatToIntBits(other.first)) {
            return false;
        }
        if (Float.floatToIntBits(others) != Float.floatToIntBits(other.others)) {
            return false;
        }
        if (quantity != other.quantity) {
            return false;
        }
        // Compares the stored total field rather than getTotal, so a zero total and an equal
        // explicit total make two plans unequal even when getTotal returns the same amount.
        if (Float.floatToIntBits(total) != Float.floatToIntBits(other.total)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Installments [first=" + first + ", others=" + others + ", quantity=" + quantity + ", total=" + total + "]";
    }
}
