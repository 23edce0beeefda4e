/*
 * Carries the buyer's invoicing data as a serializable bean: country, fiscal id and status, names,
 * identification, email and address. Most members are plain accessors. A few add logic: null-safe
 * lookups of the address country, economic activity id and commune id, plus a non-blank test on
 * identification. The fiscal id can also be normalized in place by removing its dashes.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class InvoiceDefinition implements Serializable {

    private static final long serialVersionUID = -2746759795577985972L;
    private String country;
    private String fiscalId;
    /**
     * Structured address; separate from the free-text address field below.
     */
    private AddressDefinition addressDefinition;
    private String fiscalDocumentType;
    private String email;
    private String fiscalStatus;
    private String cardHolderName;
    private String identification;
    private String identificationDocType;

    /**
     * Free-text address, independent of addressDefinition; neither is derived from the other.
     */
    private String address;
    private String townRegistration;
    private String firstName;
    private String lastName;
    /**
     * Primitive, so it defaults to false when never set; Jackson exposes it through isHasRfc as
     * the property hasRfc.
     */
    private boolean hasRfc;
    /**
     * Only its id is readable from outside, through getEconomicActivityId; there is no getter for
     * the whole object.
     */
    private EconomicActivities economicActivity;
    /**
     * Like economicActivity, only reachable as an id through getCommuneId.
     */
    private Commune commune;

    public InvoiceDefinition() {

    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFiscalId() {
        return fiscalId;
    }

    public void setFiscalId(String fiscalId) {
        this.fiscalId = fiscalId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public AddressDefinition getAddressDefinition() {
        return addressDefinition;
    }

    public void setAddressDefinition(AddressDefinition addressDefinition) {
        this.addressDefinition = addressDefinition;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * Excluded from JSON because it is derived from addressDefinition, not stored; it gives null
     * when no structured address is set.
     */
    @JsonIgnore
    public String getAddressCountry() {
        return addressDefinition != null ? addressDefinition.getCountry() : null;
    }

    public void setFiscalStatus(String fiscalStatus) {
        this.fiscalStatus = fiscalStatus;
    }

    public String getFiscalStatus() {
        return fiscalStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Blank or null ids are left untouched; otherwise the id is replaced by what
     * Sanitizer.removeDashes returns. The change goes through the setter and is not reversible.
     */
    public void removeDashesFromFiscalId() {
        if (StringUtils.isNotBlank(fiscalId))
            setFiscalId(Sanitizer.removeDashes(fiscalId));
    }

    public String getTownRegistration() {
        return townRegistration;
    }

    public void setTownRegistration(String townRegistration) {
        this.townRegistration = townRegistration;
    }

    public String getFiscalDocumentType() {
        return fiscalDocumentType;
    }

    public void setFiscalDocumentType(String fiscalDocumentType) {
        this.fiscalDocumentType = fiscalDocumentType;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setIdentificationDocType(String identificationDocType) {
        this.identificationDocType = identificationDocType;
    }

    public String getIdentificationDocType() {
        return identificationDocType;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHasRfc(boolean hasRfc) {
        this.hasRfc = hasRfc;
    }

    public boolean isHasRfc() {
        return hasRfc;
    }

    /**
     * The getter name differs from the field, so Jackson writes an economicActivityId value rather
     * than the nested object.
     */
    public String getEconomicActivityId() {
        return (economicActivity != null) ? economicActivity.getId() : null;
    }

    public void setEconomicActivity(EconomicActivities economicActivityId) {
        this.economicActivity = economicActivityId;
    }

    public String getCommuneId() {
        return (commune != null) ? commune.getId() : null;
    }

    public void setCommune(Commune commune) {
        this.commune = commune;
    }

    /**
     * Whitespace-only identification counts as absent.
     * MethodOfPaymentDefinition.clearInvoiceDocumentData nulls the field, which makes this return
     * false.
     */
    public boolean hasIdentification() {
        return StringUtils.isNotBlank(identification);
    }

}
