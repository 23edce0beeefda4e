/*
 * Compares a field's value with the current text of a related edit text, ignoring case. A mismatch
 * returns a one-item INVALID_EQUALS list, and a match returns null.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class EqualsIgnoreCaseComparator extends AbstractValidator<String> {

    private AbstractValidatableEditText<String> relatedEditText;

    public EqualsIgnoreCaseComparator(AbstractValidatableEditText<String> relatedEditText) {
        this.relatedEditText = relatedEditText;
    }

    @Override
    public List<IValidationErrorCode> validate(String stringToCompare) {
        // The other text is read on every call, so later edits to it count. While it is empty the
        // check passes, and "aBC" matches "Abc".
        String otherString = relatedEditText.getText().toString();
        return (StringUtils.isNotEmpty(otherString) && !otherString.equalsIgnoreCase(stringToCompare)) ? Lists.newArrayList((IValidationErrorCode) IValidationErrorCode.INVALID_EQUALS) : null;
    }

}
