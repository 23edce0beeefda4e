/*
 * Checks a selected Country by passing its id to the inherited hasRestrictionsForForeigners, which
 * is set up with the country code given to the constructor, and returns that result unchanged.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class InternationalFlightsNationalityCountryValidator extends AbstractInternationalFlightsNationalityValidator<Country> {
    
    public InternationalFlightsNationalityCountryValidator(String countryCode) {
       super(countryCode);
    }

    @Override
    public List<IValidationErrorCode> validate(Country selectedCountry) {
        return hasRestrictionsForForeigners(selectedCountry.getId());
    }

}
