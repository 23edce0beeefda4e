/*
 * Accepts a country code only if it equals the phone code of some country in the given list.
 * Otherwise it returns a single INVALID_FIELD error; it returns null on success.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.account.domain.Country;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class CountryCodeValidator extends AbstractValidator<String>{
    
    private List<Country> countries;

    public CountryCodeValidator(List<Country> countries) {
        this.countries = countries;
    }

    @Override
    public List<IValidationErrorCode> validate(String countryCode) {
        boolean isValidCountryCode = false;
        for (Country country : countries) {
            // Countries with a null or empty phone code are skipped, so an empty input never
            // matches. The comparison is exact and case-sensitive.
            if (country.getPhoneCode() != null && !country.getPhoneCode().isEmpty() && country.getPhoneCode().equals(countryCode)){
                isValidCountryCode = true;
                break;
            }
        }
        return !isValidCountryCode ? Lists.newArrayList((IValidationErrorCode)IValidationErrorCode.INVALID_FIELD) : null;
    }
    

}
