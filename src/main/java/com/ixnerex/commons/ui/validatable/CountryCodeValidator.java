/*
 * Accepts a phone country code only if it exactly and case-sensitively equals the phone code of
 * one of the countries given at construction.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class CountryCodeValidator extends AbstractValidator<String> {

    // ---------------------------------------------------------
    // ATTRIBUTES
    // ---------------------------------------------------------
    private List<Country> countries;

    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------

    public CountryCodeValidator(List<Country> countries){
        this.countries = countries;
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------

    @Override
    public List<ValidationErrorCode> validate(String countryCode) {
        boolean isValidCountryCode = false;

        // A linear scan that stops at the first match; with an empty country list or a null input
        // nothing matches and INVALID_FIELD is returned.
        for (Country country : this.countries) {
            // Countries without a phone code are skipped, so they can never match and their
            // missing code is never dereferenced.
            if (country.getPhoneCode() == null || country.getPhoneCode().isEmpty())
            {
                continue;
            }

            if (country.getPhoneCode().equals(countryCode))
            {
                isValidCountryCode = true;
                break;
            }
        }

        return (!isValidCountryCode ? Lists.newArrayList(ValidationErrorCode.INVALID_FIELD) : null);
    }
}
