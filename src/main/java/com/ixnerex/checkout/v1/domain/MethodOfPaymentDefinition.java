/*
 * Groups everything a buyer supplied for one payment: card data, billing address, invoice data,
 * normalized payment and cash data. Besides accessors, it offers helpers that pick the country,
 * wipe sensitive card or invoice data, copy owner document and gender between cards, and compare
 * card owners. All of them check for missing parts before reaching into the nested objects.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Null members are left out of the JSON, so an unset section is omitted rather than written as
 * null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MethodOfPaymentDefinition implements Serializable {

    private static final long serialVersionUID = -1822409026830880361L;

    private NormalizedCardDefinition normalizedCardDefinition;
    private AddressDefinition billingAddressDefinition;
    private InvoiceDefinition invoiceDefinition;
    private NormalizedPayment normalizedPayment;
    private NormalizedCashDefinition normalizedCashDefinition;

    public MethodOfPaymentDefinition() {

    }

    public NormalizedPayment getNormalizedPayment() {
        return normalizedPayment;
    }

    public void setNormalizedPayment(
            NormalizedPayment normalizedPayment) {
        this.normalizedPayment = normalizedPayment;
    }

    public InvoiceDefinition getInvoiceDefinition() {
        return invoiceDefinition;
    }

    public void setInvoiceDefinition(InvoiceDefinition invoiceDefinition) {
        this.invoiceDefinition = invoiceDefinition;
    }

    public AddressDefinition getBillingAddressDefinition() {
        return billingAddressDefinition;
    }

    public void setBillingAddressDefinition(AddressDefinition billingAddressDefinition) {
        this.billingAddressDefinition = billingAddressDefinition;
    }

    public NormalizedCardDefinition getNormalizedCardDefinition() {
        return normalizedCardDefinition;
    }

    public void setNormalizedCardDefinition(NormalizedCardDefinition normalizedCardDefinition) {
        this.normalizedCardDefinition = normalizedCardDefinition;
    }

    /**
     * A present billing address wins even when its country is null. The invoice address country is
     * consulted only when billingAddressDefinition itself is null.
     */
    public String getSelectedCountryId() {
        return (billingAddressDefinition != null) ? billingAddressDefinition.getCountry()
                : (invoiceDefinition != null) ? invoiceDefinition.getAddressCountry() : null;
    }

    /**
     * Replaces the card with a fresh empty one rather than null, so the null checks in the other
     * card helpers still pass afterwards.
     */
    public void clearCreditCardData() {
        this.normalizedCardDefinition = new NormalizedCardDefinition();
    }

    public void clearCreditCardOwnerDocumentData() {
        if (normalizedCardDefinition != null) {
            normalizedCardDefinition.cleanOwnerDocumentNumber();
        }
    }

    /**
     * Copies only the owner document and gender from the given card; all other card fields stay as
     * they are. It does nothing if either card is missing.
     */
    public void setDocumentDefinitionAndGenderOnCard(NormalizedCardDefinition cardDefinition) {
        if (cardDefinition != null && normalizedCardDefinition != null) {
            normalizedCardDefinition.setOwnerDocumentDefinition(cardDefinition.getOwnerDocumentDefinition());
            normalizedCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
        }
    }

    public void cleanSecurityCode() {
        if (normalizedCardDefinition != null) {
            normalizedCardDefinition.cleanSecurityCode();
        }
    }

    /**
     * With both flags false, returns true without touching other. Otherwise other must be
     * non-null, and the result is false when either side lacks a card.
     */
    public boolean isSameOwnerAndGender(MethodOfPaymentDefinition other, boolean compareDocuments, boolean compareGender) {
        boolean isSameOwner = false;

        if (!compareDocuments && !compareGender) {
            isSameOwner = true;
        } else {
            NormalizedCardDefinition thisNormalizedCardDefinition = this.getNormalizedCardDefinition();
            NormalizedCardDefinition othertNormalizedCardDefinition = other.getNormalizedCardDefinition();
            // A missing card on either side leaves isSameOwner false, so such owners never count
            // as the same.
            if (thisNormalizedCardDefinition != null && othertNormalizedCardDefinition != null) {
                isSameOwner = thisNormalizedCardDefinition.isSameOwnerAndGender(othertNormalizedCardDefinition, compareDocuments, compareGender);
            }
        }

        return isSameOwner;
    }

    /**
     * Only the invoice identification is cleared; the card's owner document is handled separately
     * by clearCreditCardOwnerDocumentData.
     */
    public void clearInvoiceDocumentData() {
        if (invoiceDefinition != null) {
            invoiceDefinition.setIdentification(null);
        }

    }

    public void setNormalizedCashDefinition(NormalizedCashDefinition normalizedCashDefinition) {
        this.normalizedCashDefinition = normalizedCashDefinition;
    }

    public NormalizedCashDefinition getNormalizedCashDefinition() {
        return normalizedCashDefinition;
    }

}
