/*
 * Assembles the payment section of a checkout request from a PaymentDefinition. buildPayment
 * delegates to innerBuildPayment, which creates a new object and fills installment, card, invoice
 * and billing address through each part's own build method, skipping parts that are absent. The
 * card is built before the invoice because the invoice builder receives the built card's owner
 * name. The result is written as JSON with null parts omitted.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultPaymentDefinition implements Serializable{

    private static final long serialVersionUID = -6232195155088674285L;

    private DefaultInstallmentDefinition installment;

    private DefaultCardDefinition card;
    
    private DefaultInvoiceDefinition invoice;

    @JsonProperty("billing_address")
    private DefaultAddressDefinition billingAddress;
    
    public DefaultInstallmentDefinition getInstallment() {
        return installment;
    }

    public void setInstallment(DefaultInstallmentDefinition installment) {
        this.installment = installment;
    }

    public DefaultCardDefinition getCard() {
        return this.card;
    }
    
    public void setCard(DefaultCardDefinition card) {
        this.card = card;
    }
    
    public DefaultInvoiceDefinition getInvoice() {
        return invoice;
    }

    public void setInvoice(DefaultInvoiceDefinition invoice) {
        this.invoice = invoice;
    }
    
    public DefaultAddressDefinition getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(DefaultAddressDefinition billingAddress) {
        this.billingAddress = billingAddress;
    }
    
    public static DefaultPaymentDefinition buildPayment(PaymentDefinition paymentDefinition, CurrentConfiguration currentConfiguration) {
        return innerBuildPayment(paymentDefinition, currentConfiguration);
    }


    private static DefaultPaymentDefinition innerBuildPayment(PaymentDefinition paymentDefinition, CurrentConfiguration currentConfiguration) {
        // Stays null for a null input, so buildPayment returns null rather than an empty object.
        DefaultPaymentDefinition defaultPaymentDefinition = null;
        if (paymentDefinition != null) {
            defaultPaymentDefinition = new DefaultPaymentDefinition();
            // A missing part leaves its field null, and NON_NULL inclusion then drops it from the
            // JSON.
            if (paymentDefinition.getInstallmentDefinition() != null) {
                defaultPaymentDefinition.setInstallment(DefaultInstallmentDefinition.buildInstallment(paymentDefinition.getInstallmentDefinition()));
            }

            if (paymentDefinition.getCardDefinition() != null) {
                defaultPaymentDefinition.setCard(DefaultCardDefinition.buildCard(paymentDefinition.getCardDefinition()));
            }

            if (paymentDefinition.getInvoiceDefinition() != null) {
                    // Reads the owner name from the card built just above, when there is one.
                    // This step must therefore stay after the card step.
                    DefaultCardDefinition builtCard = defaultPaymentDefinition.getCard();
                    // With no card part the owner name passed is null, and buildInvoice reads that
                    // name only for Mexican invoices that are not for a juridical person.
                    defaultPaymentDefinition.setInvoice(DefaultInvoiceDefinition.buildInvoice(paymentDefinition.getInvoiceDefinition(), builtCard != null ? builtCard
                            .getOwnerName() : null , currentConfiguration ) );
            }
            
            // Built from its own definition, independently of the address inside the invoice.
            if (paymentDefinition.getBillingAddressDefinition() != null) {
                defaultPaymentDefinition.setBillingAddress(DefaultAddressDefinition.buildAddress(paymentDefinition.getBillingAddressDefinition()));
            }
        }

        return defaultPaymentDefinition;
    }
}
