/*
 * Holds the invoice form metadata: billing address, cardholder name, email, fiscal id and fiscal
 * status, plus one address field for a final consumer. Some fields can be filled through two
 * setters under different names, so JSON that uses either property name lands in the same field.
 * cloneAddressStreetToStreet lets the owning input definition fill the final-consumer address from
 * the billing street.
 */
package com.ixnerex.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BookingInvoiceDefinitionMetadata extends AbstractInvoiceDefinitionMetadata {

    private static final long serialVersionUID = -1851634973416128422L;

    private BookingBillingAddressDefinitionMetadata addressDefinition;
    private BookingFieldMetadata cardHolderName;
    private BookingFieldMetadata email;
	private BookingFieldMetadata fiscalId;
    private BookingFieldMetadata fiscalStatus;
    
    /**
     * The JSON property "address" binds to this single field and not to addressDefinition, which
     * is set by "addressDefinition" or "billingAddress".
     */
    @JsonProperty( "address" )
    private BookingFieldMetadata addressForFinalConsumer;

    @Override
    public BookingFieldMetadata getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(BookingFieldMetadata cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    @Override
    public BookingFieldMetadata getEmail() {
        return email;
    }

    public void setEmail(BookingFieldMetadata email) {
        this.email = email;
    }

    @Override
    public BookingFieldMetadata getFiscalId() {
        return fiscalId;
    }

    public void setFiscalId(BookingFieldMetadata fiscalId) {
        this.fiscalId = fiscalId;
    }

    @Override
    public BookingBillingAddressDefinitionMetadata getAddressDefinition() {
        return addressDefinition;
    }

    public void setAddressDefinition(BookingBillingAddressDefinitionMetadata addressDefinition) {
        this.addressDefinition = addressDefinition;
    }

    /**
     * Alias setters: taxStatus, invoiceName, fiscalDocument and billingAddress write the same
     * fields as their main setters, so if both names appear, the value set last wins.
     */
    public void setTaxStatus(BookingFieldMetadata taxStatus) {
        this.fiscalStatus = taxStatus;
    }
    
    public void setInvoiceName(BookingFieldMetadata invoiceName) {
        this.cardHolderName = invoiceName;
    }
    
    public void setFiscalDocument(BookingFieldMetadata fiscalDocument){
        this.fiscalId = fiscalDocument;
    }
    
    public void setBillingAddress( BookingBillingAddressDefinitionMetadata billingAddress ){
        this.addressDefinition = billingAddress;
    }

    @Override
    public BookingFieldMetadata getFiscalStatus() {
        return fiscalStatus;
    }

    public void setFiscalStatus(BookingFieldMetadata fiscalStatus) {
        this.fiscalStatus = fiscalStatus;
    }
    
    @Override
    public BookingFieldMetadata getAddressForFinalConsumer() {
    	return addressForFinalConsumer;
    }
    
    public void setAddressForFinalConsumer(BookingFieldMetadata addressForFinalConsumer) {
    	this.addressForFinalConsumer = addressForFinalConsumer;
    }

    
    /*
     * Copia el campo calle de la direccion de facturacion al domicilio del consumidor final.
     */
    protected void cloneAddressStreetToStreet(){
    	// Without an address definition or with a null street, the current final-consumer address
    	// is left unchanged.
    	if( this.hasAddressDefinition() && this.getAddressDefinition().getStreet()!=null){    	
    		// Assigns the same street object, so the billing address and the final-consumer
    		// address then share a single instance.
    		this.addressForFinalConsumer =  this.getAddressDefinition().getStreet();
    	} 
    }
}
