/*
 * Checks that a date lies within a range fixed at construction and reports INVALID_FIELD when it
 * falls outside.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.ValidationErrorCode;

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
    public List<ValidationErrorCode> validate(Date date) {
        List<ValidationErrorCode> errors = null;
        
        // A null date passes, so emptiness is left to other validators; both bounds must be
        // non-null.
        if(date != null) {
            // before and after are strict comparisons, so a date equal to either bound is accepted
            // and the range is inclusive.
            if(date.before(fromDate) || date.after(toDate)) {
                errors = Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
            }
        }
        
        return errors;
    }

}
