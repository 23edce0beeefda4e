/*
 * Extends the booking module's normalized payment option with a car-specific CarPaymentOption,
 * which is stored and returned as set.
 */
package com.ixnerex.domain.car;

import com.ixnerex.domain.booking.NormalizedPaymentOption;

public class CarNormalizedPaymentOption extends NormalizedPaymentOption {

    private static final long serialVersionUID = 8838316542327952129L;

    private CarPaymentOption carPaymentOption;

    public CarPaymentOption getCarPaymentOption() {
        return carPaymentOption;
    }

    public void setCarPaymentOption(CarPaymentOption carPaymentOption) {
        this.carPaymentOption = carPaymentOption;
    }
}
