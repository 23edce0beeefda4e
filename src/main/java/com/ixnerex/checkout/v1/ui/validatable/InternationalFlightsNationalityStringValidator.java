package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

/**
 * Same restriction check as the country variant, but it takes the country id directly.
 */
public class InternationalFlightsNationalityStringValidator extends AbstractInternationalFlightsNationalityValidator<String> {

    public InternationalFlightsNationalityStringValidator(String countryCode) {
        super(countryCode);
    }

    @Override
    public List<IValidationErrorCode> validate(String selectedCountryId) {
        return hasRestrictionsForForeigners(selectedCountryId);
    }
}
