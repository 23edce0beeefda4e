/*
 * Checks that a passenger's full name, made of the model plus an optional first name from the
 * subclass, fits a maximum length.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public abstract class AbstractFullNamePassengerValidator extends AbstractValidator<String> {

    private int maxLenght;

    public AbstractFullNamePassengerValidator(int maxLenght) {
        this.maxLenght = maxLenght;
    }
    
    @Override
    public List<ValidationErrorCode> validate(String model) {
        String fullName = model;
        // For example, with a limit of 10, model "Smith" and first name "Ann", the length is 5 + 3
        // + 1 = 9, so the name passes and null is returned.
        int lenght = fullName.length();

        if (getFirstName() != null) {
            String name = getFirstName();
            lenght += name.length() + 1;
        }
        if (lenght > maxLenght) {
            return Lists.newArrayList(ValidationErrorCode.INVALID_FULL_NAME_LENGHT);
        }
        return null;
    }

    public abstract String getFirstName();
}
