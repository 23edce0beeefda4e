/*
 * Collects what a user entered for a checkout: contact, passengers, primary payment, vouchers and
 * a secondary payment. Fields left null are dropped from the JSON, and JsonIgnore keeps the
 * secondary payment out of it entirely.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class InputDefinition implements Serializable {

	private static final long serialVersionUID = -1086077056561642338L;

	private ContactDefinition contactDefinition;

	private List<PassengerDefinition> passengerDefinitions;

	private PaymentDefinition paymentDefinition;

	private List<VoucherDefinition> voucherDefinitions;

	@JsonIgnore
	private PaymentDefinition secondaryPaymentDefinition;

	public List<PassengerDefinition> getPassengerDefinitions() {
		return passengerDefinitions;
	}

	public void setPassengerDefinitions(List<PassengerDefinition> passengerDefinitions) {
		this.passengerDefinitions = passengerDefinitions;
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
     * Replaces any existing vouchers with a one-element list. Passing null still yields that list
     * holding null, so hasVoucherDefinition then returns true.
     */
    public void setVoucherDefinition(VoucherDefinition voucherDefinition) {
        this.voucherDefinitions = new ArrayList<>(1);
        this.voucherDefinitions.add(voucherDefinition);
    }

    public List<VoucherDefinition> getVoucherDefinitions() {
        return voucherDefinitions;
    }

    public boolean hasVoucherDefinition(){
        return this.voucherDefinitions != null && !this.voucherDefinitions.isEmpty();
    }
    
    public void setSecondaryPaymentDefinition(PaymentDefinition secondaryPaymentDefinition) {
        this.secondaryPaymentDefinition = secondaryPaymentDefinition;
    }

    public PaymentDefinition getSecondaryPaymentDefinition() {
        return secondaryPaymentDefinition;
    }
    
	/**
	 * Discards any existing passengers and pairs traveller i with metadata entry i. The metadata
	 * list decides the count, so extra travellers are ignored and fewer travellers than metadata
	 * entries throw IndexOutOfBoundsException.
	 */
	public void createPassengers(List<ITraveller> travellers, List<AbstractPassengerDefinitionMetadata> passengerDefinitionsMetadata) {
		this.passengerDefinitions = Lists.newArrayList();
		for (int i = 0; i < passengerDefinitionsMetadata.size(); i++) {
			PassengerDefinition passengerDefinition = PassengerDefinition.createPassengerFromTraveller(travellers.get(i), passengerDefinitionsMetadata.get(i));
			this.passengerDefinitions.add(passengerDefinition);
		}
	}
}
