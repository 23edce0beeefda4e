package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public abstract class AbstractInternationalFlightsNationalityValidator<T> extends
        AbstractValidator<T> {

    /**
     * Only search countries listed here restrict the passenger's nationality.
     */
    private static final List<CountryType> COUNTRY_TYPES_TO_VALIDATE = Lists
            .newArrayList(CountryType.VENEZUELA);
    private String countryCode;

    public AbstractInternationalFlightsNationalityValidator(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Valida que en caso de tener restricciones, el pais seleccionado sea el de origen
     * del resultado de la busqueda
     * 
     * @param selectedCountryId Pais seleccionado
     * @return Lista con los errores existentes
     */
    protected List<IValidationErrorCode> hasRestrictionsForForeigners(String selectedCountryId) {
        for (CountryType countryType : COUNTRY_TYPES_TO_VALIDATE) {
            // Errors only when the search country is listed and the selected country differs,
            // compared case-insensitively. A null selection counts as different. Any unlisted
            // search country yields null.
            if (countryType.getCountryCode().equalsIgnoreCase(countryCode)&&
                    !countryType.getCountryCode().equalsIgnoreCase(selectedCountryId)) {
                return Lists.newArrayList((IValidationErrorCode) IValidationErrorCode.INVALID_FIELD);
            }
        }
        return null;
    }
}
