/*
 * Form section of a hotel booking request, nested under the form key of HotelBookingDefinition. It
 * groups passengers, payment, contact, invoice, vouchers, additional data and risk question
 * answers. Null members are dropped from the JSON, so only the sections that were filled are sent.
 * Fields without annotations use their Java names as keys.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class HotelFormDefinition implements Serializable
{

	private static final long serialVersionUID = -3609899648632235203L;

	private List<DefaultPassengerDefinition> passengers;
	private DefaultPaymentDefinition payment;
	private DefaultContactDefinition contact;
	private DefaultInvoiceDefinition invoice;
	/**
	 * Vouchers are plain strings; an empty list is still written, since NON_NULL drops only null
	 * values.
	 */
	private List<String> vouchers;
	@JsonProperty("additional_data")
	private AdditionalDataDefinition additionalData;
	/**
	 * Answers travel under risk_questions, the same key HotelBookingResponse uses for the
	 * questions themselves. Here, though, each entry is a DefaultAnswerDefinition.
	 */
	@JsonProperty("risk_questions")
	private List<DefaultAnswerDefinition> riskQuestionAnswers;

	public List<DefaultPassengerDefinition> getPassengers()
	{
		return this.passengers;
	}

	public void setPassengers(final List<DefaultPassengerDefinition> passengers)
	{
		this.passengers = passengers;
	}

	public DefaultPaymentDefinition getPayment()
	{
		return this.payment;
	}

	public void setPayment(final DefaultPaymentDefinition payment)
	{
		this.payment = payment;
	}

	public DefaultContactDefinition getContact()
	{
		return this.contact;
	}

	public void setContact(final DefaultContactDefinition contact)
	{
		this.contact = contact;
	}

	public DefaultInvoiceDefinition getInvoice()
	{
		return this.invoice;
	}

	public void setInvoice(final DefaultInvoiceDefinition invoice)
	{
		this.invoice = invoice;
	}

	public List<String> getVouchers()
	{
		return this.vouchers;
	}

	public void setVouchers(final List<String> vouchers)
	{
		this.vouchers = vouchers;
	}

	public AdditionalDataDefinition getAdditionalData()
	{
		return this.additionalData;
	}

	public void setAdditionalData(final AdditionalDataDefinition additionalData)
	{
		this.additionalData = additionalData;
	}

	public List<DefaultAnswerDefinition> getRiskQuestionAnswers()
	{
		return this.riskQuestionAnswers;
	}

	public void setRiskQuestionAnswers(final List<DefaultAnswerDefinition> riskQuestionAnswers)
	{
		this.riskQuestionAnswers = riskQuestionAnswers;
	}

}
