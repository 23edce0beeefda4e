/*
 * Describes the payment methods a checkout offers: credit cards, deposits, transfers, coupons and
 * an invoice, read from JSON. The definition getters required by AbstractPaymentDefinitionMetadata
 * expose only the first entry of each list and are ignored by Jackson, so they add nothing to
 * serialized output. findCashPaymentDefinitionByPaymentOption and isCashPayment build on the
 * deposit and transfer definitions.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractCashDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class KeeperPaymentsMetadata extends AbstractPaymentDefinitionMetadata {

	@JsonProperty("credit_cards")
	private List<KeeperCreditCardMetadata> creditCards;
	private List<KeeperCashDefinitionMetadata> deposits;
	private List<KeeperCashDefinitionMetadata> transfers;
	private KeeperInvoiceMetadata invoice;
	private List<ITextFieldMetadata> coupons;

	/**
	 * Jackson cannot instantiate the ITextFieldMetadata interface, so each element is read as
	 * KeeperCouponMetadata.
	 */
	@JsonDeserialize(contentAs = KeeperCouponMetadata.class)
	public void setCoupons(List<ITextFieldMetadata> coupons) {
		this.coupons = coupons;
	}

	public List<ITextFieldMetadata> getCoupons() {
		return coupons;
	}


	public List<KeeperCreditCardMetadata> getCreditCards() {
		return creditCards;
	}

	public List<KeeperCashDefinitionMetadata> getDeposits() {
		return deposits;
	}

	public List<KeeperCashDefinitionMetadata> getTransfers() {
		return transfers;
	}
	
	/**
	 * Expects a non-empty card list; unlike getCardDefinition it does no null or empty check.
	 */
	@JsonIgnore
	public KeeperCreditCardMetadata getCreditCard() {
		return this.creditCards.get(0);
	}
	
	public void setCreditCards(List<KeeperCreditCardMetadata> creditCards) {
		this.creditCards = creditCards;
	}

	public void setDeposits(List<KeeperCashDefinitionMetadata> deposits) {
		this.deposits = deposits;
	}

	public void setTransfers(List<KeeperCashDefinitionMetadata> transfers) {
		this.transfers = transfers;
	}
	
	public KeeperInvoiceMetadata getInvoice() {
		return invoice;
	}
	
	public void setInvoice(KeeperInvoiceMetadata invoice) {
		this.invoice = invoice;
	}

	/**
	 * Returns the first card, or null when the list is null or empty; later cards are never
	 * consulted.
	 */
	@Override
	@JsonIgnore
	public AbstractCardDefinitionMetadata getCardDefinition() {
		 if (!Lists.isNullOrEmpty(this.creditCards)) {
			 return this.creditCards.get(0);
		 }
		 
		 return null;
	}

	@Override
	@JsonIgnore
	public AbstractCashDefinitionMetadata getDepositDefinition() {
		if (!Lists.isNullOrEmpty(this.deposits)) {
			return this.deposits.get(0);
		}
		
		return null;
	}

	@Override
	@JsonIgnore
	public AbstractCashDefinitionMetadata getTransferDefinition() {
		if (!Lists.isNullOrEmpty(this.transfers)) {
			return this.transfers.get(0);
		}
		
		return null;
	}
	
	/**
	 * True when at least one deposit or transfer entry exists, whichever of the two it is.
	 */
	@JsonIgnore
	public boolean isCashPayment() {
		return getDepositDefinition() != null || getTransferDefinition() != null;
	}
	
	/**
	 * Checks deposit before transfer, so an option that reports both gets the deposit definition,
	 * and an option that reports neither yields null. The option must not be null because it is
	 * dereferenced directly.
	 */
	@Override
	public AbstractCashDefinitionMetadata findCashPaymentDefinitionByPaymentOption(NormalizedPaymentOption paymentOption){
		AbstractCashDefinitionMetadata cashDefinition = null;
		
		if (paymentOption.isDepositPayment()) {
			cashDefinition = getDepositDefinition();				
		} else if (paymentOption.isTransferPayment()) {
			cashDefinition = getTransferDefinition();
		}
		
		return cashDefinition;
	}

	/**
	 * Takes the billing address from the first card, so it needs the same non-empty card list as
	 * getCreditCard.
	 */
	@Override
	@JsonIgnore
	public AbstractBillingAddressDefinitionMetadata getBillingAddressDefinition() {
		return this.creditCards.get(0).getBillingAddress();
	}	
	
	@Override
	@JsonIgnore
	public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
		return this.invoice;
	}
	
}
