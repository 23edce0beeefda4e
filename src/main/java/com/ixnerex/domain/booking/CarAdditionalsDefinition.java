/*
 * Pairs an Office with a RentableCar in one serializable holder. Both start null and are only set
 * through their setters; nothing here links or checks the two values.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;

import java.io.Serializable;

public class CarAdditionalsDefinition implements Serializable {

    private static final long serialVersionUID = -7771159350090493436L;

    private Office            office;

    private RentableCar       rentableCar;

    public Office getOffice() {
        return office;
    }

    public void setOffice(Office office) {
        this.office = office;
    }

    public RentableCar getRentableCar() {
        return rentableCar;
    }

    public void setRentableCar(RentableCar rentableCar) {
        this.rentableCar = rentableCar;
    }

}
