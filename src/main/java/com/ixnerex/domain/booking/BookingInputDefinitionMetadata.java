/*
 * Gathers the whole booking input form metadata: passengers, payment, contact, invoice and voucher
 * fields. The JSON-bound setters name concrete element classes, because the declared list types
 * are abstract or interfaces. An invoice definition can come from this object or from the payment
 * definition. After deserialization, sanitize runs the parent's clean-up and then, for hotel
 * bookings in Argentina, copies the billing street into the final-consumer address.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.places.CountryType;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class BookingInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

	private static final long serialVersionUID = 8738586762287316602L;

	private List<AbstractPassengerDefinitionMetadata>  passengerDefinitions;
	private BookingPaymentDefinitionMetadata           paymentDefinition;
	private BookingContactDefinitionMetadata           contactDefinition;
	private BookingInvoiceDefinitionMetadata           invoiceDefinition;
	private List<ITextFieldMetadata>                   voucherDefinitions;

    public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitions() {
        return passengerDefinitions;
    }

    /**
     * Each passenger in the list is built as a BookingPassengerDefinitionMetadata.
     */
    @JsonDeserialize(contentAs = BookingPassengerDefinitionMetadata.class)
    public void setPassengerDefinitions(List<AbstractPassengerDefinitionMetadata> passengerDefinitions) {
        this.passengerDefinitions = passengerDefinitions;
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
    	// The top-level invoice definition wins; only when it is null does this fall back to the
    	// invoice held by the payment definition, and it returns null if neither has one.
    	if (invoiceDefinition == null && paymentDefinition != null && paymentDefinition.hasInvoiceDefinition() ) {
    		return paymentDefinition.getInvoiceDefinition();
    	}
    	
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
	 * Each voucher entry is built as a BookingFieldMetadata, which implements ITextFieldMetadata.
	 */
	@JsonDeserialize(contentAs = BookingFieldMetadata.class)
	public void setVoucherDefinitions(List<ITextFieldMetadata> voucherDefinitions) {
		this.voucherDefinitions = voucherDefinitions;
	}


	@Override
	public void sanitize(String countryCode, ProductType productType) {
		// The parent's sanitizing runs first, before the hotel-specific step.
		super.sanitize(countryCode, productType);
		// Runs only when the product is HOTEL, the country code matches Argentina ignoring case,
		// and an invoice definition exists.
		if (ProductType.HOTEL.equals(productType)&&
				CountryType.ARGENTINA.getCountryCode().equalsIgnoreCase(countryCode)
				&&
				this.hasInvoiceDefinition()
				) {
			// Because of the fallback in getInvoiceDefinition, this can change the invoice object
			// held by paymentDefinition.
			getInvoiceDefinition().cloneAddressStreetToStreet();
		}
	}
	
}
