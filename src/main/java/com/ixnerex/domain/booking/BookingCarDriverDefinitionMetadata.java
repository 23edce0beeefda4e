/*
 * Holds the field metadata for a car driver: first name, last name and a birth-date field stored
 * in `age`. Every other passenger accessor returns null, so callers must handle null for type,
 * middle name, gender, nationality and document.
 */
package com.ixnerex.domain.booking;

public class BookingCarDriverDefinitionMetadata extends AbstractPassengerDefinitionMetadata {

    private static final long serialVersionUID = -8212848505676552032L;

    private BookingFieldMetadata firstName;
    private BookingFieldMetadata lastName;
    private BookingFieldMetadata age;

    @Override
    public String getType() {
        // There is no passenger type for a driver, so callers must accept null here.
        return null;
    }

    @Override
    public BookingFieldMetadata getFirstName() {
        return firstName;
    }

    @Override
    public ITextFieldMetadata getMiddleName() {
        return null;
    }

    public void setFirstName(BookingFieldMetadata firstName) {
        this.firstName = firstName;
    }

    @Override
    public BookingFieldMetadata getLastName() {
        return lastName;
    }

    public void setLastName(BookingFieldMetadata lastName) {
        this.lastName = lastName;
    }

    @Override
    public IDateFieldMetadata getBirthday() {
        // The `age` field serves as the birth date because BookingFieldMetadata also implements
        // IDateFieldMetadata.
        return age;
    }

    @Override
    public IDiscreteFieldMetadata getGender() {
        return null;
    }

    @Override
    public ITextFieldMetadata getNationality() {
        return null;
    }

    public void setAge(BookingFieldMetadata age) {
        this.age = age;
    }

    @Override
    public AbstractDocumentDefinitionMetadata getDocumentDefinition() {
        return null;
    }

}
