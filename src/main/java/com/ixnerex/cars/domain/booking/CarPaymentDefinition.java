/*
 * Payment payload for a car booking, built from a checkout PaymentDefinition and an installment
 * code and serialized without null parts. buildPayment converts the card, invoice and billing
 * address, then adds an installment that carries the code and the source card's code.
 * toDVaultCardData copies the built card's number, expiry, security code, bank, company code and
 * owner name into a DVaultCardData.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultAddressDefinition;
import com.ixnerex.checkout.v1.domain.DefaultCardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceDefinition;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Parts left unset are omitted from the JSON, so a payload with only an installment carries no
 * card, invoice or address keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarPaymentDefinition implements Serializable{
    private static final long serialVersionUID = 5578732928607338698L;
    
    private CarInstallmentDefinition installment;
    private DefaultCardDefinition card;
    private DefaultInvoiceDefinition invoice;
    @JsonProperty("billing_address")
    private DefaultAddressDefinition billingAddress;

    public CarInstallmentDefinition getInstallment() {
        return installment;
    }

    public void setInstallment(CarInstallmentDefinition installment) {
        this.installment = installment;
    }

    public DefaultCardDefinition getCard() {
        return card;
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

    /**
     * Returns null when both inputs are null. Otherwise, each part is set only if its source
     * exists.
     */
    public static CarPaymentDefinition buildPayment(String installmentCode, PaymentDefinition paymentDefinition, CurrentConfiguration currentConfiguration) {
        CarPaymentDefinition carPaymentDefinition = null;
        
        // buildPayment Card, invoice and address
        if (paymentDefinition != null) {
            carPaymentDefinition = new CarPaymentDefinition();
            
            if (paymentDefinition.getCardDefinition() != null) {
                // The card definition is cast to CarCardDefinition, so a PaymentDefinition
                // carrying any other card type throws ClassCastException.
                carPaymentDefinition.setCard(CarPaymentCardDefinition.buildCard((CarCardDefinition) paymentDefinition.getCardDefinition()));
            }
            // Runs after the card is built because the invoice takes the card owner's name, or
            // null when there is no card.
            if (paymentDefinition.getInvoiceDefinition() != null) {
                carPaymentDefinition.setInvoice(DefaultInvoiceDefinition.buildInvoice(paymentDefinition.getInvoiceDefinition(),
                        carPaymentDefinition.getCard() != null ? carPaymentDefinition.getCard().getOwnerName() : null,
                        currentConfiguration));
            }
            if (paymentDefinition.getBillingAddressDefinition() != null) {
                carPaymentDefinition.setBillingAddress(DefaultAddressDefinition.buildAddress(paymentDefinition.getBillingAddressDefinition()));
            }
        }
        
        // buildPayment Installment
        if (installmentCode != null) {
            // An installment code alone still produces a payload holding just the installment.
            if (carPaymentDefinition == null)
                carPaymentDefinition = new CarPaymentDefinition();
            
            // The installment code goes in as the payment id.
            CarInstallmentDefinition installmentDefinition = new CarInstallmentDefinition();
            installmentDefinition.setPaymentId(installmentCode);

            // The card code is read from the source definition, not the converted card, and is
            // left unset when there is no card.
            if (paymentDefinition != null && paymentDefinition.getCardDefinition() != null) {
                installmentDefinition.setCardCode(paymentDefinition.getCardDefinition().getCardCode());
            }

            carPaymentDefinition.setInstallment(installmentDefinition);
        }

        return carPaymentDefinition;
    }
    
    public static DVaultCardData toDVaultCardData(CarPaymentDefinition paymentDefinition) {
        
        // Requires a card built as CarPaymentCardDefinition. A missing card causes a
        // NullPointerException and another card type causes a ClassCastException.
        CarPaymentCardDefinition cardDefinition = (CarPaymentCardDefinition) paymentDefinition.getCard();

        DVaultCardData dVaultCardData = new DVaultCardData();
        dVaultCardData.setNumber(cardDefinition.getNumber());
        dVaultCardData.setExpiration(cardDefinition.getExpiration());
        dVaultCardData.setSecurityCode(cardDefinition.getSecurityCode());
        dVaultCardData.setBank(cardDefinition.getBank());
        // The card's company code becomes the brand code.
        dVaultCardData.setBrandCode(cardDefinition.getCompanyCode());
        dVaultCardData.setHolderName(cardDefinition.getOwnerName());

        return dVaultCardData;
    }
}
