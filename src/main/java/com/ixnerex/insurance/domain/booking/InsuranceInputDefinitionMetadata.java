/*
 * Insurance checkout form metadata that fits contact, passenger and payment metadata to the
 * generic booking-input base type. Invoice metadata is not stored separately; it is read from the
 * payment metadata. No voucher definitions are offered.
 */
package com.ixnerex.insurance.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPaymentMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class InsuranceInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

	private DefaultContactMetaData contact;

	@Override
	public AbstractContactDefinitionMetadata getContactDefinition() {
		return contact;
	}

	private List<AbstractPassengerDefinitionMetadata> passengers;

	private DefaultPaymentMetaData payment;

	public void setPayment(DefaultPaymentMetaData payment) {
		this.payment = payment;
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return this.payment;

	}

	@Override
	public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
		// Without payment metadata there is no invoice definition, so null is returned instead of
		// throwing.
		if (payment != null) {
			return payment.getInvoiceDefinition();
		} else {
			return null;
		}
	}

	@Override
	public List<ITextFieldMetadata> getVoucherDefinitions() {
		// Returns null, not an empty list, so callers must handle null.
		return null;
	}

	public List<AbstractPassengerDefinitionMetadata> getPassengers() {
		return passengers;
	}

	/**
	 * Jackson builds each passenger element as DefaultPassengerMetaData, which
	 * getFullNameMaxLength relies on when it casts.
	 */
	@JsonDeserialize(contentAs = DefaultPassengerMetaData.class)
	public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
		this.passengers = passengers;
	}

	public DefaultContactMetaData getContact() {
		return contact;
	}

	public void setContact(DefaultContactMetaData contact) {
		this.contact = contact;
	}

	public int getFullNameMaxLength() {
		// Reads only the first passenger. A null or empty list throws here, and so does a first
		// element of another type.
		return ((DefaultPassengerMetaData) passengers.get(0)).getFullNameMaxLength();
	}

}
