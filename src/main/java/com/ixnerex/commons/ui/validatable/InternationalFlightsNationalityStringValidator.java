/*
 * A variant of the nationality check for callers that hold the country id as a string; the id is
 * passed unchanged to hasRestrictionsForForeigners.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;

import java.util.List;

public class InternationalFlightsNationalityStringValidator extends AbstractInternationalFlightsNationalityValidator<String> {

    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------

    public InternationalFlightsNationalityStringValidator(CurrentConfiguration currentConfiguration) {
        super(currentConfiguration);
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(String selectedCountryId) {
        // The resulting list comes straight from the base check.
        return hasRestrictionsForForeigners(selectedCountryId);
    }

}
