/*
 * Holds one parsed offer: ids, the car, its price, cancellation data, insurances, extras, kiosk
 * note, upgrade, remittance fee and both offices. Only the provider object sits outside the JSON;
 * it starts null and has to be set through setCarProvider. The insurance and extra lists are never
 * null, because they start empty and their setters replace null with an empty list. isSameOffice
 * derives the one-way case from the two office codes.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.domain.booking.CarUpgrade;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One offer of a car category: a car from one provider at one pair of offices, with its price,
 * included insurances and extras. The provider itself comes in the response's provider map;
 * CarAvailabilitiesUseCase sets it from providerId.
 */
public class CarCategorySubItem implements Serializable {

    private static final long serialVersionUID = 8093960696166946088L;

    @JsonProperty("item_id")
    private String itemId;

    /**
     * The key used to look up the provider in the response's provider map; it is kept as a string
     * even when no matching provider exists.
     */
    @JsonProperty("provider_id")
    private String providerId;

    /**
     * Excluded from JSON binding, so it is null right after parsing and is neither read nor
     * written by Jackson.
     */
    @JsonIgnore
    private CarProvider carProvider;

    private Car car;

    private CarPriceInfo price;

    @JsonProperty("rate_code")
    private String rateCode;

    private CarDiscount discount;

    @JsonProperty("opaque_rate")
    private CarOpaqueRate opaqueRate;

    /**
     * The short cancellation data from cancel_info; the full version arrives separately under
     * full_cancellation_info.
     */
    @JsonProperty("cancel_info")
    private CarCancelInfo carCancelInfo;

    @JsonProperty("full_cancellation_info")
    private CarCancelInfo fullCancellationInfo;

    /**
     * A primitive boolean, so it is false unless it is set to true.
     */
    @JsonProperty("fully_refundable")
    private boolean fullyRefundable;

    /**
     * Starts empty; setInsurances and setAdditionals turn null into a new empty list, so loops
     * over either list need no null check.
     */
    private List<Additional> insurances = new ArrayList<Additional>();

    private List<Additional> additionals = new ArrayList<Additional>();

    @JsonProperty("kiosk_information")
    private CarKiosKInformation kiosKInformation;

    private CarUpgrade upgrade;

    @JsonProperty("remittance_fee")
    private CarRemittanceFee remittanceFee;

    @JsonProperty("pick_up_office")
    private CarOfficeProvider pickUpOffice;

    @JsonProperty("drop_off_office")
    private CarOfficeProvider dropOffOffice;

    @JsonProperty("payment_description")
    private String paymentDescription;

    private boolean herz;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public CarProvider getCarProvider() {
        return carProvider;
    }

    public void setCarProvider(CarProvider carProvider) {
        this.carProvider = carProvider;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public CarPriceInfo getPrice() {
        return price;
    }

    public void setPrice(CarPriceInfo price) {
        this.price = price;
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

    public CarDiscount getDiscount() {
        return discount;
    }

    public void setDiscount(CarDiscount discount) {
        this.discount = discount;
    }

    public CarOpaqueRate getOpaqueRate() {
        return opaqueRate;
    }

    public void setOpaqueRate(CarOpaqueRate opaqueRate) {
        this.opaqueRate = opaqueRate;
    }

    public CarCancelInfo getCarCancelInfo() {
        return carCancelInfo;
    }

    public void setCarCancelInfo(CarCancelInfo carCancelInfo) {
        this.carCancelInfo = carCancelInfo;
    }

    public CarCancelInfo getFullCancellationInfo() {
        return fullCancellationInfo;
    }

    public void setFullCancellationInfo(CarCancelInfo fullCancellationInfo) {
        this.fullCancellationInfo = fullCancellationInfo;
    }

    public boolean isFullyRefundable() {
        return fullyRefundable;
    }

    public void setFullyRefundable(boolean fullyRefundable) {
        this.fullyRefundable = fullyRefundable;
    }

    public List<Additional> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<Additional> insurances) {
        // A null argument is replaced here instead of being stored.
        this.insurances = insurances != null ? insurances : new ArrayList<Additional>();
    }

    public List<Additional> getAdditionals() {
        return additionals;
    }

    public void setAdditionals(List<Additional> additionals) {
        this.additionals = additionals != null ? additionals : new ArrayList<Additional>();
    }

    public CarKiosKInformation getKiosKInformation() {
        return kiosKInformation;
    }

    public void setKiosKInformation(CarKiosKInformation kiosKInformation) {
        this.kiosKInformation = kiosKInformation;
    }

    public CarUpgrade getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(CarUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    public CarRemittanceFee getRemittanceFee() {
        return remittanceFee;
    }

    public void setRemittanceFee(CarRemittanceFee remittanceFee) {
        this.remittanceFee = remittanceFee;
    }

    public CarOfficeProvider getPickUpOffice() {
        return pickUpOffice;
    }

    public void setPickUpOffice(CarOfficeProvider pickUpOffice) {
        this.pickUpOffice = pickUpOffice;
    }

    public CarOfficeProvider getDropOffOffice() {
        return dropOffOffice;
    }

    public void setDropOffOffice(CarOfficeProvider dropOffOffice) {
        this.dropOffOffice = dropOffOffice;
    }

    /**
     * True when there is no separate drop-off office or it has the pick-up office's code.
     */
    public boolean isSameOffice() {
        // For example, pick-up code A with drop-off code A gives true and code A with code B gives
        // false. A pick-up office whose code is null gives false when a drop-off office exists,
        // even if that office's code is also null. No drop-off office at all gives true, even when
        // there is no pick-up office.
        return dropOffOffice == null || (pickUpOffice != null && pickUpOffice.getCode() != null
                && pickUpOffice.getCode().equals(dropOffOffice.getCode()));
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        this.paymentDescription = paymentDescription;
    }

    /**
     * Whether the kiosk note is the provider's highlighted one, shown in its own colours.
     */
    public boolean isHerz() {
        return herz;
    }

    public void setHerz(boolean herz) {
        this.herz = herz;
    }
}
