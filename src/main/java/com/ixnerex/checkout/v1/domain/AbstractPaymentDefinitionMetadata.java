/*
 * Groups the definitions a payment screen can need behind abstract getters that return null when
 * absent: invoice, card, billing address, and the two cash variants, deposit and transfer. The
 * has-methods derive presence flags from these getters, some by delegating to the nested
 * definitions. findCashPaymentDefinitionByPaymentOption lets a subclass pick the cash definition
 * for a chosen option.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractPaymentDefinitionMetadata implements Serializable {

    private static final long serialVersionUID = -1144544701663855196L;

    public abstract AbstractInvoiceDefinitionMetadata getInvoiceDefinition();

    public abstract AbstractCardDefinitionMetadata getCardDefinition();

    public abstract AbstractBillingAddressDefinitionMetadata getBillingAddressDefinition();

    public abstract AbstractCashDefinitionMetadata getDepositDefinition();

    public abstract AbstractCashDefinitionMetadata getTransferDefinition();

    public abstract AbstractCashDefinitionMetadata findCashPaymentDefinitionByPaymentOption(NormalizedPaymentOption option);

    public boolean hasInvoiceDefinition() {
        return getInvoiceDefinition() != null;
    }

    public boolean hasCardDefinition() {
        return getCardDefinition() != null;
    }

    public boolean hasBillingAddressDefinition() {
        return getBillingAddressDefinition() != null;
    }

    /**
     * Prefers the invoice definition: if it exists and has a state, the result is true without
     * looking further. Otherwise the billing address decides, and either a state or a state oid
     * counts. For example, no invoice definition plus a billing address with only a state oid
     * gives true.
     */
    public boolean hasState() {
        boolean hasState = true;
        AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata = getInvoiceDefinition();
        if (invoiceDefinitionMetadata == null || !invoiceDefinitionMetadata.hasState()) {
            AbstractBillingAddressDefinitionMetadata billingAddressDefinitionMetadata = getBillingAddressDefinition();
            hasState = billingAddressDefinitionMetadata != null && (billingAddressDefinitionMetadata.hasState() || billingAddressDefinitionMetadata.hasStateOid());
        }
        return hasState;
    }

    /**
     * Checks the card definition first, so a missing card returns false instead of reaching the
     * nested call.
     */
    public boolean hasOwnerDocumentDefiniton() {
        return hasCardDefinition() && getCardDefinition().hasDocumentOwnerDefinition();
    }

    public boolean hasOwnerGender() {
        return hasCardDefinition() && getCardDefinition().hasOwnerGender();
    }

    public boolean hasDepositDefinition() {
        return getDepositDefinition() != null;
    }

    public boolean hasTransferDefinition() {
        return getTransferDefinition() != null;
    }

    public boolean hasCashPayment() {
        return hasDepositDefinition() || hasTransferDefinition();
    }
}
