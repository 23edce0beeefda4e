/*
 * Describes which inputs a car booking form asks for: contact, payment, invoice, voucher fields
 * and the car driver section. It is filled by Jackson or through setters and read through the
 * getters the abstract parent declares. The driver section's has-checks decide which traveller
 * data DriverData.createDriverDataFromTravellerAndMetadata copies.
 */
package com.ixnerex.domain.booking;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class CarBookingInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata{

	private static final long serialVersionUID = 4418654167328221945L;
	
	private BookingContactDefinitionMetadata	contactDefinition;
	private BookingPaymentDefinitionMetadata	paymentDefinition;
	private BookingInvoiceDefinitionMetadata	invoiceDefinition;
	private List<ITextFieldMetadata>			voucherDefinitions;
	/**
	 * The driver section is what DriverData's factory consults, through hasFirstName, hasLastName
	 * and hasBirthday, to choose the fields it fills.
	 */
	private BookingCarDriverDefinitionMetadata carDriverDefinition;
	
	public BookingCarDriverDefinitionMetadata getCarDriverDefinition() {
		return carDriverDefinition;
	}

	public void setCarDriverDefinition(BookingCarDriverDefinitionMetadata carDriverDefinition) {
		this.carDriverDefinition = carDriverDefinition;
	}

	@Override
	public BookingPaymentDefinitionMetadata getPaymentDefinition() {
		return paymentDefinition;
	}

	public void setPaymentDefinition(BookingPaymentDefinitionMetadata paymentDefinition) {
		this.paymentDefinition = paymentDefinition;
	}

	@Override
	public BookingContactDefinitionMetadata getContactDefinition() {
		return contactDefinition;
	}

	public void setContactDefinition(BookingContactDefinitionMetadata contactDefinition) {
		this.contactDefinition = contactDefinition;
	}

	@Override
	public BookingInvoiceDefinitionMetadata getInvoiceDefinition() {
		return invoiceDefinition;
	}
	
	public void setInvoiceDefinition(BookingInvoiceDefinitionMetadata invoiceDefinition) {
		this.invoiceDefinition = invoiceDefinition;
	}

	@Override
	public List<ITextFieldMetadata> getVoucherDefinitions() {
		return voucherDefinitions;
	}

	/**
	 * contentAs makes Jackson build each list element as a BookingFieldMetadata instead of relying
	 * on the declared element type ITextFieldMetadata; the list is then stored as given.
	 */
	@JsonDeserialize(contentAs = BookingFieldMetadata.class)
	public void setVoucherDefinitions(List<ITextFieldMetadata> voucherDefitions) {
		this.voucherDefinitions = voucherDefitions;
	}
	
}
