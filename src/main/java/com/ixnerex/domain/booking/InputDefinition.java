/*
 * Gathers passenger, payment, contact and voucher input, with a main and a secondary payment.
 * Passengers can be built in one pass by pairing travellers with passenger metadata by position.
 * The voucher list is only ever replaced as a whole, by a single entry.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.checkout.v1.domain.VoucherDefinition;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * With NON_NULL, fields that are still null are left out of the JSON output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InputDefinition implements Serializable {

    private static final long serialVersionUID = -1086077056561642338L;

    private List<PassengerDefinition> passengerDefinitions;
    private PaymentDefinition         paymentDefinition;
    @JsonIgnore
    private PaymentDefinition         secondaryPaymentDefinition;
    private ContactDefinition         contactDefinition;
    private List<VoucherDefinition> voucherDefinitions;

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
     * Replaces any earlier vouchers with a one-element list. A null argument still gives a
     * non-empty list, so hasVoucherDefinition then returns true.
     */
    public void setVoucherDefinition(VoucherDefinition voucherDefinition){
    	voucherDefinitions = new ArrayList<VoucherDefinition>(1);
		voucherDefinitions.add(voucherDefinition);
    }
    
	public List<VoucherDefinition> getVoucherDefinitions() {
		return voucherDefinitions;
	}

	public boolean hasVoucherDefinition() {
		return voucherDefinitions != null && !voucherDefinitions.isEmpty();
	}
    
    public void setSecondaryPaymentDefinition(PaymentDefinition secondaryPaymentDefinition) {
        this.secondaryPaymentDefinition = secondaryPaymentDefinition;
    }
    
    public PaymentDefinition getSecondaryPaymentDefinition() {
        return secondaryPaymentDefinition;
    }

    /**
     * For each metadata entry i, pairs travellers.get(i) with that entry and discards earlier
     * passengers. The travellers list must be at least as long as the metadata or get throws;
     * extra travellers are ignored.
     */
    public void createPassengers(List<Traveller> travellers, List<AbstractPassengerDefinitionMetadata> passengerDefinitionsMetadata) {
        passengerDefinitions = Lists.newArrayList();
        for (int i = 0; i < passengerDefinitionsMetadata.size(); i++) {
            PassengerDefinition passengerDefinition = PassengerDefinition.createPassengerFromTraveller(travellers.get(i), passengerDefinitionsMetadata.get(i));
            passengerDefinitions.add(passengerDefinition);
        }
    }

}
