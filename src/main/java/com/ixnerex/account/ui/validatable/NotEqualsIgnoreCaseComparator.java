/*
 * Fails with INVALID_EQUALS when the value equals, ignoring case, the current text of another
 * validated edit text. That text is read again on every call, so it reflects the latest input.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class NotEqualsIgnoreCaseComparator extends AbstractValidator<String> {

    private AbstractValidatableEditText<String> relatedEditText;
    
    public NotEqualsIgnoreCaseComparator(AbstractValidatableEditText<String> relatedEditText) {
        this.relatedEditText = relatedEditText;
    }
    
    @Override
    public List<IValidationErrorCode> validate(String stringToCompare) {
        String otherString = relatedEditText.getText().toString();
        // An empty other field never triggers the error. For example, other "Ana" with input "ANA"
        // fails, while other "" with any input passes.
        return StringUtils.isNotEmpty(otherString) && otherString.equalsIgnoreCase(stringToCompare) 
                ? Lists.newArrayList((IValidationErrorCode)IValidationErrorCode.INVALID_EQUALS) : null;
    }

}
