/*
 * Checks an AccountExpirationDefinition against the date window in the ExpirationData given to the
 * constructor. A missing month yields REQUIRED_EMPTY; otherwise the first day of that month must
 * lie between getDateFrom and getDateTo, or INVALID_FIELD is returned. A valid value returns null
 * rather than an empty list.
 */
package com.ixnerex.account.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.Date;
import java.util.List;

public class AccountExpirationValidator extends AbstractValidator<AccountExpirationDefinition>{

    private ExpirationData expirationMetadata;

    public AccountExpirationValidator(ExpirationData expiration) {
        expirationMetadata = expiration;
    }

    @Override
    public List<IValidationErrorCode> validate(AccountExpirationDefinition object) {
        if (object.getMonth() == null)
            return Lists.newArrayList(IValidationErrorCode.REQUIRED_EMPTY);

        int month = Integer.valueOf(object.getMonth());
        int year = Integer.valueOf(object.getYear());
        // The stored month is 1-based, so it is decremented before DateUtils.getDate, turning "03"
        // into 2.
        month--;
        Date dateToValidate = DateUtils.getDate(year, month, 1);
        Date initialDate = expirationMetadata.getDateFrom();
        Date limitDate = expirationMetadata.getDateTo();

        if (DateUtils.isBefore(dateToValidate, initialDate))
            return Lists.newArrayList(IValidationErrorCode.INVALID_FIELD);
        else if (DateUtils.isAfter(dateToValidate, limitDate))
            return Lists.newArrayList(IValidationErrorCode.INVALID_FIELD);
        else
            return null;
    }

}
