/*
 * Remembers fiscal ids rejected for each fiscal document type and flags them if they are entered
 * again. rejectCurrentFiscalId stores the edit text's current id under the description of the
 * spinner's selection. Later validate calls return INVALID_FIELD when the value is in that
 * description's list. Both methods do nothing when the spinner has no selection.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RejectedFiscalIdValidator extends AbstractValidator<String> {

    private ValidatableSpinner<AbstractOption> fiscalDocType;
    private ValidatableEditText fiscalId;
    /**
     * Keyed by option description, not by key. The map starts empty, so nothing is rejected until
     * rejectCurrentFiscalId runs. A list can hold the same id twice, which does not change
     * contains.
     */
    private Map<String, List<String>> rejectedFiscalIdsMap = new HashMap<String, List<String>>();

    public RejectedFiscalIdValidator(ValidatableSpinner<AbstractOption> fiscalDocType, ValidatableEditText fiscalId) {
        this.fiscalDocType = fiscalDocType;
        this.fiscalId = fiscalId;
    }

    @Override
    public List<IValidationErrorCode> validate(String object) {
        if (this.fiscalDocType.getValidableObject() != null) {
            String fiscalDocType = this.fiscalDocType.getValidableObject().getDescription();
            List<String> rejectedFiscalIdList = this.rejectedFiscalIdsMap.get(fiscalDocType);
            // After "20123" is rejected under description "X", validate("20123") fails while "X"
            // is selected but passes under another type.
            if (rejectedFiscalIdList != null && rejectedFiscalIdList.contains(object)) {
                return Lists.newArrayList((IValidationErrorCode) ValidationErrorCode.INVALID_FIELD);
            }
        }
        return null;
    }

    public void rejectCurrentFiscalId() {
        if (this.fiscalDocType.getValidableObject() != null) {
            String fiscalDocType = this.fiscalDocType.getValidableObject().getDescription();
            // Creates the list on the first rejection for a description, so the add below always
            // has a list to add to.
            if (!rejectedFiscalIdsMap.containsKey(fiscalDocType)) {
                this.rejectedFiscalIdsMap.put(fiscalDocType, Lists.<String> newArrayList());
            }
            this.rejectedFiscalIdsMap.get(fiscalDocType).add(this.fiscalId.getValidableObject());
        }
    }
}
