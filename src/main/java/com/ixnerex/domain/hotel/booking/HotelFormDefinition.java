/*
 * Form section of a hotel booking request, holding passenger, payment, contact and invoice
 * definitions, a list of voucher strings, additional data and answers to risk questions. It is
 * plain state with getters and setters. Like the booking definition that holds it, it omits null
 * fields when serialized, so only the sections that were filled reach the JSON.
 */
package com.ixnerex.domain.hotel.booking;

import com.ixnerex.hotels.domain.booking.AdditionalDataDefinition;

import com.ixnerex.ui.packages.PackagesContactDefinition;
import com.ixnerex.ui.packages.PackagesInvoiceDefinition;
import com.ixnerex.ui.packages.PackagesPassengerDefinition;
import com.ixnerex.ui.packages.PackagesPaymentDefinition;
import com.ixnerex.usecase.booking.packages.PackageAnswerDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class HotelFormDefinition {

	/**
	 * Passengers form a list with one definition per entry, while payment, contact and invoice are
	 * single definitions for the whole booking.
	 */
	private List<PackagesPassengerDefinition> passengers;
	private PackagesPaymentDefinition payment;
	private PackagesContactDefinition contact;
	private PackagesInvoiceDefinition invoice;
	private List<String> vouchers;

	@JsonProperty("additional_data")
	private AdditionalDataDefinition additionalData;
	
	/**
	 * Answers go out under the same risk_questions key that the booking response uses for the
	 * questions themselves.
	 */
	@JsonProperty("risk_questions")
	private List<PackageAnswerDefinition> riskQuestionAnswers;

	public List<PackagesPassengerDefinition> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<PackagesPassengerDefinition> passengers) {
		this.passengers = passengers;
	}

	public PackagesPaymentDefinition getPayment() {
		return payment;
	}

	public void setPayment(PackagesPaymentDefinition payment) {
		this.payment = payment;
	}

	public PackagesContactDefinition getContact() {
		return contact;
	}

	public void setContact(PackagesContactDefinition contact) {
		this.contact = contact;
	}

	public PackagesInvoiceDefinition getInvoice() {
		return invoice;
	}

	public void setInvoice(PackagesInvoiceDefinition invoice) {
		this.invoice = invoice;
	}

	public List<String> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<String> vouchers) {
		this.vouchers = vouchers;
	}

	public AdditionalDataDefinition getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(AdditionalDataDefinition additionalData) {
		this.additionalData = additionalData;
	}

	public List<PackageAnswerDefinition> getRiskQuestionAnswers() {
		return riskQuestionAnswers;
	}

	public void setRiskQuestionAnswers(List<PackageAnswerDefinition> riskQuestionAnswers) {
		this.riskQuestionAnswers = riskQuestionAnswers;
	}
}
