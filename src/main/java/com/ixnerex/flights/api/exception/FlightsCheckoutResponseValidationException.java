/*
 * Exception carrying the validation causes returned for a rejected checkout, alongside the message
 * from the error response.
 */
package com.ixnerex.flights.api.exception;

import com.ixnerex.commons.java.exception.AbstractException;

import java.util.List;

public class FlightsCheckoutResponseValidationException extends AbstractException {

    private static final long serialVersionUID = -1165226174367435109L;

    private List<ErrorValidationCauses> validationCauses;

    public FlightsCheckoutResponseValidationException(final String message, final List<ErrorValidationCauses> validationCauses) {
        super(message);
        // The flag is turned off through the base class before the causes are stored; the list is
        // kept by reference, not copied.
        this.setTrackable(false);
        this.validationCauses = validationCauses;
    }

    public List<ErrorValidationCauses> getValidationCauses() {
        return validationCauses;
    }

    public void setValidationCauses(List<ErrorValidationCauses> validationCauses) {
        this.validationCauses = validationCauses;
    }

}
