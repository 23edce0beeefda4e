/*
 * Supplies the base full-name validator with a first name fixed at construction rather than read
 * from a field; the value is returned unchanged, null included.
 */
package com.ixnerex.commons.ui.validatable;

public class FullNameStringPassengerValidator extends AbstractFullNamePassengerValidator {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------
    
    private String firstName;
    
    // ---------------------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------------------
    
    public FullNameStringPassengerValidator(int maxLenght, String firstName) {
        super(maxLenght);
        this.firstName = firstName;
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public String getFirstName() {
        return firstName;
    }
}
