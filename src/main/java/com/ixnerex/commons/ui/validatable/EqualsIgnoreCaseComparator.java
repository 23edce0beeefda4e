/*
 * A confirmation check: the validated text must equal the current text of a related edit text,
 * ignoring case, or INVALID_EQUALS is reported.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class EqualsIgnoreCaseComparator extends AbstractValidator<String> {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------

    private AbstractValidatableEditText<String> relatedEditText;

    // ---------------------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------------------

    public EqualsIgnoreCaseComparator(AbstractValidatableEditText<String> relatedEditText) {
        this.relatedEditText = relatedEditText;
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------

    @Override
    public List<ValidationErrorCode> validate(String stringToCompare) {
        String otherString = relatedEditText.getText().toString();
        return StringUtils.isNotEmpty(otherString) && !otherString.equalsIgnoreCase(stringToCompare) ? Lists.newArrayList(ValidationErrorCode.INVALID_EQUALS) : null;
    }
}
