/*
 * Cash payment field metadata for the Keeper checkout, holding a selectable bank plus text fields
 * for the contact's full name and document number, returned through the generic cash definition
 * getters.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractCashDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class KeeperCashDefinitionMetadata extends AbstractCashDefinitionMetadata {

    private KeeperWritableDiscreteMetadata bank;

    /**
     * Snake-case JSON names map the name and document fields.
     */
    @JsonProperty("contact_full_name")
    private KeeperTextFieldMetadata contactFullName;

    @JsonProperty("document_number")
    private KeeperTextFieldMetadata documentNumber;

    @Override
    public KeeperWritableDiscreteMetadata getBank() {
        return this.bank;
    }

    @Override
    public ITextFieldMetadata getContactFullName() {
        return this.contactFullName;
    }

    @Override
    public ITextFieldMetadata getDocumentNumber() {
        return this.documentNumber;
    }

    public void setBank(KeeperWritableDiscreteMetadata bank) {
        this.bank = bank;
    }

    /**
     * Both setters accept only the writable subtype although the fields hold the read-only text
     * type, so writable fields are what deserialization stores.
     */
    public void setContactFullName(KeeperWritableTextFieldMetadata contactFullName) {
        this.contactFullName = contactFullName;
    }

    public void setDocumentNumber(KeeperWritableTextFieldMetadata documentNumber) {
        this.documentNumber = documentNumber;
    }

}
