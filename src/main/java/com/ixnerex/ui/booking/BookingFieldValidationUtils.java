/*
 * Provides static checks of booking field values against their metadata. Each overload treats a
 * blank or null value as valid only when the field is not required. Otherwise it applies the check
 * for its type: regular expressions for text, option keys for discrete values, a date range for
 * dates, and option lookup for gender.
 */
package com.ixnerex.ui.booking;

import com.ixnerex.commons.ui.validatable.RegexStringValidator;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.IDateFieldMetadata;
import com.ixnerex.domain.booking.IDiscreteFieldMetadata;
import com.ixnerex.domain.booking.IFieldMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.ixnerex.account.domain.user.Gender;

import java.util.Date;

public class BookingFieldValidationUtils 
{
    
    public static boolean isValidField(String value, ITextFieldMetadata meta) {
        if (StringUtils.isBlank(value)) {
            return checkForEmpty(meta);
        }
        // With no regex list, any non-blank text is valid; otherwise the validator must report no
        // failures.
        if (meta.getRegexValidations() != null) {
            RegexStringValidator validator = new RegexStringValidator(meta.getRegexValidations());
            if (!validator.validate(value).isEmpty()) {
                return false;
            }
        }
        return true;
    }
    
    public static boolean isValidField(String value, IDiscreteFieldMetadata meta) {
        if (StringUtils.isBlank(value)) {
            return checkForEmpty(meta);
        }
        // Keys match without regard to case, so "m" matches an option key "M"; a value with no
        // matching key is invalid.
        for (AbstractOption option : meta.getOptions()) {
            if (option.getKey().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isValidField(Date date, IDateFieldMetadata meta) {
        if (date == null) {
            return checkForEmpty(meta);
        } else {
            // The bounds come from the metadata's dateFrom and dateTo.
            return DateUtils.isBetween(date, meta.getDateFrom(), meta.getDateTo());
        }
    }

    public static boolean isValidField(Gender gender, IDiscreteFieldMetadata metadata) {
        if (gender == null) { 
            return checkForEmpty(metadata);
        } else {
            // The gender constant's name is turned into an option key through the options'
            // initials, and that key is then checked like any other discrete value.
            String genderOption = AbstractOption.getFirstOptionKeyFromInitial(gender.name(), metadata);
            return isValidField(genderOption, metadata);    
        }
    }

    /**
     * An empty value passes exactly when the field is not required.
     */
    private static boolean checkForEmpty(IFieldMetadata meta) {
        return !meta.isRequired();

    }
}
