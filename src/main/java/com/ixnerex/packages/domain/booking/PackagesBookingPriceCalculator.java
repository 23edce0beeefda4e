/*
 * Derives the prices shown at package checkout from a PaymentPrice and the chosen payment or
 * payments. Every state change (construction, the insurance toggle or a payment change) ends by
 * calling updatePrices. That method recomputes the financial cost, total, taxes, charges, extra
 * tax and USD total into fields, which the getters then return unchanged. With insurance the
 * amounts come from the opt-in-inclusive price; without it, the financial cost is added to the
 * base total.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;

import java.io.Serializable;

public class PackagesBookingPriceCalculator extends PriceCalculator implements Serializable {

	private static final long serialVersionUID = 2289692958550381836L;
	
    private boolean hasExtraTaxes;
	private boolean hasCft;
    private float cft;
    private boolean hasTaxes;
    private int taxes;
    private int extraTax;
    private boolean hasCharges;
    private int charges;
    private int totalPrice;
    private NormalizedPayment secondaryPayment;
    private boolean purchaseWithInsurance = false;
    private PaymentPrice paymentPrice;
    /**
     * Package-private and, unlike the int prices, a boxed Double; each updatePrices run sets it.
     */
    Double totalPriceUSD;

    /**
     * paymentPrice must not be null, because updatePrices reads it straight away.
     */
    public PackagesBookingPriceCalculator(PaymentPrice paymentPrice, NormalizedPayment selectedPayment) {
        super();
        this.paymentPrice = paymentPrice;
        this.selectedPayment = selectedPayment;
        updatePrices();
    }

    @Override
    protected void updatePrices() {

        //CFT
        float singlePaymentFee = this.selectedPayment == null ? 0.0f : this.selectedPayment.getFinancialCost();
        // A missing payment contributes zero; for example, one payment with cost 12.5 and no
        // secondary payment give a financial cost of 12.5.
        float secondaryPaymentFee = this.secondaryPayment == null ? 0.0f : this.secondaryPayment.getFinancialCost();
        this.cft =  singlePaymentFee + secondaryPaymentFee;
        this.hasCft = this.cft > 0;


        // With insurance the opt-in-inclusive total is used as is, with no financial cost added;
        // only the other branch adds cft.
        if(purchaseWithInsurance){
        	this.totalPrice = this.paymentPrice.getIncludeOptins().getTotal();
        	this.taxes = this.paymentPrice.getIncludeOptins().getTaxes();
        	this.charges = this.paymentPrice.getIncludeOptins().getCharges();
        }
        else{
        	// Adds the financial cost and rounds up: a total of 1000 with cft 12.5 gives
        	// ceil(1012.5) = 1013.
        	this.totalPrice = (int)Math.ceil(this.paymentPrice.getTotal() + getCft());
        	this.taxes = this.paymentPrice.getTaxes();
        	this.charges = this.paymentPrice.getCharges();
        }
        // Multiplies before the cast, so a total of 1013 with a ratio of 0.5 gives a USD total of
        // 506.5.
        this.totalPriceUSD = (double) (this.totalPrice * this.paymentPrice.getCurrency().getRatio());
        this.hasTaxes = this.taxes > 0;
        this.hasCharges = this.charges > 0;
        // Retention always comes from the base price, whether or not insurance is selected.
        this.extraTax = this.paymentPrice.getRetention();
        this.hasExtraTaxes = this.extraTax > 0;
    }

    /**
     * @param purchaseWithInsurance the purchaseWithInsurance to set
     */
    public void setPurchaseWithInsurance(boolean purchaseWithInsurance) {
    	// The flag must be stored before recomputing, because updatePrices chooses its branch from
    	// it.
    	this.purchaseWithInsurance = purchaseWithInsurance;
        updatePrices();
    }
    
    public void onOnePaymentChanged(NormalizedPayment singlePayment) {
        this.selectedPayment = singlePayment;
        // Switching to a single payment drops any secondary payment, so its financial cost no
        // longer counts.
        this.secondaryPayment = null;
        updatePrices();
    }
    
    public void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment primaryPayment) {
        this.selectedPayment = primaryPayment;
        // Keeps the current secondary payment, so both payments' costs add into cft.
        updatePrices();
    }

    public void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment secondaryPayment) {
        this.secondaryPayment = secondaryPayment;
        updatePrices();
    }
    
    /**
     * @return the hasCft
     */
    public boolean hasCft() {
        return hasCft;
    }

    /**
     * @return the cft
     */
    public float getCft() {
        return cft;
    }

    /**
     * @return the hasTaxes
     */
    public boolean hasTaxes() {
        return hasTaxes;
    }

    /**
     * @return the taxes
     */
    public int getTaxes() {
        return taxes;
    }

    /**
     * @return the hasExtraTaxes
     */
    public boolean hasExtraTaxes() {
        return hasExtraTaxes;
    }

    /**
     * @return the extraTax
     */
    public int getExtraTax() {
        return extraTax;
    }
    
    /**
     * @return the hasCharges
     */
    public boolean hasCharges() {
        return hasCharges;
    }

    /**
     * @return the charges
     */
    public int getCharges() {
        return charges;
    }

    /**
     * @return the totalPrice
     */
    public int getTotalPrice() {
        return totalPrice;
    }

    
    public Double getTotalPriceUSD() {
        return totalPriceUSD;
    }
    
    public String getCheckoutCurrencySymbol() {
        return this.paymentPrice.getCurrency().getMask();
    }
    
    public int getTravellerPrice() {
        // Like getSubTotal, returns the opt-in-inclusive amount while insurance is selected and
        // the base amount otherwise; both are read live instead of being cached by updatePrices.
        return purchaseWithInsurance ? this.paymentPrice.getIncludeOptins().getTraveler() : this.paymentPrice.getTraveler();
    }
    
    public Integer getSubTotal() {
        return purchaseWithInsurance ? this.paymentPrice.getIncludeOptins().getSubTotal() : this.paymentPrice.getSubTotal();
    }


    public String getPriceDisclaimerMessage() {
        return this.paymentPrice.getPriceDisclaimerMessage();
    }
    
    public boolean hasPriceDisclaimerMessage() {
        return this.paymentPrice.hasPriceDisclaimerMessage();
    }
}
