/*
 * Holds the data a user enters for a car booking: driver data, contact, payment, invoice and any
 * vouchers. Vouchers arrive either as a whole list or as a single voucher, which replaces the list
 * with a new one-element list. Because the list may be null or empty, hasVoucherDefinition is the
 * check before reading it.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.checkout.v1.domain.VoucherDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarInputDefinition implements Serializable {

    private static final long    serialVersionUID = -6584222255687147703L;

    private DriverData           driverData;
    private ContactDefinition    contactDefinition;
    private PaymentDefinition    paymentDefinition;
    private InvoiceDefinition    invoiceDefinition;
    private List<VoucherDefinition> voucherDefinitions;

    public DriverData getDriverData() {
        return driverData;
    }

    public void setDriverData(DriverData driverData) {
        this.driverData = driverData;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getVoucherDefinitions.
     */
    public void setVoucherDefinitions(List<VoucherDefinition> voucherDefitions) {
        this.voucherDefinitions = voucherDefitions;
    }

    public InvoiceDefinition getInvoiceDefinition() {
        return invoiceDefinition;
    }

    public void setInvoiceDefinition(InvoiceDefinition invoiceDefinition) {
        this.invoiceDefinition = invoiceDefinition;
    }

    public PaymentDefinition getPaymentDefinition() {
        return paymentDefinition;
    }

    public void setPaymentDefinition(PaymentDefinition paymentDefinition) {
        this.paymentDefinition = paymentDefinition;
    }

    public ContactDefinition getContactDefinition() {
        return contactDefinition;
    }

    public void setContactDefinition(ContactDefinition contactDefinition) {
        this.contactDefinition = contactDefinition;
    }

    /**
     * Discards any earlier list and builds a fresh one holding just this voucher; passing null
     * still gives a one-element list containing null, which hasVoucherDefinition reports as
     * present.
     */
    public void setVoucherDefinition(VoucherDefinition voucherDefinition) {
        this.voucherDefinitions = new ArrayList<VoucherDefinition>(1);
        this.voucherDefinitions.add(voucherDefinition);
    }

    public List<VoucherDefinition> getVoucherDefinitions() {
        return this.voucherDefinitions;
    }

    /**
     * Null and empty both count as no voucher, e.g. after setVoucherDefinitions(new ArrayList<>())
     * this returns false.
     */
    public boolean hasVoucherDefinition() {
        return this.voucherDefinitions != null && !this.voucherDefinitions.isEmpty();
    }

}
