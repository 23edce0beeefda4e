/*
 * Describes the invoice form of a payment by holding one metadata object, text or discrete, per
 * invoice field and exposing each through the overrides of AbstractInvoiceDefinitionMetadata. It
 * also keeps the cross validations that tie fiscal id to document type and the names to fiscal
 * status. These four cross validations are never set directly: the setters for fiscal name, fiscal
 * id, first name and last name read them from the field metadata they receive.
 * addressForFinalConsumer has no setter and is filled only by cloneAddressStreetToStreet. That
 * method reads the street from the address metadata, so it can copy something only once setAddress
 * has supplied one.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultInvoiceMetaData extends AbstractInvoiceDefinitionMetadata {

    private static final long serialVersionUID = 98581701633749915L;

    @JsonProperty("country")
    private DefaultBookingDiscreteFieldMetaData countries;

    @JsonProperty("fiscal_name")
    private InvoiceConditionalBookingTextFieldMetaData fiscalName;

    @JsonProperty("last_name")
    private InvoiceConditionalBookingTextFieldMetaData lastName;

    @JsonProperty("first_name")
    private InvoiceConditionalBookingTextFieldMetaData firstName;
    
    
    @JsonProperty("fiscal_status")
    private DefaultBookingDiscreteFieldMetaData fiscalStatus;

    @JsonProperty("fiscal_document_type")
    private DefaultBookingDiscreteFieldMetaData fiscalDocumentType;

    @JsonProperty("fiscal_id")
    private InvoiceConditionalBookingTextFieldMetaData fiscalId;
    
    private DefaultAddressMetaData address;

    private DefaultBookingTextFieldMetaData email;
    
    @JsonProperty("fiscal_location_id")
    private InvoiceConditionalBookingTextFieldMetaData commune;
    
    @JsonProperty("economic_activity")
    private InvoiceConditionalBookingTextFieldMetaData economicActivities;
    
    @JsonProperty("town_registration")
    private DefaultBookingTextFieldMetaData townRegistration;
    
    /**
     * Stays null until cloneAddressStreetToStreet copies the address's street metadata into it.
     */
    private DefaultBookingTextFieldMetaData addressForFinalConsumer;

    /**
     * Each of these four holds the value taken from the matching field's metadata when that
     * field's setter ran. Calling the setter again with other metadata replaces the cross
     * validation as well.
     */
    private ICrossValidation fiscalIdByFiscalDocumentTypeCrossValidation;

    private ICrossValidation fiscalNameByFiscalStatusCrossValidation;
    
    private ICrossValidation firstNameByFiscalStatusCrossValidation;
    
    private ICrossValidation lastNameByFiscalStatusCrossValidation;
    
    public DefaultBookingDiscreteFieldMetaData getCountries() {
        return countries;
    }

    public void setCountries(DefaultBookingDiscreteFieldMetaData countries) {
        this.countries = countries;
    }

    /**
     * The argument must be non-null, since its cross validation is read right away. The same holds
     * for setFiscalId, setLastName and setFirstName.
     */
    public void setFiscalName(InvoiceConditionalBookingTextFieldMetaData fiscalName) {
        this.fiscalName = fiscalName;
        this.fiscalNameByFiscalStatusCrossValidation = fiscalName.getInvoiceCrossValidation();
    }

    public void setEmail(DefaultBookingTextFieldMetaData email) {
        this.email = email;
    }

    public void setFiscalStatus(DefaultBookingDiscreteFieldMetaData fiscalStatus) {
        this.fiscalStatus = fiscalStatus;
    }

    public void setFiscalId(InvoiceConditionalBookingTextFieldMetaData fiscalId) {
        this.fiscalId = fiscalId;
        this.fiscalIdByFiscalDocumentTypeCrossValidation = fiscalId.getInvoiceCrossValidation();
    }

    public void setLastName(InvoiceConditionalBookingTextFieldMetaData lastName) {
        this.lastName = lastName;
        this.lastNameByFiscalStatusCrossValidation = lastName.getInvoiceCrossValidation();
    }
    
    public void setFirstName(InvoiceConditionalBookingTextFieldMetaData firstName) {
        this.firstName = firstName;
        this.firstNameByFiscalStatusCrossValidation = firstName.getInvoiceCrossValidation();
    }
    
    
    
    public void setAddress(DefaultAddressMetaData address) {
        this.address = address;
    }

    public void setFiscalDocumentType(DefaultBookingDiscreteFieldMetaData fiscalDocumentType) {
        this.fiscalDocumentType = fiscalDocumentType;
    }

    
    
    public void setTownRegistration(DefaultBookingTextFieldMetaData townRegistration) {
        this.townRegistration = townRegistration;
    }

    public void setCommune(InvoiceConditionalBookingTextFieldMetaData commune) {
        this.commune = commune;
    }

	public void setEconomicActivities(InvoiceConditionalBookingTextFieldMetaData economicActivities) {
		this.economicActivities = economicActivities;
	}

    /**
     * The card holder name of the abstract contract is backed by the fiscal_name metadata, because
     * this class has no separate card holder field.
     */
    @Override
    public InvoiceConditionalBookingTextFieldMetaData getCardHolderName() {
        return this.fiscalName;
    }

    @Override
    public ITextFieldMetadata getEmail() {
        return this.email;
    }

    @Override
    public ITextFieldMetadata getFiscalId() {
        return this.fiscalId;
    }

    @Override
    public DefaultAddressMetaData getAddressDefinition() {
        return this.address;
    }

    @Override
    public IDiscreteFieldMetadata getFiscalStatus() {
        return this.fiscalStatus;
    }
    
    @Override
    public ITextFieldMetadata getAddressForFinalConsumer() {
        return this.addressForFinalConsumer;
    }

    /**
     * Does nothing when there is no address definition or its street is null, which leaves any
     * earlier value in place. Otherwise the final-consumer address points at the same street
     * metadata object, not a copy.
     */
    public void cloneAddressStreetToStreet(){
        if(this.hasAddressDefinition() && this.getAddressDefinition().getStreet() != null){
            this.addressForFinalConsumer = this.getAddressDefinition().getStreet();
        }
    }

    @Override
    public IDiscreteFieldMetadata getFiscalDocumentType() {
        return this.fiscalDocumentType;
    }

    @Override
    public ITextFieldMetadata getTownRegistration() {
        return this.townRegistration;
    }
    
    @Override
    public ICrossValidation getFiscalIdByFiscalDocumentTypeCrossValidation() {
        return fiscalIdByFiscalDocumentTypeCrossValidation;
    }

    @Override
    public ICrossValidation getFiscalNameByFiscalStatusCrossValidation() {
        return fiscalNameByFiscalStatusCrossValidation;
    }

    
    @Override
    public ICrossValidation getFirstNamedByFiscalStatusCrossValidation() {
        return firstNameByFiscalStatusCrossValidation;
    }

    @Override
    public ICrossValidation getLastNamedByFiscalStatusCrossValidation() {
        return lastNameByFiscalStatusCrossValidation;
    }

    /**
     * The countries field is exposed under this name in the abstract contract.
     */
    @Override
    public IDiscreteFieldMetadata getCountriesSelection() {
        return countries;
    }
    
    @Override
    public InvoiceConditionalBookingTextFieldMetaData getEconomicActivities() {
        return economicActivities;
    }

    @Override
    public ITextFieldMetadata getCommune() {
        return commune;
    }

    @Override
    public InvoiceConditionalBookingTextFieldMetaData getLastName() {
        return lastName;
    }

    @Override
    public InvoiceConditionalBookingTextFieldMetaData getFirstName() {
        return firstName;
    }
    
}
