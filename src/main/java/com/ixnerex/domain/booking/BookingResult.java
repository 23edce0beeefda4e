/*
 * Declares a serializable booking outcome as boolean flags for response, risk, booking error and
 * card state.
 */
package com.ixnerex.domain.booking;

import java.io.Serializable;

public interface BookingResult extends Serializable {

    public boolean isResponseOK();

    public boolean isRiskResponseOK();

    public boolean isBookingError();

    public boolean isCCFixable();

    public boolean isCCNew();

}
