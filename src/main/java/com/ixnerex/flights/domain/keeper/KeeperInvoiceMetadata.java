/*
 * Invoice metadata read from JSON that exposes its fields through the
 * AbstractInvoiceDefinitionMetadata getters. The email, fiscal document type and three of the four
 * cross-validation getters return null. One shared slot holds the cross validation linking the
 * identification number to fiscal status or to identification type. Both setValidations and
 * setIdentification can fill that slot, and whichever assigns it last wins. setIdentification also
 * replaces the document number's regex validations. cloneAddressStreetToStreet links the address
 * street into addressForFinalConsumer.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.DefaultBookingDiscreteFieldMetaData;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.ixnerex.flights.domain.keeper.Validation.CrossConditionalValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class KeeperInvoiceMetadata extends AbstractInvoiceDefinitionMetadata {

    /**
     * Field paths that setValidations compares to pick out the cross validation tying
     * identification number to fiscal status or to identification type.
     */
    private final static String FISCAL_STATUS = "fiscal_status";
    private final static String IDENTIFICATION_NUMER = "identification.number";
    private final static String IDENTIFICATION_TYPE = "identification.type";

    @JsonProperty("business_name")
    private KeeperWritableTextFieldMetadata businessName;

    @JsonProperty("fiscal_id")
    private KeeperWritableTextFieldMetadata fiscalId;

    @JsonProperty("fiscal_name")
    private KeeperWritableTextFieldMetadata fiscalName;

    @JsonProperty("first_name")
    private KeeperWritableTextFieldMetadata firstName;

    @JsonProperty("last_name")
    private KeeperWritableTextFieldMetadata lastName;

    @JsonProperty("fiscal_status")
    private KeeperWritableDiscreteMetadata fiscalStatus;

    @JsonProperty("economical_activity")
    private KeeperWritableTextFieldMetadata economicActivities;

    @JsonProperty("fiscal_location_id")
    private KeeperWritableTextFieldMetadata commune;

    /**
     * Read from the JSON key "country" and exposed through getCountriesSelection, whose ignore
     * annotation keeps the value from being written a second time.
     */
    @JsonProperty("country")
    private DefaultBookingDiscreteFieldMetaData countries;

    @JsonProperty("town_registration")
    private ITextFieldWritableMetadata townRegistration;

    private KeeperDocumentMetadata identification;

    private KeeperAddressMetadata address;

    /**
     * The shown code sets this only through cloneAddressStreetToStreet, and its getter is ignored
     * for serialization.
     */
    private KeeperWritableTextFieldMetadata addressForFinalConsumer;
    
    /**
     * Shared by setValidations and setIdentification; whichever assigns it last decides what
     * getFiscalIdByFiscalDocumentTypeCrossValidation returns.
     */
    @JsonIgnore
    private ICrossValidation identificationCrossValidation;

    
    public void setCountries(DefaultBookingDiscreteFieldMetaData countries) {
        this.countries = countries;
    }

    public KeeperTextFieldMetadata getFiscalName() {
        return fiscalName;
    }

    public void setFiscalName(KeeperWritableTextFieldMetadata fiscalName) {
        this.fiscalName = fiscalName;
    }

    public KeeperAddressMetadata getAddress() {
        return address;
    }

    public void setAddress(KeeperAddressMetadata address) {
        this.address = address;
    }

    /**
     * The fiscal name doubles as the card-holder name; the getter is ignored so that fiscal_name
     * is written only once.
     */
    @JsonIgnore
    @Override
    public ITextFieldWritableMetadata getCardHolderName() {
        return fiscalName;
    }

    @Override
    public ITextFieldMetadata getFirstName() {
        return firstName;
    }

    @Override
    public ITextFieldMetadata getLastName() {
        return lastName;
    }

    /**
     * Returns null, as do getFiscalDocumentType and the fiscal-name, first-name and last-name
     * cross validations, so callers must handle null for each of these.
     */
    @Override
    public ITextFieldWritableMetadata getEmail() {
        return null;
    }

    @Override
    public KeeperWritableTextFieldMetadata getFiscalId() {
        return fiscalId;
    }

    @JsonIgnore
    @Override
    public AbstractBillingAddressDefinitionMetadata getAddressDefinition() {
        return address;
    }

    public void setFiscalId(KeeperWritableTextFieldMetadata fiscalId) {
        this.fiscalId = fiscalId;
    }

    @Override
    public KeeperDiscreteMetadata getFiscalStatus() {
        return fiscalStatus;
    }

    @JsonIgnore
    @Override
    public KeeperTextFieldMetadata getAddressForFinalConsumer() {
        return addressForFinalConsumer;
    }

    public void setFiscalStatus(KeeperWritableDiscreteMetadata fiscalStatus) {
        this.fiscalStatus = fiscalStatus;
    }

    public KeeperWritableTextFieldMetadata getBusinessName() {
        return businessName;
    }

    public void setBusinessName(KeeperWritableTextFieldMetadata businessName) {
        this.businessName = businessName;
    }

    public void setEconomicActivities(KeeperWritableTextFieldMetadata economicActivities) {
        this.economicActivities = economicActivities;
    }

    public void setCommune(KeeperWritableTextFieldMetadata commune) {
        this.commune = commune;
    }

    /**
     * Shares the street object rather than copying it, so later edits to the address street also
     * show up here. The cast requires the street to be a KeeperWritableTextFieldMetadata; any
     * other type throws ClassCastException.
     */
    public void cloneAddressStreetToStreet() {
        if(hasAddressDefinition() && getAddressDefinition().getStreet() != null) {
            this.addressForFinalConsumer = (KeeperWritableTextFieldMetadata) getAddressDefinition().getStreet();
        }
    }

    @Override
    public IDiscreteFieldMetadata getFiscalDocumentType() {
        return null;
    }

    public void setTownRegistration(KeeperWritableTextFieldMetadata townRegistration) {
        this.townRegistration = townRegistration;
    }

    @Override
    public ITextFieldMetadata getTownRegistration() {
        return townRegistration;
    }

    public void setFirstName(KeeperWritableTextFieldMetadata firstName) {
        this.firstName = firstName;
    }

    public void setLastName(KeeperWritableTextFieldMetadata lastName) {
        this.lastName = lastName;
    }

    @Override
    public ICrossValidation getFiscalIdByFiscalDocumentTypeCrossValidation() {
        return identificationCrossValidation;
    }

    @Override
    public ICrossValidation getFiscalNameByFiscalStatusCrossValidation() {
        return null;
    }

    @Override
    public ICrossValidation getFirstNamedByFiscalStatusCrossValidation() {
        return null;
    }

    @Override
    public ICrossValidation getLastNamedByFiscalStatusCrossValidation() {
        return null;
    }

    /**
     * Stores the document first. When the document carries a number-by-type cross validation, that
     * becomes the identification cross validation. The number field's regex validations are then
     * replaced with the ones that validation returns for the value of a local document created
     * through AccountApi's user manager. This needs the document's number field to be non-null,
     * and it calls the account API on each such call.
     */
    public void setIdentification(KeeperDocumentMetadata identification) {
        this.identification = identification;
        if(identification != null && this.identification.getNumberByTypeCrossValidation() != null) {
            identificationCrossValidation = this.identification.getNumberByTypeCrossValidation();
            DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
            this.identification.getNumber().setRegexValidations(identificationCrossValidation.getValidations(despegarUserManager.createLocalDocument().getValue()));
        }
    }

    @JsonGetter("identification")
    @Override
    public AbstractDocumentDefinitionMetadata getIdentificationDefinition() {
        return identification;
    }

    @Override
    @JsonIgnore
    public IDiscreteFieldMetadata getCountriesSelection() {
        return countries;
    }

    @Override
    public ITextFieldMetadata getEconomicActivities() {
        return economicActivities;
    }

    @Override
    public ITextFieldMetadata getCommune() {
        return commune;
    }
    
    /**
     * Jackson builds each element as a KeeperValidation. A null list does nothing, and elements
     * other than CrossConditionalValidation are skipped. Either field-path pair fills the same
     * slot, so when several match, the last one in the list wins; a list with no match leaves any
     * earlier value in place.
     */
    @JsonDeserialize(contentAs=KeeperValidation.class)
    public void setValidations(List<AbstractValidation> validations) {
        if(validations != null) {
            for(AbstractValidation aValidation : validations) {
                if(aValidation instanceof CrossConditionalValidation) {
                    CrossConditionalValidation crossConditionalValidation = (CrossConditionalValidation)aValidation;
                    if(crossConditionalValidation.equal(FISCAL_STATUS, IDENTIFICATION_NUMER)) {
                        identificationCrossValidation = crossConditionalValidation;
                    } else if(crossConditionalValidation.equal(IDENTIFICATION_TYPE, IDENTIFICATION_NUMER)) {
                        identificationCrossValidation = crossConditionalValidation;
                    }
                }
            }            
        }
    }


}
