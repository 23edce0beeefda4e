/*
 * Supplies the base full-name validator with a first name read from a related edit text.
 */
package com.ixnerex.commons.ui.validatable;

public class FullNameEditTextPassengerValidator extends AbstractFullNamePassengerValidator {

    private AbstractValidatableEditText<String> firstName;

    public FullNameEditTextPassengerValidator(int maxLenght, AbstractValidatableEditText<String> firstName) {
        super(maxLenght);
        this.firstName = firstName;
    }

    public FullNameEditTextPassengerValidator(int maxLenght) {
        super(maxLenght);
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public String getFirstName() {
        // The text is read on each call; when the validator is built without an edit text, the
        // first name is null.
        return firstName != null ? firstName.getText().toString() : null;
    }
    
}
