/*
 * Checks that a passenger's last name, plus the first name the subclass supplies, fits within a
 * maximum length.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public abstract class AbstractFullNamePassengerValidator extends AbstractValidator<String> {

    private int maxLenght ;

    public AbstractFullNamePassengerValidator(int maxLenght) {
        this.maxLenght = maxLenght;
    }
    @Override
    public List<IValidationErrorCode> validate(String lastName) {
        // One extra character is counted between the names when a first name exists. For example,
        // max 10, a 5-character last name and a 4-character first name give 5+4+1=10, which
        // passes. The method returns null when within the limit.
        int nameLenght = lastName.length();
        if(getFirstName() != null){
            nameLenght = nameLenght + getFirstName().length() + 1;
        }
        return nameLenght > maxLenght ? Lists.newArrayList((IValidationErrorCode) ValidationErrorCode.INVALID_FULL_NAME_LENGHT) : null;
    }

    public abstract String getFirstName();
}
