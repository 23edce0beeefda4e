/*
 * Checks a document number against a type taken either from a spinner's selected option key or
 * from a fixed string, depending on the constructor used. The type is resolved to an
 * ICheckoutDocumentType through AccountApi. Local types get a Chile or Brazil pattern chosen by
 * country code, and other types need six letters or digits. A mismatch returns a one-item
 * INVALID_FIELD list, and every other path returns null.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class DocumentStringValidator extends AbstractValidator<String> {

    private String countryCode;

    private ValidatableSpinner<AbstractOption> spinner;

    private String type;

    public DocumentStringValidator(String countryCode, ValidatableSpinner<AbstractOption> spinner) {
        this.countryCode = countryCode;
        this.spinner = spinner;
    }

    public DocumentStringValidator(String countryType, String type) {
        this.countryCode = countryType;
        this.type = type;
    }

    @Override
    public List<IValidationErrorCode> validate(String object) {
        // The document type comes from the spinner selection when there is one, otherwise from the fixed type
        String type = null;
        if (spinner != null) {
            AbstractOption documentType = spinner.getSelectedItem();
            if (documentType != null && documentType.getKey() != null) {
                type = documentType.getKey();
            }
        } else {
            type = this.type;
        }
        // With no selection, or a selection without a key, the type stays null and the value
        // passes unchecked.
        if (type != null) {
            ICheckoutDocumentType checkoutDocType = AccountApi.get().getDespegarUserManager().createTravellerCheckoutDocumentType(type);
            if (checkoutDocType != null && checkoutDocType.isLocal()) {
                // A local type for a country other than Chile or Brazil passes without any
                // pattern.
                if (CountryType.CHILE.getCountryCode().equals(countryCode)) {
                    // The first character must be 1 to 9, so "12.345.678-5" and "12345678-K" match
                    // but "012345" does not.
                    if (!object.matches("^[1-9]+([-,.]?[0-9])*-?[k,K]?$")) {
                        return Lists.newArrayList((IValidationErrorCode)IValidationErrorCode.INVALID_FIELD);
                    }
                } else if (CountryType.BRASIL.getCountryCode().equals(countryCode)) {
                    // String.matches needs the whole string to fit one branch: either
                    // "123.456.789-01" or digits only, and the empty string also counts as digits
                    // only.
                    if (!object.matches("^(\\d{3}\\.\\d{3}\\.\\d{3}-\\d{2})|([0-9]*)$")) {
                        return Lists.newArrayList((IValidationErrorCode)IValidationErrorCode.INVALID_FIELD);
                    }                    
                }                
            } else {  
                // Six letters or digits are needed anywhere, with any characters between them, so
                // "AB-1234" passes and "A1B2C" does not.
                if (!object.matches("^.*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*$")) {
                    return Lists.newArrayList((IValidationErrorCode)IValidationErrorCode.INVALID_FIELD);
                }
            }
        }
        return null;
    }
}
