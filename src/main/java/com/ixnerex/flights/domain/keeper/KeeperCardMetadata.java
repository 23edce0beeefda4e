/*
 * Card payment field metadata for the Keeper checkout, one writable field object per card input
 * (number, type, bank, security code, holder name, expiration, token) plus a list of validations.
 * Getters override the generic card definition, mostly with covariant Keeper return types. Owner
 * document, owner gender and card code are not modelled here and always come back as null. The
 * holder name is exposed twice, as the card holder name and as the generic owner name.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.flights.domain.IDateFieldWritableMetadata;
import com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KeeperCardMetadata extends AbstractCardDefinitionMetadata {

    private KeeperWritableTextFieldMetadata number;

    private KeeperWritableDiscreteMetadata type;

    private KeeperWritableTextFieldMetadata bank;

    /**
     * Snake-case JSON names map these two fields.
     */
    @JsonProperty(value = "security_code")
    private KeeperWritableTextFieldMetadata securityCode;

    @JsonProperty(value = "card_holder_name")
    private KeeperWritableTextFieldMetadata cardHolderName;

    private KeeperWritableDateFieldMetadata expiration;
    
    private KeeperWritableTextFieldMetadata token;
    
    /**
     * Validation rules for the card fields, stored and returned as given.
     */
    private List<KeeperValidation> validations;

    public List<KeeperValidation> getValidations() {
        return validations;
    }

    public void setValidations(List<KeeperValidation> validations) {
        this.validations = validations;
    }

    /**
     * Covariant return type lets Keeper callers use the concrete field without a cast.
     */
    @Override
    public KeeperWritableTextFieldMetadata getNumber() {
        return this.number;
    }

    public void setNumber(KeeperWritableTextFieldMetadata number) {
        this.number = number;
    }

    @Override
    public KeeperWritableTextFieldMetadata getBank() {
        return this.bank;
    }

    /**
     * Returns the same object as getCardHolderName; hidden from JSON so the holder name is written
     * only under card_holder_name.
     */
    @Override
    @JsonIgnore
    public ITextFieldWritableMetadata getOwnerName() {
        return this.cardHolderName;
    }

    /**
     * This card form carries no owner document, so callers must handle null.
     */
    @Override
    public AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition() {
        return null;
    }

    /**
     * Owner gender is not part of this card form and is always null.
     */
    @Override
    public IDiscreteFieldWritableMetadata getOwnerGender() {
        return null;
    }

    /**
     * Card code is not part of this form and is always null.
     */
    @Override
    public ITextFieldMetadata getCardCode() {
        return null;
    }
    
    /**
     * Returns the token field set through setToken, typed as the generic writable text field.
     */
    @Override
    public ITextFieldWritableMetadata getToken() {
        return this.token;
    }

    public void setToken(KeeperWritableTextFieldMetadata token) {
        this.token = token;
    }

    public void setBank(KeeperWritableTextFieldMetadata bank) {
        this.bank = bank;
    }

    @Override
    public KeeperWritableTextFieldMetadata getSecurityCode() {
        return this.securityCode;
    }

    public void setSecurityCode(KeeperWritableTextFieldMetadata securityCode) {
        this.securityCode = securityCode;
    }

    @Override
    public KeeperWritableTextFieldMetadata getCardHolderName() {
        return this.cardHolderName;
    }

    public void setCardHolderName(KeeperWritableTextFieldMetadata cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * The setter takes the concrete Keeper date field while the getter returns the interface type.
     */
    public void setExpiration(KeeperWritableDateFieldMetadata expiration) {
        this.expiration = expiration;
    }

    @Override
    public KeeperWritableDiscreteMetadata getType() {
        return this.type;
    }

    public void setType(KeeperWritableDiscreteMetadata type) {
        this.type = type;
    }

    @Override
    public IDateFieldWritableMetadata getExpiration() {
        return this.expiration;
    }

}
