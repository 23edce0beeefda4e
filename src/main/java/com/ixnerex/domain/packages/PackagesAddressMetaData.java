/*
 * Carries the billing-address field metadata for package bookings, read from JSON by Jackson and
 * exposed through the getters of AbstractBillingAddressDefinitionMetadata. Each address part
 * (country, state, city, postal code, street, number, floor, department, and the state and city
 * ids) has its own PackagesBookingTextFieldMetaData. Setters take that concrete type, while most
 * getters return it as ITextFieldMetadata.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesAddressMetaData extends AbstractBillingAddressDefinitionMetadata {

    private static final long serialVersionUID = -6643789458090423137L;

    private PackagesBookingTextFieldMetaData country;

    private PackagesBookingTextFieldMetaData state;

    /**
     * Read from the JSON key state_id and served by getStateOid.
     */
    @JsonProperty("state_id")
    private PackagesBookingTextFieldMetaData stateOid;

    private PackagesBookingTextFieldMetaData city;

    /**
     * Read from the JSON key city_id; served by getCityOid, not by a getter named after the field.
     */
    @JsonProperty("city_id")
    private PackagesBookingTextFieldMetaData cityId;

    /**
     * Read from the JSON key postal_code.
     */
    @JsonProperty("postal_code")
    private PackagesBookingTextFieldMetaData postalCode;

    private PackagesBookingTextFieldMetaData street;

    private PackagesBookingTextFieldMetaData number;

    private PackagesBookingTextFieldMetaData floor;

    private PackagesBookingTextFieldMetaData department;

    public void setCountry(PackagesBookingTextFieldMetaData country) {
        this.country = country;
    }

    public void setState(PackagesBookingTextFieldMetaData state) {
        this.state = state;
    }

    public void setStateOid(PackagesBookingTextFieldMetaData stateOid) {
        this.stateOid = stateOid;
    }

    public void setCity(PackagesBookingTextFieldMetaData city) {
        this.city = city;
    }

    public void setCityId(PackagesBookingTextFieldMetaData cityId) {
        this.cityId = cityId;
    }

    public void setPostalCode(PackagesBookingTextFieldMetaData postalCode) {
        this.postalCode = postalCode;
    }

    public void setStreet(PackagesBookingTextFieldMetaData street) {
        this.street = street;
    }

    public void setNumber(PackagesBookingTextFieldMetaData number) {
        this.number = number;
    }

    public void setFloor(PackagesBookingTextFieldMetaData floor) {
        this.floor = floor;
    }

    public void setDepartment(PackagesBookingTextFieldMetaData department) {
        this.department = department;
    }

    @Override
    public ITextFieldMetadata getCountry() {
        return this.country;
    }

    @Override
    public ITextFieldMetadata getState() {
        return this.state;
    }

    @Override
    public ITextFieldMetadata getStateOid() {
        return this.stateOid;
    }

    @Override
    public ITextFieldMetadata getCity() {
        return this.city;
    }

    @Override
    public ITextFieldMetadata getPostalCode() {
        return this.postalCode;
    }

    /**
     * Returns the concrete type rather than ITextFieldMetadata, so callers of this class get the
     * street metadata without a cast.
     */
    @Override
    public PackagesBookingTextFieldMetaData getStreet() {
        return this.street;
    }

    @Override
    public ITextFieldMetadata getNumber() {
        return this.number;
    }

    @Override
    public ITextFieldMetadata getFloor() {
        return this.floor;
    }

    @Override
    public ITextFieldMetadata getDepartment() {
        return this.department;
    }

    /**
     * Backed by the cityId field, that is, by the city_id JSON key.
     */
    @Override
    public ITextFieldMetadata getCityOid() {
        return this.cityId;
    }
}
