/*
 * The serializable form payload for an insurance booking: a type string, passenger entries,
 * payment, contact and invoice definitions, and risk answers. It is a plain bean with no
 * validation or defaults, so any field may be null until it is set.
 */
package com.ixnerex.insurance.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class InsuranceFormDefinition implements Serializable {

	private String type;
	private List<DefaultPassengerDefinition> passengers;
	private DefaultPaymentDefinition payment;
	private DefaultContactDefinition contact;
	private DefaultInvoiceDefinition invoice;
	/**
	 * The JSON key names questions, but the field holds the answers given to them.
	 */
	@JsonProperty("risk_questions")
	private List<DefaultAnswerDefinition> riskAnswers;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<DefaultPassengerDefinition> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<DefaultPassengerDefinition> passengers) {
		this.passengers = passengers;
	}

	public DefaultPaymentDefinition getPayment() {
		return payment;
	}

	public void setPayment(DefaultPaymentDefinition payment) {
		this.payment = payment;
	}

	public DefaultContactDefinition getContact() {
		return contact;
	}

	public void setContact(DefaultContactDefinition contact) {
		this.contact = contact;
	}

	public DefaultInvoiceDefinition getInvoice() {
		return invoice;
	}

	public void setInvoice(DefaultInvoiceDefinition invoice) {
		this.invoice = invoice;
	}

	public List<DefaultAnswerDefinition> getRiskAnswers() {
		return riskAnswers;
	}

	public void setRiskAnswers(List<DefaultAnswerDefinition> riskAnswers) {
		this.riskAnswers = riskAnswers;
	}
}
