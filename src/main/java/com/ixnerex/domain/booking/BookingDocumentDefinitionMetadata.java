/*
 * Holds the two fields of an identity document, its type and its number, as BookingFieldMetadata
 * with covariant getters. Both fields stay null until they are set.
 */
package com.ixnerex.domain.booking;

public class BookingDocumentDefinitionMetadata extends AbstractDocumentDefinitionMetadata {

    private static final long serialVersionUID = -2619068450716124613L;

    private BookingFieldMetadata type;
    private BookingFieldMetadata number;

    @Override
    public BookingFieldMetadata getType() {
        return type;
    }

    public void setType(BookingFieldMetadata type) {
        this.type = type;
    }

    @Override
    public BookingFieldMetadata getNumber() {
        return number;
    }

    public void setNumber(BookingFieldMetadata number) {
        this.number = number;
    }

}
