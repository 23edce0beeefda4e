/*
 * Rejects a value that is null or appears in the given list, returning INVALID_EQUALS, and accepts
 * anything else.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class StringListNotContainsValidator extends AbstractValidator<String> {

    private List<String> anotherStrings;
    
    public StringListNotContainsValidator(List<String> anotherStrings) {
        this.anotherStrings = anotherStrings;
    }
    
    @Override
    public List<IValidationErrorCode> validate(String stringToCompare) {
        // List.contains uses equals, so the check is case-sensitive: with the list ["admin"],
        // "Admin" passes and "admin" fails.
        return stringToCompare == null || anotherStrings.contains(stringToCompare) 
                ? Lists.newArrayList((IValidationErrorCode)IValidationErrorCode.INVALID_EQUALS) : null;
    }

}
