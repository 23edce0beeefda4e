/*
 * Checks the selected nationality country by passing its id to hasRestrictionsForForeigners, so
 * the restriction rules live in the shared base together with the current configuration.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;

import java.util.List;

public class InternationalFlightsNationalityCountryValidator extends AbstractInternationalFlightsNationalityValidator<Country> {

    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------

    public InternationalFlightsNationalityCountryValidator(CurrentConfiguration currentConfiguration) {
        super(currentConfiguration);
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(Country selectedCountry) {
        // The selected country must be non-null, because its id is read directly.
        return hasRestrictionsForForeigners(selectedCountry.getId());
    }

}
