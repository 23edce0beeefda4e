package com.ixnerex.service.response.v3.mydespegar;

import com.ixnerex.domain.mydespegar.flights.PassengerType;

/**
 * One line of the charge breakdown: a fare or tax value per passenger of one type, and how many
 * passengers of that type it applies to.
 */
public class BreakdownItem {

    private String chargeType;

    private String passengerType;

    private double value;

    private int quantity;

    public ChargeType getChargeType() {
        return ChargeType.findByName(chargeType);
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public PassengerType getPassengerType() {
        return PassengerType.findByName(passengerType);
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
