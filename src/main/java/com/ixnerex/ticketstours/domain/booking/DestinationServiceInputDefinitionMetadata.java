/*
 * Describes the checkout fields offered for a destination service booking: passengers, contact,
 * hotel, payment and a not-USA-passengers field. It fills its parent's abstract definition getters
 * from these fields. It derives the invoice definition from the payment metadata and supplies no
 * voucher definitions of its own.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultFieldMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPaymentMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class DestinationServiceInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

    private static final long serialVersionUID = 8621447543710525364L;

    private List<AbstractPassengerDefinitionMetadata> passengers;

    private DestinationServiceContactMetaData contact;
    
    private DestinationServiceHotelDefinitionMetadata hotel;
    
    private DefaultPaymentMetaData payment;

    @JsonProperty("not_usa_passengers")
    private DefaultFieldMetaData notUsaPassengers;

    public DestinationServiceInputDefinitionMetadata() {
        super();
    }

    public List<AbstractPassengerDefinitionMetadata> getPassengers() {
        return passengers;
    }

    /**
     * Jackson builds each list element as DefaultPassengerMetaData, and getFullNameMaxLength
     * depends on that when it casts.
     */
    @JsonDeserialize(contentAs = DefaultPassengerMetaData.class)
    public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
        this.passengers = passengers;
    }

    /**
     * There is no matching getPayment; the payment is read through getPaymentDefinition.
     */
    public void setPayment(DefaultPaymentMetaData payment) {
        this.payment = payment;
    }

    public DestinationServiceContactMetaData getContact() {
        return contact;
    }
    
    public DestinationServiceHotelDefinitionMetadata getHotel(){
        return hotel;
    }
    
    public void setHotel(DestinationServiceHotelDefinitionMetadata hotel){
        this.hotel = hotel;
    }

    public void setContact(DestinationServiceContactMetaData contact) {
        this.contact = contact;
    }

    public int getFullNameMaxLength() {
        // Only the first passenger's limit is used. A null list throws NullPointerException, an
        // empty one throws IndexOutOfBoundsException, and an element of another subtype set from
        // code throws ClassCastException.
        return ((DefaultPassengerMetaData) this.passengers.get(0)).getFullNameMaxLength();
    }
    
    public boolean hasHotelAddressDefinition(){
        // Checks only whether hotel metadata is present.
        return this.hotel != null;
    }
    
    @Override
    public AbstractPaymentDefinitionMetadata getPaymentDefinition(){
        return this.payment;
    }
    
    @Override
    public AbstractContactDefinitionMetadata getContactDefinition(){
        return this.contact;
    }
    
    @Override
    public AbstractInvoiceDefinitionMetadata getInvoiceDefinition(){
        // When there is no payment metadata, there is no invoice definition.
        return this.payment != null ? this.payment.getInvoiceDefinition() : null ;
    }
    
    @Override
    public List<ITextFieldMetadata> getVoucherDefinitions(){
        // Builds a fresh list on each call from no field of this class, so changes made to the
        // returned list are not kept.
        return Lists.newArrayList();
    }

    public DefaultFieldMetaData getNotUsaPassengers() {
        return notUsaPassengers;
    }

    public void setNotUsaPassengers(DefaultFieldMetaData notUsaPassengers) {
        this.notUsaPassengers = notUsaPassengers;
    }

}
