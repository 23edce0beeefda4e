/*
 * Checks that a non-null date falls within fromDate and toDate, both ends included. It reports
 * INVALID_FIELD when the date is outside that range and null otherwise.
 */
package com.ixnerex.core.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;

import java.util.Date;
import java.util.List;

public class DateFromToValidator extends AbstractValidator<Date> {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------
    
    private Date fromDate;
    private Date toDate;
    
    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------
    
    public DateFromToValidator(Date fromDate, Date toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }
    
    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<IValidationErrorCode> validate(Date date) {
        // Returns null, not an empty list, when there is no error.
        List<IValidationErrorCode> errors = null;
        
        // A null date is not checked here and passes.
        if(date != null) {
            // The bounds are inclusive because before and after are strict, so a date equal to
            // either bound passes. Both bounds must be non-null once the date is non-null, since
            // Date.before and after dereference their argument.
            if(date.before(fromDate) || date.after(toDate)) {
                errors = Lists.newArrayList(IValidationErrorCode.INVALID_FIELD);
            }
        }
        
        return errors;
    }

}
