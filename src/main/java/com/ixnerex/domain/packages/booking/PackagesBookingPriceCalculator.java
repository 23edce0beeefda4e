/*
 * Computes the display prices for a package booking from a PaymentPrice and up to two selected
 * payments. The constructor and each payment-change handler store the new payment and then rerun
 * updatePrices. That method recomputes every cached field in one pass: financing cost, rounded
 * total, its ratio-converted value, taxes, charges, retention and tax at destination. Most getters
 * return those snapshots, but the traveller price, subtotal and currency mask are read straight
 * from the PaymentPrice.
 */
package com.ixnerex.domain.packages.booking;

import android.content.Context;

import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.io.Serializable;

public class PackagesBookingPriceCalculator extends PriceCalculator implements Serializable {

    private static final long serialVersionUID = 2289692958550381836L;
    /**
     * Read only to check the country when building the tax-at-destination message.
     */
    private CurrentConfiguration currentConfiguration;
    private PaymentPrice paymentPrice;

    private boolean hasCft;
    private float cft;

    private boolean hasTaxes;
    private int taxes;
    private boolean hasExtraTaxes;
    private int extraTax;
    private boolean hasCharges;
    private int charges;
    private int totalPrice;
    Double totalPriceUSD;
    /**
     * Set only in two-payment mode; its cft is added to the primary payment's cft.
     */
    private NormalizedPayment secondaryPayment;
    private int taxAtDestination;

    public PackagesBookingPriceCalculator(CurrentConfiguration currentConfiguration, PaymentPrice paymentPrice, NormalizedPayment normalizedPayment) {
        super();
        this.paymentPrice = paymentPrice;
        this.selectedPayment = normalizedPayment;
        this.currentConfiguration = currentConfiguration;
        // Must run after the fields above are assigned, because updatePrices dereferences
        // paymentPrice.
        updatePrices();
    }

    @Override
    protected void updatePrices() {
        // Either payment may be null and then counts as zero; for example, cft 10.5 on the primary
        // plus 4 on the secondary gives 14.5.
        cft = selectedPayment == null ? 0 : selectedPayment.getCft();
        cft += secondaryPayment == null ? 0 : secondaryPayment.getCft();
        hasCft = cft > 0;
        // Rounds up after adding the cost, so a total of 1000 with cft 14.5 gives 1015.
        totalPrice = (int) Math.ceil((paymentPrice.getTotal() + getCft()));
        totalPriceUSD = (double) (totalPrice * paymentPrice.getCurrency().getRatio());
        taxes = paymentPrice.getTaxes();
        hasTaxes = taxes > 0;
        charges = paymentPrice.getCharges();
        hasCharges = charges > 0;
        extraTax = paymentPrice.getRetention();
        hasExtraTaxes = extraTax > 0;
        taxAtDestination = paymentPrice.getTaxAtDestination();
    }
    
    public void onOnePaymentChanged(NormalizedPayment payment) {
        selectedPayment = payment;
        // Clearing the secondary payment keeps its cft out of the total when going back to a
        // single payment.
        secondaryPayment = null;
        updatePrices();
    }

    /**
     * Only the primary is replaced; any secondary payment still set keeps counting toward cft.
     */
    public void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment payment) {
        selectedPayment = payment;
        updatePrices();
    }

    public void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment payment) {
        secondaryPayment = payment;
        updatePrices();
    }
  
    public boolean hasCft() {
        return hasCft;
    }
 
    public float getCft() {
        return cft;
    }
   
    public boolean hasTaxes() {
        return hasTaxes;
    }
   
    public int getTaxes() {
        return taxes;
    }
 
    public boolean hasExtraTaxes() {
        return hasExtraTaxes;
    }

    public int getExtraTax() {
        return extraTax;
    }
    
    public boolean hasCharges() {
        return hasCharges;
    }
    
    public int getCharges() {
        return charges;
    }

    public int getTotalPrice() {
        return totalPrice;
    }
    
    public Double getTotalPriceUSD() {
        return totalPriceUSD;
    }
    
    public String getCheckoutCurrencySymbol() {
        return paymentPrice.getCurrency().getMask();
    }
    
    public int getTravellerPrice() {
        return paymentPrice.getTraveler();
    }
    
    public Integer getSubTotal() {
        return paymentPrice.getSubTotal();
    }
    
    public String getTaxAtDestinationMessage(Context context) {
        String message = null;
        // Returns null unless the configured country is Colombia and the tax at destination is
        // above zero.
        if (currentConfiguration.getCountryConfiguration().getCountryType().equals(CountryType.COLOMBIA) && hasTaxAtDestination()) {
            message = context.getString(R.string.colombiaTaxAtDestinationMessage, Utils.formatPrice(taxAtDestination));
        }
        return message;
    }
    
    private boolean hasTaxAtDestination() {
        return taxAtDestination > 0;
    }
    
}
