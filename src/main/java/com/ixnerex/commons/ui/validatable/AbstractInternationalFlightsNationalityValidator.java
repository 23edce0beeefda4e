/*
 * Flags a nationality as invalid when the current configuration's country is in a fixed list,
 * which holds only Venezuela, and the nationality differs from that country.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.places.CountryType;

import java.util.List;

public abstract class AbstractInternationalFlightsNationalityValidator<T> extends AbstractValidator<T> {
    
    private static final List<CountryType> COUNTRY_TYPES_TO_VALIDATE = Lists.newArrayList(CountryType.VENEZUELA);
    private CurrentConfiguration currentConfiguration;
    
    public AbstractInternationalFlightsNationalityValidator ( CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }
    
    protected List<ValidationErrorCode> hasRestrictionsForForeigners(String nationality) {
        for (CountryType countryType : COUNTRY_TYPES_TO_VALIDATE) {
            // Codes are compared ignoring case, and a null nationality counts as different. The
            // first match returns a single INVALID_FIELD error, while null means no restriction
            // applies.
            if (countryType.getCountryCode().equalsIgnoreCase(currentConfiguration.getCountryCode()) && !countryType.getCountryCode().equalsIgnoreCase(nationality)) {
                return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
            }
        }
        return null;
    }
}
