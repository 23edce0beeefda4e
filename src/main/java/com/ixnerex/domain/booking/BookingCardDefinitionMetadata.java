/*
 * Holds the field metadata for a payment card form: number, expiration, security code, bank, and
 * the owner's name, gender and identity document. Each getter returns exactly what its setter
 * stored, and no field has a default, so any part not supplied stays null. The overrides return
 * the concrete Booking types in place of the abstract parent types.
 */
package com.ixnerex.domain.booking;

public class BookingCardDefinitionMetadata extends AbstractCardDefinitionMetadata {

    private static final long   serialVersionUID = -2465554380537769563L;

    private BookingFieldMetadata number;
    private BookingFieldMetadata expiration;
    private BookingFieldMetadata securityCode;
    private BookingFieldMetadata bank;
    /**
     * Exposed through getOwnerGender and setOwnerGender near the end of the class, apart from the
     * other fields.
     */
    private BookingFieldMetadata ownerGender;    
    private BookingFieldMetadata ownerName;
    /**
     * Held as the concrete document type so that getOwnerDocumentDefinition can return
     * BookingDocumentDefinitionMetadata through a covariant override.
     */
    private BookingDocumentDefinitionMetadata ownerDocumentDefinition;

    @Override
    public BookingFieldMetadata getNumber() {
        return number;
    }

    public void setNumber(BookingFieldMetadata number) {
        this.number = number;
    }

    @Override
    public BookingFieldMetadata getExpiration() {
        return expiration;
    }

    public void setExpiration(BookingFieldMetadata expiration) {
        this.expiration = expiration;
    }

    @Override
    public BookingFieldMetadata getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(BookingFieldMetadata securityCode) {
        this.securityCode = securityCode;
    }

    @Override
    public BookingFieldMetadata getBank() {
        return bank;
    }

    public void setBank(BookingFieldMetadata bank) {
        this.bank = bank;
    }

    @Override
    public BookingFieldMetadata getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(BookingFieldMetadata ownerName) {
        this.ownerName = ownerName;
    }

    @Override
    public BookingDocumentDefinitionMetadata getOwnerDocumentDefinition() {
        return ownerDocumentDefinition;
    }

    public void setOwnerDocumentDefinition(BookingDocumentDefinitionMetadata ownerDocumentDefinition) {
        this.ownerDocumentDefinition = ownerDocumentDefinition;
    }

	@Override
	public BookingFieldMetadata getOwnerGender() {
		return ownerGender;
	}

	/**
	 * The parameter is named `gender` but is stored in `ownerGender`.
	 */
	public void setOwnerGender(BookingFieldMetadata gender) {
		this.ownerGender = gender;
	}
	
}
