/*
 * Holds the checkout form metadata: passenger, payment, contact and voucher field definitions,
 * plus messages. The JsonDeserialize annotations pick concrete classes for lists typed by abstract
 * or interface element types. Invoice metadata has no field of its own and is read from the
 * payment metadata. sanitize and isDuplicatedReservation post-process the data once it has been
 * loaded.
 */
package com.ixnerex.domain.flight.booking;

import com.ixnerex.flights.domain.booking.Message;
import com.ixnerex.domain.booking.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractContactDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackagesBookingTextFieldMetaData;
import com.ixnerex.domain.packages.PackagesContactMetaData;
import com.ixnerex.domain.packages.PackagesInvoiceMetaData;
import com.ixnerex.domain.packages.PackagesPaymentMetaData;
import com.ixnerex.domain.packages.PakcagesPassengerMetaData;
import com.ixnerex.domain.places.CountryType;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class FlightInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

	private static final long serialVersionUID = 1704670510820923301L;	
	
	private List<AbstractPassengerDefinitionMetadata> passengers;
	private PackagesPaymentMetaData payment;
	private PackagesContactMetaData contact;
	
	private List<ITextFieldMetadata> vouchers;
	
	private List<Message> messages;

	public void setPayment(PackagesPaymentMetaData payment) {
		this.payment = payment;
	}

	/**
	 * List elements are built as PakcagesPassengerMetaData, which getFullNameMaxLength later
	 * relies on when it casts.
	 */
	@JsonDeserialize(contentAs = PakcagesPassengerMetaData.class)
	public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
		this.passengers = passengers;
	}

	public void setContact(PackagesContactMetaData contact) {
		this.contact = contact;
	}

	@JsonDeserialize(contentAs = PackagesBookingTextFieldMetaData.class)
	public void setVouchers(List<ITextFieldMetadata> vouchers) {
		this.vouchers = vouchers;
	}

	public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitions() {
		return passengers;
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
	public PackagesInvoiceMetaData getInvoiceDefinition() {
		// Returns null when no payment metadata was received.
		return payment != null ? payment.getInvoiceDefinition() : null;
	}

	@Override
	public List<ITextFieldMetadata> getVoucherDefinitions() {
		return vouchers;
	}

	@Override
	public void sanitize(String countryCode, ProductType productType) {
		if (CountryType.ARGENTINA.getCountryCode().equalsIgnoreCase(countryCode) && hasInvoiceDefinition()) {
			getInvoiceDefinition().cloneAddressStreetToStreet();
		}
	}

	public int getFullNameMaxLength() {
		// Reads only the first passenger; a null or empty list throws.
		return ((PakcagesPassengerMetaData) passengers.get(0)).getFullNameMaxLength();
	}

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
	
	/**
	 * True as soon as any message is flagged as a duplicated transaction; null or empty messages
	 * give false.
	 */
	public boolean isDuplicatedReservation(){
		boolean duplicated = false;
		if (messages != null){
			for (Message message : messages){
				if (message.isDuplicatedTransaction()){
					duplicated = true;
					break;
				}
			}
		}
		return duplicated;
	}

}
