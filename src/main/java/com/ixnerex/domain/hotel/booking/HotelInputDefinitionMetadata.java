/*
 * Holds the booking form definition for a hotel checkout, with one payment-and-voucher setup per
 * checkout method plus contact and passenger definitions shared by all methods. A selected
 * checkout method id, set from outside and never read from JSON, picks one entry of the checkout
 * method map, and the payment, invoice and voucher accessors all read through that entry,
 * returning null when no entry matches. Sanitizing and the two has-any checks instead walk every
 * checkout method, whatever is selected.
 */
package com.ixnerex.domain.hotel.booking;

import com.ixnerex.domain.booking.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractContactDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackagesBookingTextFieldMetaData;
import com.ixnerex.domain.packages.PackagesContactMetaData;
import com.ixnerex.domain.packages.PackagesInvoiceMetaData;
import com.ixnerex.domain.packages.PackagesPaymentMetaData;
import com.ixnerex.domain.packages.PakcagesPassengerMetaData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HotelInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

    private static final long serialVersionUID = 1704670510820923301L;

    /**
     * Keyed by checkout method id; each value carries that method's optional payment definition
     * and voucher fields.
     */
    @JsonProperty("checkout_method")
    private Map<String,CheckoutMethodData> checkoutMethodMap;

    private List<AbstractPassengerDefinitionMetadata> passengers;
    private PackagesContactMetaData contact;
    /**
     * Not bound from JSON; stays null until setSelectedCheckoutMethodId is called, and while it
     * matches no map key the payment, invoice and voucher accessors return null.
     */
    @JsonIgnore
    private String selectCheckoutMethodId;
    
    /**
     * Jackson builds every list element as PakcagesPassengerMetaData, which is what the cast in
     * getFullNameMaxLength depends on.
     */
    @JsonDeserialize(contentAs=PakcagesPassengerMetaData.class)
    public void setPassengers( List<AbstractPassengerDefinitionMetadata> passengers ) {
        this.passengers = passengers;
    }

    public void setContact( PackagesContactMetaData contact ) {
        this.contact = contact;
    }

    /**
     * Taking a LinkedHashMap keeps checkout methods in arrival order, so the loops over them visit
     * methods in that order.
     */
    public void setCheckoutMethodMap( LinkedHashMap<String,CheckoutMethodData> checkoutMethodMap ) {
        this.checkoutMethodMap = checkoutMethodMap;
    }

    public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitions() {
        return this.passengers;
    }

    @Override
    public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        return (checkoutMethodData != null) ? checkoutMethodData.getPayment() : null;
    }

    @Override
    public AbstractContactDefinitionMetadata getContactDefinition() {
        return this.contact;
    }

    @Override
    public PackagesInvoiceMetaData getInvoiceDefinition() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        // Null when the selected method is missing or has no payment, since the invoice definition
        // hangs off the payment.
        return (checkoutMethodData != null) ? getInvoiceDefinition(checkoutMethodData) : null;
    }

    @Override
    public List<ITextFieldMetadata> getVoucherDefinitions() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        return (checkoutMethodData != null) ? checkoutMethodData.getVouchers() : null;
    }

    /**
     * Runs the inherited contact e-mail sanitizing, then sanitizes the invoice definition of every
     * checkout method, selected or not; for a method without payment the invoice definition passed
     * on is null.
     */
    @Override
    public void sanitize( String countryCode, ProductType productType ) {
        sanitizeContactEmailValidations();
        for (CheckoutMethodData checkoutMethodData : checkoutMethodMap.values()) {
            sanitizeInvoiceDefinition(countryCode, getInvoiceDefinition(checkoutMethodData));
        }
    }

    /**
     * Reads only the first passenger definition, so the passenger list must be non-empty and its
     * first element a PakcagesPassengerMetaData.
     */
    public int getFullNameMaxLength() {
        PakcagesPassengerMetaData passengerMetaData = (PakcagesPassengerMetaData) this.passengers.get(0);
        return passengerMetaData.getFullNameMaxLength();
    }

    public void setSelectedCheckoutMethodId( String selectCheckoutMethodId ) {
        this.selectCheckoutMethodId = selectCheckoutMethodId;
    }

    public String getSelectedCheckoutMethodId() {
        return selectCheckoutMethodId;
    }

    /**
     * True as soon as one method has a non-null, non-empty voucher list; e.g. methods with
     * vouchers null and [] give false, and adding a third with one voucher gives true.
     */
    public boolean hasVoucherDefinitionForAnyCheckoutMethod() {
        for (CheckoutMethodData checkoutMethodData : this.checkoutMethodMap.values()) {
            List<ITextFieldMetadata> voucherDefinitions = checkoutMethodData.getVouchers();
            if ((voucherDefinitions != null) && (!voucherDefinitions.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Methods without a payment are skipped; the first payment that reports a state makes the
     * result true.
     */
    public boolean hasStateForAnyCheckoutMethod() {
        for (CheckoutMethodData checkoutMethodData : this.checkoutMethodMap.values()) {
            if (checkoutMethodData.hasPayment()) {
                PackagesPaymentMetaData paymentData = checkoutMethodData.getPayment();
                if (paymentData.hasState()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void sanitizeInvoiceDefinition( String countryCode, PackagesInvoiceMetaData invoiceDefinition ) {
        sanitizeEmailValidations(invoiceDefinition);
    }

    /**
     * Plain map lookup, so an id with no entry yields null rather than an error.
     */
    private CheckoutMethodData getSelectedCheckoutMethodData() {
        return this.checkoutMethodMap.get(this.selectCheckoutMethodId);
    }

    /**
     * Invoice definitions live on the payment, so a method without payment has none.
     */
    private PackagesInvoiceMetaData getInvoiceDefinition( CheckoutMethodData checkoutMethodData ) {
        PackagesPaymentMetaData payment = checkoutMethodData.getPayment();
        return (payment != null) ? payment.getInvoiceDefinition() : null;
    }

    /**
     * Per-checkout-method settings: an optional payment definition and a voucher field list,
     * either of which may be null.
     */
    protected static class CheckoutMethodData implements Serializable {

        private static final long serialVersionUID = -2624372468007676318L;

        private PackagesPaymentMetaData payment;

        private List<ITextFieldMetadata> vouchers;

        public List<ITextFieldMetadata> getVouchers() {
            return this.vouchers;
        }

        public boolean hasPayment() {
            return this.payment != null;
        }

        @JsonDeserialize(contentAs=PackagesBookingTextFieldMetaData.class)
        public void setVouchers( List<ITextFieldMetadata> vouchers ) {
            this.vouchers = vouchers;
        }

        public PackagesPaymentMetaData getPayment() {
            return payment;
        }

        public void setPayment( PackagesPaymentMetaData payment ) {
            this.payment = payment;
        }

    }
}
