package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.ticketstours.domain.AgeRange;
import java.io.Serializable;

/**
 * Price of a tickets booking, split by passenger type.
 */
public class PriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long taxes;
    private long charges;
    private double total;
    private long retention;
    private CurrencyInfo currency;
    private AgeRangeBreakdown adultDescription;
    private AgeRangeBreakdown childDescription;
    private AgeRangeBreakdown infantDescription;
    private String cancellationDescription;

    public long getTaxes() {
        return taxes;
    }

    public void setTaxes(long taxes) {
        this.taxes = taxes;
    }

    public long getCharges() {
        return charges;
    }

    public void setCharges(long charges) {
        this.charges = charges;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public long getRetention() {
        return retention;
    }

    public void setRetention(long retention) {
        this.retention = retention;
    }

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public AgeRangeBreakdown getAdultDescription() {
        return adultDescription;
    }

    public void setAdultDescription(AgeRangeBreakdown adultDescription) {
        this.adultDescription = adultDescription;
    }

    public AgeRangeBreakdown getChildDescription() {
        return childDescription;
    }

    public void setChildDescription(AgeRangeBreakdown childDescription) {
        this.childDescription = childDescription;
    }

    public AgeRangeBreakdown getInfantDescription() {
        return infantDescription;
    }

    public void setInfantDescription(AgeRangeBreakdown infantDescription) {
        this.infantDescription = infantDescription;
    }

    public String getCancellationDescription() {
        return cancellationDescription;
    }

    public void setCancellationDescription(String cancellationDescription) {
        this.cancellationDescription = cancellationDescription;
    }

    public double getAdultsSubtotal() {
        return adultDescription.getSubtotal();
    }

    public int getAdultCount() {
        return adultDescription.getQuantity();
    }

    public double getChildrenSubtotal() {
        return childDescription.getSubtotal();
    }

    public int getChildrenCount() {
        return childDescription.getQuantity();
    }

    public boolean hasChildren() {
        return childDescription != null && childDescription.getQuantity() > 0;
    }

    public double getInfantSubtotal() {
        return infantDescription.getSubtotal();
    }

    public int getInfantCount() {
        return infantDescription.getQuantity();
    }

    public boolean hasInfants() {
        return infantDescription != null && infantDescription.getQuantity() > 0;
    }

    public boolean hasTaxes() {
        return taxes > 0;
    }

    public boolean hasRetention() {
        return retention > 0;
    }

    public boolean hasCancellationPolicyDescription() {
        return cancellationDescription != null;
    }

    public AgeRange getChildrenAgeRange() {
        return childDescription != null ? childDescription.getAgeRange() : null;
    }

    public void setChildrenAgeRange(AgeRange ageRange) {
        if (childDescription != null) {
            childDescription.setAgeRange(ageRange);
        }
    }

    public AgeRange getInfantsAgeRange() {
        return infantDescription != null ? infantDescription.getAgeRange() : null;
    }

    public void setInfantsAgeRange(AgeRange ageRange) {
        if (infantDescription != null) {
            infantDescription.setAgeRange(ageRange);
        }
    }

    /**
     * Price of one passenger type: how many, their subtotal and the ages it covers.
     */
    public static class AgeRangeBreakdown implements Serializable {

        private static final long serialVersionUID = 1L;

        private int quantity;
        private double subtotal;
        private AgeRange ageRange;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(double subtotal) {
            this.subtotal = subtotal;
        }

        public AgeRange getAgeRange() {
            return ageRange;
        }

        public void setAgeRange(AgeRange ageRange) {
            this.ageRange = ageRange;
        }
    }
}
