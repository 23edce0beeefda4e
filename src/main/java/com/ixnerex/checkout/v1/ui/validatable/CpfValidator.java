/*
 * Checks a Brazilian document number when the document type calls for a local document, accepting
 * either a valid CPF or a valid CNPJ. The type comes from a spinner or from a fixed string,
 * depending on the constructor. A blank number passes, and the result is always a list, empty
 * unless INVALID_CPF_NUMBER is added.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.util.BrasilUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class CpfValidator extends AbstractValidator<String> {

    private ValidatableSpinner<AbstractOption> documentTypeSpinner;
    private String selectedDocumentType;

    public CpfValidator(ValidatableSpinner<AbstractOption> documentTypeSpinner) {
        this.documentTypeSpinner = documentTypeSpinner;
    }

    public CpfValidator(String selectedDocumentType) {
        this.selectedDocumentType = selectedDocumentType;
    }

    @Override
    public List<IValidationErrorCode> validate(String number) {
        List<IValidationErrorCode> erroCodeList = Lists.newArrayList();

        if (StringUtils.isNotBlank(number)) {
            String documentType = null;
            // When a spinner is set, its selection is used alone. No selection or a null key
            // leaves the type null and skips the check, with no fallback to selectedDocumentType.
            if (documentTypeSpinner != null) {
                if ((documentTypeSpinner.getSelectedItem() != null && documentTypeSpinner
                        .getSelectedItem().getKey() != null)) {
                    documentType = documentTypeSpinner.getSelectedItem().getKey();
                }
            } else {
                documentType = selectedDocumentType;
            }

            if (documentType != null && BrasilUtils.hasLocalDocument(documentType)) {
                // Non-digits are removed first, and CNPJ is tried only after the CPF check fails.
                String sanitizedNumber = number.replaceAll("\\D", "");// remove all non numeric
                boolean valid = BrasilUtils.isCPFValid(sanitizedNumber);

                if (!valid) {
                    valid = BrasilUtils.isCNPJValid(sanitizedNumber);
                }

                if (!valid) {
                    erroCodeList.add(ValidationErrorCode.INVALID_CPF_NUMBER);
                }
            }
        }

        return erroCodeList;
    }

}
