/*
 * Validates a Brazilian fiscal number as CPF or CNPJ, depending on the fiscal status chosen in one
 * spinner and, optionally, the document type chosen in another. The result is always a list. It is
 * empty when nothing is checked or the number passes, and holds INVALID_CPF_NUMBER for a failure
 * of either kind.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.BookingInvoiceBrasilView;
import com.ixnerex.checkout.v1.util.BrasilUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class CpfOrCnpjValidator extends AbstractValidator<String> {

    private ValidatableSpinner<AbstractOption> fiscalStatus;
    private ValidatableSpinner<AbstractOption> fiscalDocType;

    public CpfOrCnpjValidator(ValidatableSpinner<AbstractOption> fiscalStatus) {
        this.fiscalStatus = fiscalStatus;
    }

    public CpfOrCnpjValidator(ValidatableSpinner<AbstractOption> fiscalStatus,
            ValidatableSpinner<AbstractOption> fiscalDocType) {
        this.fiscalStatus = fiscalStatus;
        this.fiscalDocType = fiscalDocType;
    }

    @Override
    public List<IValidationErrorCode> validate(String number) {
        List<IValidationErrorCode> erroCodeList = Lists.newArrayList();

        // A null number, a missing spinner, or no selection skips validation entirely, and so does
        // a null status key.
        if ((number != null) && (fiscalStatus != null && fiscalStatus.getSelectedItem() != null)) {
            String selectedFiscalStatus = fiscalStatus.getSelectedItem().getKey();

            if (selectedFiscalStatus != null) {
                // Non-digits are stripped first, so 123.456.789-09 is checked as 12345678909.
                String sanitizedNumber = number.replaceAll("\\D", "");//remove all non numeric
                boolean valid = true;

                // For a status that isPearsonBrasil accepts, a CPF check runs when no document
                // type is selected or the selected type is CPF; any other selected type leaves
                // valid true. All other statuses require a valid CNPJ.
                if (BookingInvoiceBrasilView.isPearsonBrasil(selectedFiscalStatus)) {
                    //si no hay spinner doc type solo chequeamos cpf
                    if (fiscalDocType == null || fiscalDocType.getSelectedItem() == null) {
                        valid = BrasilUtils.isCPFValid(sanitizedNumber);
                    }
                    else{
                        if(BookingInvoiceBrasilView.isCPFDocumentTypeBrasil(fiscalDocType.getSelectedItem().getKey())){
                            valid = BrasilUtils.isCPFValid(sanitizedNumber);
                        }
                    }
                } else {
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
