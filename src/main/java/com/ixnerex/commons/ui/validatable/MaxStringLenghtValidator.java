/*
 * Reports INVALID_LENGTH when a non-blank string is longer than the maximum given at construction.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class MaxStringLenghtValidator extends AbstractValidator<String> {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------
    
    private int maxLenght;

    // ---------------------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------------------
    
    public MaxStringLenghtValidator(int maxLenght) {
        this.maxLenght = maxLenght;
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(String string) {
        // Blank strings pass whatever their length. The limit itself is allowed, so with maxLenght
        // 5, abcde passes and abcdef fails.
        return StringUtils.isNotBlank(string) && string.length() > maxLenght ? Lists.newArrayList(ValidationErrorCode.INVALID_LENGTH) : null;
    }
}
