/*
 * Serializable payment section of a packages request, with Jackson leaving null fields out of the
 * JSON. buildPayment converts a general PaymentDefinition into this shape. Each sub-part is built
 * by its own type's build method only when the source has it, so missing parts stay null and are
 * omitted from the output.
 */
package com.ixnerex.ui.packages;

import com.ixnerex.checkout.v1.domain.DefaultAddressDefinition;
import com.ixnerex.checkout.v1.domain.DefaultInstallmentDefinition;
import com.ixnerex.domain.booking.PaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * NON_NULL drops any unset part, for example a payment without an invoice has no invoice key at
 * all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesPaymentDefinition implements Serializable {

    private static final long serialVersionUID = -6232195155088674285L;

    private DefaultInstallmentDefinition installment;
    private PackagesCardDefinition card;
    private PackagesInvoiceDefinition invoice;
    /**
     * Serialized as billing_address; the other fields keep their own names.
     */
    @JsonProperty("billing_address")
    private DefaultAddressDefinition billingAddress;

    public DefaultInstallmentDefinition getInstallment() {
        return installment;
    }
    public void setInstallment(DefaultInstallmentDefinition installment) {
        this.installment = installment;
    }
    public PackagesCardDefinition getCard() {
        return card;
    }
    public void setCard(PackagesCardDefinition card) {
        this.card = card;
    }
    public PackagesInvoiceDefinition getInvoice() {
        return invoice;
    }
    public void setInvoice(PackagesInvoiceDefinition invoice) {
        this.invoice = invoice;
    }
    public DefaultAddressDefinition getBillingAddress() {
        return billingAddress;
    }
    public void setBillingAddress(DefaultAddressDefinition billingAddress) {
        this.billingAddress = billingAddress;
    }
    
    /**
     * Returns null for null input. For example, a payment with an installment and a card but no
     * invoice or billing address yields only installment and card in the JSON.
     */
    public static PackagesPaymentDefinition buildPayment(PaymentDefinition payment) {
        PackagesPaymentDefinition packagesPayment = null;
        if (payment != null) {
            packagesPayment = new PackagesPaymentDefinition();
            if (payment.getInstallmentDefinition() != null) {
                packagesPayment.setInstallment(DefaultInstallmentDefinition.buildInstallment(payment
                        .getInstallmentDefinition()));
            }
            if (payment.getCardDefinition() != null) {
                packagesPayment.setCard(PackagesCardDefinition.buildCard(payment.getCardDefinition()));
            }
            if (payment.getInvoiceDefinition() != null) {
                packagesPayment.setInvoice(PackagesInvoiceDefinition.buildInvoice(payment.getInvoiceDefinition()));
            }
            if (payment.getBillingAddressDefinition() != null) {
                packagesPayment.setBillingAddress(DefaultAddressDefinition.buildAddress(payment
                        .getBillingAddressDefinition()));
            }
        }
        return packagesPayment;
    }
    
}
