/*
 * Car rental reservation bound from JSON, holding the driver, the pick-up and drop-off schedules,
 * the rental company, the car specification read from the "specs" key, and a list of insurances.
 * It always reports itself as a car reservation and sorts by the pick-up date.
 */
package com.ixnerex.account.domain.trips.cars;

import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Pax;
import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.Schedule;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class CarReservation extends AbstractReservation {

    private static final long serialVersionUID = -938792290306636357L;

    private Pax driver;

    @JsonProperty("pick_up")
    private Schedule pickUp;

    @JsonProperty("drop_off")
    private Schedule dropOff;

    private Company company;

    @JsonProperty("specs")
    private CarSpecification carSpecification;

    /**
     * Starts with a list from Lists.newArrayList rather than null, so a payload without insurances
     * still leaves a list here unless setInsurances replaces it.
     */
    private List<Insurance> insurances = Lists.newArrayList();

    public Pax getDriver() {
        return driver;
    }

    public void setDriver(Pax driver) {
        this.driver = driver;
    }

    public Schedule getPickUp() {
        return pickUp;
    }

    public void setPickUp(Schedule pickUp) {
        this.pickUp = pickUp;
    }

    public Schedule getDropOff() {
        return dropOff;
    }

    public void setDropOff(Schedule dropOff) {
        this.dropOff = dropOff;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public CarSpecification getCarSpecification() {
        return carSpecification;
    }

    public void setCarSpecification(CarSpecification carSpecification) {
        this.carSpecification = carSpecification;
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }

    /**
     * Replaces the list reference as a whole; passing null makes getInsurances return null.
     */
    public void setInsurances(List<Insurance> insurances) {
        this.insurances = insurances;
    }

    @Override
    public Date getDateToSort() {
        // Sorting uses only the pick-up date and ignores drop-off; it is null when no pick-up
        // schedule is set.
        return pickUp != null ? pickUp.getDate() : null;
    }

    @Override
    public ReservationType getReservationType() {
        return ReservationType.CAR;
    }
}
