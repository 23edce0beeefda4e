/*
 * Holds the price of a flight booking as read from the response: totals, currency, conversion
 * ratio and a list of breakdown items. transformToPriceInfo builds the domain PriceInfo. It takes
 * charges, taxes and total straight from the fields. Passenger counts and fare subtotals come from
 * the fare breakdown items.
 */
package com.ixnerex.service.response.v3.mydespegar;

import com.ixnerex.flights.domain.booking.PriceInfo;

import java.util.List;

public class FlightCharge {
    
    private FlightChargeCurrency currency;

    private double charges;

    private double conversionRatio;

    private double taxes;

    private double total;

    private List<BreakdownItem> breakdownItems;

    public FlightChargeCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(FlightChargeCurrency currency) {
        this.currency = currency;
    }

    public double getCharges() {
        return charges;
    }

    public void setCharges(double charges) {
        this.charges = charges;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes(double taxes) {
        this.taxes = taxes;
    }

    public double getConversionRatio() {
        return conversionRatio;
    }

    public void setConversionRatio(double conversionRatio) {
        this.conversionRatio = conversionRatio;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public List<BreakdownItem> getBreakdownItems() {
        return breakdownItems;
    }

    public void setBreakdownItems(List<BreakdownItem> breakdownItems) {
        this.breakdownItems = breakdownItems;
    }

    /**
     * Breakdown items are applied first, then the three totals are copied over. The totals
     * therefore never come from the breakdown.
     */
    public PriceInfo transformToPriceInfo() {
        PriceInfo priceInfo = new PriceInfo();
        transformBreakdownItems(priceInfo);
        priceInfo.setTotal(total);
        priceInfo.setTaxes(taxes);
        priceInfo.setCharges(charges);
        return priceInfo;
    }
    
    /**
     * breakdownItems must be non-null here, because the loop iterates over it directly. If two
     * FARE items share a passenger type, the later item's values overwrite the earlier ones.
     */
    private void transformBreakdownItems(PriceInfo priceInfo) {
        for (BreakdownItem breakdownItem : breakdownItems) {
            // Only FARE items feed the per-passenger figures. TAX items are skipped, and the tax
            // amount comes from the taxes field.
            if (ChargeType.FARE.equals(breakdownItem.getChargeType())) {
                // The fare is rounded up to a whole number before the multiplication. A value of
                // 120.3 for 2 adults gives a base of 121 and a subtotal of 242.
                int baseFare = (int) Math.ceil(breakdownItem.getValue());
                int quantity = breakdownItem.getQuantity();
                switch (breakdownItem.getPassengerType()) {
                case ADULT:
                    priceInfo.setAdultCount(quantity);
                    priceInfo.setAdultBase(baseFare);
                    priceInfo.setAdultsSubtotal(baseFare * quantity);
                    break;
                // For children and infants only the count and subtotal are set. The base fare is
                // stored for adults alone.
                case CHILD:
                    priceInfo.setChildrenCount(quantity);
                    priceInfo.setChildrenSubtotal(quantity * baseFare);
                    break;
                case INFANT:
                    priceInfo.setInfantCount(quantity);
                    priceInfo.setInfantsSubtotal(quantity * baseFare);
                    break;
                default:
                    break;
                }
            }
        }
    }

}
