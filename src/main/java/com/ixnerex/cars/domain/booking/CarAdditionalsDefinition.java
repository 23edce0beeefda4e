package com.ixnerex.cars.domain.booking;

import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;

import java.io.Serializable;

/**
 * The office pair and the car offer (with its extras) chosen in the booking's additional data
 * section.
 */
public class CarAdditionalsDefinition implements Serializable {

    private static final long serialVersionUID = -7771159350090493436L;

    private CarOffice carOffice;

    private CarRentable rentableCar;

    public CarAdditionalsDefinition(CarOffice carOffice, CarRentable rentableCar) {
        this.carOffice = carOffice;
        this.rentableCar = rentableCar;
    }

    public CarOffice getCarOffice() {
        return carOffice;
    }

    public CarRentable getRentableCar() {
        return rentableCar;
    }
}
