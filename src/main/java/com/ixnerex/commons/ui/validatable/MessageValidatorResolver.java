/*
 * A contract for turning an error code and field name into displayable text; the base
 * implementation treats a null field name as any field.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.domain.booking.ValidationErrorCode;

public interface MessageValidatorResolver {
    
    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    String getMessage(ValidationErrorCode validationErrorCode, String fieldName);
}
