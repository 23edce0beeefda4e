/*
 * Payment metadata holding card, invoice and billing address metadata, which the
 * AbstractPaymentDefinitionMetadata overrides hand out.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultPaymentMetaData extends AbstractPaymentDefinitionMetadata {

    private static final long serialVersionUID = -5054885063473712577L;

    private DefaultCardMetaData card;

    private DefaultInvoiceMetaData invoice;

    @JsonProperty("billing_address")
    private DefaultAddressMetaData billingAddress;

    public void setCard(DefaultCardMetaData card) {
        this.card = card;
    }

    public void setInvoice(DefaultInvoiceMetaData invoice) {
        this.invoice = invoice;
    }

    public void setBillingAddress(DefaultAddressMetaData billingAddress) {
        this.billingAddress = billingAddress;
    }

    @Override
    public AbstractCardDefinitionMetadata getCardDefinition() {
        return this.card;
    }

	/**
	 * This class carries no cash payment metadata: the deposit, transfer and lookup-by-option
	 * methods always return null, so callers must handle null for cash options.
	 */
	@Override
	public AbstractCashDefinitionMetadata getDepositDefinition() {
		return null;
	}
	
	@Override
	public AbstractCashDefinitionMetadata getTransferDefinition() {
		return null;
	}

	@Override
	public AbstractCashDefinitionMetadata findCashPaymentDefinitionByPaymentOption(NormalizedPaymentOption normalizedPaymentOption) {
		return null;
	}
	
	@Override
	public AbstractBillingAddressDefinitionMetadata getBillingAddressDefinition() {
		return this.billingAddress;
	}

	@Override
	public DefaultInvoiceMetaData getInvoiceDefinition() {
		return this.invoice;
	}
}
