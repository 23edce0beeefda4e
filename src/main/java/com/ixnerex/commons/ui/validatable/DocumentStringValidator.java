/*
 * Validates an identity document number according to its document type and the site country. The
 * type comes either from the spinner's selected item, read on each call, or from a fixed string
 * given at construction.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CheckoutDocumentType;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.places.CountryType;

import java.util.List;

public class DocumentStringValidator extends AbstractValidator<String> {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------
    private ValidatableSpinner<DocumentType> spinner;
    private String type;
    private CountryType countryType;

    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------

    public DocumentStringValidator(CountryType countryType, ValidatableSpinner<DocumentType> spinner) {
        this.countryType = countryType;
        this.spinner = spinner;
    }

    public DocumentStringValidator(CountryType countryType, String type) {
        this.countryType = countryType;
        this.type = type;
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------

    @Override
    public List<ValidationErrorCode> validate(String documentNumber) {
        // This local variable shadows the field; when a spinner is present, its selection is used
        // and the field is never consulted.
        String type = null;
        if (spinner != null) {
            DocumentType documentType = spinner.getSelectedItem();
            if (documentType != null && documentType.getCheckoutType() != null) {
                type = documentType.getCheckoutType().name();
            }
        } else {
            type = this.type;
        }

        // With no known type, for example no spinner selection, no rule runs and the number
        // passes.
        if (type != null) {
            // A local Chilean number must start with digits 1 to 9. It may continue with digits,
            // each optionally preceded by a dash, comma or period, and may end with a dash and K.
            // For example, 12.345.678-K matches.
            if (type.equalsIgnoreCase(CheckoutDocumentType.LOCAL.name()) && countryType == CountryType.CHILE && !documentNumber.matches("^[1-9]+([-,.]?[0-9])*-?[k,K]?$"))
                return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);

            if (type.equalsIgnoreCase(CheckoutDocumentType.LOCAL.name()) && countryType == CountryType.BRASIL && !documentNumber.matches("^(\\d{3}\\.\\d{3}\\.\\d{3}-\\d{2})|([0-9]*)$"))
                return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);

            // Every type, including numbers that passed a country rule above, must also contain at
            // least six letters or digits anywhere: AB-1234 passes, AB-12 fails.
            if (!documentNumber.matches("^.*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*$")) {
                return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
            }
        }

        return null;
    }
}
