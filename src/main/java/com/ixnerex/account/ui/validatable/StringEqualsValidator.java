/*
 * Checks that the value matches, ignoring case, a fixed string captured at construction, and
 * returns INVALID_EQUALS on a mismatch.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class StringEqualsValidator extends AbstractValidator<String> {

    private String otherString;
    
    public StringEqualsValidator(String otherString) {
        this.otherString = otherString;
    }
    
    @Override
    public List<IValidationErrorCode> validate(String stringToCompare) {
        // An empty value is not reported, so a blank field passes. With fixed "Abc", input "aBC"
        // passes and "abd" fails.
        return StringUtils.isNotEmpty(stringToCompare) && !stringToCompare.equalsIgnoreCase(otherString) 
                ? Lists.newArrayList((IValidationErrorCode)IValidationErrorCode.INVALID_EQUALS) : null;
    }

}
