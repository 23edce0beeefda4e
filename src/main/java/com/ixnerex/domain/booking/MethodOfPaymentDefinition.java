/*
 * Groups a chosen payment, its invoice data, a billing address and card details, serialized to
 * JSON without null fields. Besides accessors, it picks the country for the payment and edits the
 * held card in place: wiping it, copying owner document and gender, or dropping the security code.
 */
package com.ixnerex.domain.booking;


import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MethodOfPaymentDefinition implements Serializable {

    private static final long serialVersionUID = -1822409026830880361L;

    private NormalizedPayment normalizedPayment;
    private InvoiceDefinition invoiceDefinition;
    private AddressDefinition billingAddressDefinition;
    private NormalizedCardDefinition normalizedCardDefinition;

    public NormalizedPayment getNormalizedPayment() {
        return normalizedPayment;
    }

    public void setNormalizedPayment(NormalizedPayment normalizedPayment) {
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
     * The billing address wins whenever it exists, even if its country is null. The invoice
     * address country is consulted only when billingAddressDefinition itself is null.
     */
    public String getSelectedCountryId() {
        return this.billingAddressDefinition != null ? this.billingAddressDefinition.getCountry() : 
            this.invoiceDefinition != null ? this.invoiceDefinition.getAddressCountry() : null;
    }
    
    /**
     * Swaps in a new empty card rather than null, so later calls on the card still find an object
     * to work on.
     */
    public void clearCreditCardData() {
    	this.normalizedCardDefinition = new NormalizedCardDefinition();
    }
    
    /**
     * Copies only document and gender, and the card then shares the same DocumentDefinition
     * reference. Does nothing when either card is null.
     */
    public void setDocumentDefinitionAndGenderOnCard(NormalizedCardDefinition cardDefinition) {
    	if (cardDefinition != null && this.normalizedCardDefinition != null) {
    		this.normalizedCardDefinition.setOwnerDocumentDefinition(cardDefinition.getOwnerDocumentDefinition());
    		this.normalizedCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
    	}
    }
    
    public void cleanSecurityCode() {
		if (normalizedCardDefinition != null) {
			normalizedCardDefinition.cleanSecurityCode();
		}
	}
}
