/*
 * Holds the checkout form metadata for a packages booking as read from JSON: a primary and a
 * secondary payment, a "not_usa_passengers" field, a passenger list and a contact. It answers the
 * base class's accessors from these fields, with the payment definition taken from the primary
 * payment. Invoice data is kept inside the primary payment, not in this class, so invoice reads
 * and writes go through that payment and depend on setPayment having stored a non-null value
 * first. getVoucherDefinitions always returns null, and sanitize leaves every field unchanged.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.ixnerex.checkout.v1.domain.DefaultFieldMetaData;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPaymentMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class PackagesInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {
		
	private static final long serialVersionUID = 1704670510820923301L;
	
	/**
	 * Only this primary payment is exposed through getPaymentDefinition and getInvoiceDefinition;
	 * the secondary payment is reachable only through its own getter.
	 */
	@JsonProperty("primary_payment")
	private DefaultPaymentMetaData payment;
	
	@JsonProperty("secondary_payment")
	private DefaultPaymentMetaData secondaryPayment;
	
	@JsonProperty("not_usa_passengers")
	private DefaultFieldMetaData notUsaPassengers;
	
	/**
	 * Declared with the abstract element type, so deserialization depends on the contentAs hint on
	 * setPassengers.
	 */
	private List<AbstractPassengerDefinitionMetadata> passengers;
	private DefaultContactMetaData contact;
	
	public void setPayment(DefaultPaymentMetaData payment) {
		this.payment = payment;
	}
	
	public List<AbstractPassengerDefinitionMetadata> getPassengers() {
		return passengers;
	}
	
	/**
	 * The element type is abstract and Jackson cannot instantiate it, so each JSON element is
	 * built as a DefaultPassengerMetaData.
	 */
	@JsonDeserialize( contentAs = DefaultPassengerMetaData.class )
	public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
		this.passengers = passengers;
	}

	public void setContact(DefaultContactMetaData contact) {
		this.contact = contact;
	}

	/**
	 * JsonIgnore keeps Jackson from treating this as an "invoiceMetaData" property. The invoice is
	 * handed to the primary payment, and it is silently dropped when no payment has been set yet.
	 */
	@JsonIgnore
	public void setInvoiceMetaData(DefaultInvoiceMetaData invoice) {
		if (payment != null) {
			payment.setInvoice(invoice);
		}
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return payment;
	}

	@Override
	public AbstractContactDefinitionMetadata getContactDefinition() {
		return contact;
	}

	@Override
	public DefaultInvoiceMetaData getInvoiceDefinition() {
		// Returns null when there is no primary payment, because the invoice exists only as part
		// of that payment.
		return (payment != null) ? payment.getInvoiceDefinition() : null;
	}

	@Override
	public List<ITextFieldMetadata> getVoucherDefinitions() {
		return null;
	}
	
	/**
	 * Both the country code and the product type are ignored, so no field is filtered or altered
	 * here.
	 */
	@Override
	public void sanitize(String countryCode,ProductType productType) {
		// No se hace nada
	}

	public void setSecondaryPayment(DefaultPaymentMetaData secondaryPayment) {
		this.secondaryPayment = secondaryPayment;
	}

	public DefaultPaymentMetaData getSecondaryPayment() {
		return secondaryPayment;
	}

	public DefaultFieldMetaData getNotUsaPassengers() {
		return notUsaPassengers;
	}

	public void setNotUsaPassengers(DefaultFieldMetaData notUsaPassengers) {
		this.notUsaPassengers = notUsaPassengers;
	}

}
