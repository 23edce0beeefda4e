/*
 * Value object for a cross-selling counter: a product label, a link, a time limit kept as text,
 * and an extended-discount flag. It is held by HomeMobileProfile, and its equals and hashCode let
 * whole profiles be compared by value. Equality is exact on the class and on all four fields.
 */
package com.ixnerex.home.domain;

import java.io.Serializable;

public class CrossSellingCounter implements Serializable {

    private String product;
    private String link;
    private String timeLimit;
    private boolean extendedDiscount;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }


    public boolean isExtendedDiscount() {
        return extendedDiscount;
    }

    public void setExtendedDiscount(boolean extendedDiscount) {
        this.extendedDiscount = extendedDiscount;
    }

    /**
     * Uses getClass() rather than instanceof, so an instance of a subclass never equals a plain
     * counter. Each String field is compared null-safely: two nulls match, and a null never
     * matches a non-null value.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CrossSellingCounter that = (CrossSellingCounter) o;

        if (extendedDiscount != that.extendedDiscount) return false;
        if (product != null ? !product.equals(that.product) : that.product != null) return false;
        if (link != null ? !link.equals(that.link) : that.link != null) return false;
        return timeLimit != null ? timeLimit.equals(that.timeLimit) : that.timeLimit == null;

    }

    /**
     * Combines the same four fields that equals checks, using the usual 31-multiplier chain with 0
     * for null, so equal counters hash alike. For example, all-null fields with extendedDiscount
     * false give 0, and with the flag true give 1.
     */
    public int hashCode() {
        int result = product != null ? product.hashCode() : 0;
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (timeLimit != null ? timeLimit.hashCode() : 0);
        result = 31 * result + (extendedDiscount ? 1 : 0);
        return result;
    }
}
