/*
 * Maps the payment part of a car offer from JSON and turns it into normalized checkout payments.
 * buildNormalizedPayments first checks the credit-card flag and the prepayment price to decide
 * whether to look at the payment options at all. It then takes payments from exactly one source,
 * in a fixed order. When that check fails or no source has entries, it falls back to a single
 * at-destination payment built by the private helper. The other methods only get and set the
 * mapped values.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.Installments;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.PaymentOptionsData;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CarPaymentType implements Serializable {
    
    private static final long serialVersionUID = -2410075538507655765L;
    
    @JsonProperty("payment_options")
    private PaymentOptionsData paymentOptions;
    
    @JsonProperty("pre_payment_price")
    private CarPriceInfo prepaymentPriceInfo;
    
    @JsonProperty("at_destination_price")
    private CarPriceInfo atDestinationPriceInfo;
    
    @JsonProperty("total_price")
    private CarBasePriceInfo totalPrice;
    
    /**
     * Nullable wrapper: only an explicit FALSE, together with a missing prepayment price, sends
     * the builder straight to the fallback, and null is treated like TRUE.
     */
    @JsonProperty("required_credit_card_by_waranty")
    private Boolean atDestinationRequiresCreditCard;
    
    public CarPriceInfo getPrepaymentPriceInfo() {
        return this.prepaymentPriceInfo;
    }
    
    public void setPrepaymentPriceInfo(CarPriceInfo aPrepaymentPriceInfo) {
        this.prepaymentPriceInfo = aPrepaymentPriceInfo;
    }
    
    public CarPriceInfo getAtDestinationPriceInfo() {
        return this.atDestinationPriceInfo;
    }
    
    public void setAtDestinationPriceInfo(CarPriceInfo aAtDestinationPriceInfo) {
        this.atDestinationPriceInfo = aAtDestinationPriceInfo;
    }
    
    public PaymentOptionsData getPaymentOptions() {
        return this.paymentOptions;
    }
    
    public void setPaymentOptions(PaymentOptionsData aPaymentOptions) {
        this.paymentOptions = aPaymentOptions;
    }
    
    public CarBasePriceInfo getTotalPrice() {
        return this.totalPrice;
    }
    
    public void setTotalPrice(CarBasePriceInfo aTotalPrice) {
        this.totalPrice = aTotalPrice;
    }
    
    public void setAtDestinationRequiresCreditCard(Boolean aAtDestinationRequiresCreditCard){
        this.atDestinationRequiresCreditCard = aAtDestinationRequiresCreditCard;
    }
    
    public List<NormalizedPayment> buildNormalizedPayments() {
        
        List<NormalizedPayment> normalizedPayments;
        
        // Enters the option lookup unless the flag is exactly FALSE and there is no prepayment
        // price; for example, flag null with no prepayment still enters, and flag FALSE with a
        // prepayment set also enters.
        if(!(Boolean.FALSE.equals(this.atDestinationRequiresCreditCard) && prepaymentPriceInfo == null)){
            
            normalizedPayments = Lists.newArrayList();
            
            List<PaymentMapi> prePaymentAgencyCommission = this.paymentOptions.getPrePaymentAgencyCommission();
            List<PaymentMapi> atDestinationPayments = this.paymentOptions.getAtDestination();
            
            // The sources are mutually exclusive: agency-commission prepayments win over
            // at-destination payments, which win over prepaid payments, and only the first
            // non-empty one is used.
            if (!Lists.isNullOrEmpty(prePaymentAgencyCommission)) {
                List<NormalizedPayment> prePaymentAgencyCommissionNormalizedPaymentOptions = PaymentMapi.toNormalizedPayments(prePaymentAgencyCommission);
                // Applies the agency-commission payment type to the converted list before it is
                // added to the result.
                NormalizedPayment.setAtDestinationWithAgencyCommissionPaymentType(prePaymentAgencyCommissionNormalizedPaymentOptions);
                normalizedPayments.addAll(prePaymentAgencyCommissionNormalizedPaymentOptions);
            
            } else if (!Lists.isNullOrEmpty(atDestinationPayments)) {
                List<NormalizedPayment> atDestinationPaymentOptions = PaymentMapi.toNormalizedPayments(atDestinationPayments);
                NormalizedPayment.setAtDestinationPaymentType(atDestinationPaymentOptions);
                normalizedPayments.addAll(atDestinationPaymentOptions);
            
            } else if (this.paymentOptions.getPrepaidPayments().size() > 0) {
                // Replaces the empty list with the converted prepaid payments; unlike the two
                // branches above, no payment type is applied here.
                normalizedPayments = PaymentMapi.toNormalizedPayments(this.paymentOptions.getPrepaidPayments());
            } else {
                // Reached when all three option lists are empty, so the result still holds one
                // entry.
                normalizedPayments = buildAtDestinationWithoutCardNormalizedPayments();
            }
        }else{
            normalizedPayments = buildAtDestinationWithoutCardNormalizedPayments();
        }
        
        return normalizedPayments;
    }

    /**
     * Builds a one-element list from a blank PaymentMapi whose only set value is an empty
     * Installments, then converts it and applies the at-destination type. The builder uses it both
     * when the check above fails and when no option list has entries.
     */
    private List<NormalizedPayment> buildAtDestinationWithoutCardNormalizedPayments() {
        
        List<NormalizedPayment> normalizedPayments;
        PaymentMapi atDestinationWithoutCardPaymentMapi = new PaymentMapi();
        atDestinationWithoutCardPaymentMapi.setInstallments(new Installments());
        List<PaymentMapi> atDestinationWithoutCardPaymentList = Lists.newArrayList(atDestinationWithoutCardPaymentMapi);
        normalizedPayments = PaymentMapi.toNormalizedPayments(atDestinationWithoutCardPaymentList);
        NormalizedPayment.setAtDestinationPaymentType(normalizedPayments);
        
        return normalizedPayments;
    }
}
