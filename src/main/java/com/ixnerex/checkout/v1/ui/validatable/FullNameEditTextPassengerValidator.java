package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;

/**
 * Reads the first name from its field at validation time, so later edits to that field are seen.
 */
public class FullNameEditTextPassengerValidator extends AbstractFullNamePassengerValidator {

    private AbstractValidatableEditText<String> firstName;

    public FullNameEditTextPassengerValidator(int maxLenght, AbstractValidatableEditText<String> firstName) {
        super(maxLenght);
        this.firstName = firstName;
    }

    @Override
    public String getFirstName() {
        // Without a related field the first name is null.
        return firstName != null ? firstName.getText().toString() : null;
    }
}
