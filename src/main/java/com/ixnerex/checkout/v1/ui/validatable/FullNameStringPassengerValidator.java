package com.ixnerex.checkout.v1.ui.validatable;

/**
 * The first name is fixed at construction, so later edits elsewhere are not seen.
 */
public class FullNameStringPassengerValidator extends AbstractFullNamePassengerValidator {

    private String firstName;

    public FullNameStringPassengerValidator(int maxLenght, String firstName) {
        super(maxLenght);
        this.firstName = firstName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }
}
