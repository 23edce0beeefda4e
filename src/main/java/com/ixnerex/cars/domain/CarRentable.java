/*
 * Holds one rentable car offer and the payment types that price it. Payment types are keyed by
 * checkout method id, and setPaymentTypes picks a default id from that map. The price and currency
 * getters look up the payment type for that default id. Normalized payment options are built per
 * payment type and then merged into one list. The set of inclusion codes is built lazily and
 * cached, and indexOf uses it to find the offer whose inclusions match a given set.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.cars.domain.booking.CarBasePriceInfo;
import com.ixnerex.cars.domain.booking.CarPaymentType;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CarRentable implements Serializable, Cloneable {
    
    private static final long serialVersionUID = -3176772284460485810L;
    /**
     * Key that wins as the default checkout method whenever present; getAllPaymentWithInterest
     * also looks it up directly.
     */
    private static final String DEFAULT_PAYMENT_ID = "pre_payment";
    
    @JsonProperty("car_description")
    private Car car;
    private String id;
    @JsonProperty("age_policy")
    private CarAgePolicy carAgePolicy;
    @JsonProperty("payment_types")
    private Map<String, CarPaymentType> paymentTypes;
    /**
     * Derived only in setPaymentTypes and never set on its own, so it stays null until a non-empty
     * map has been given.
     */
    private String defaultCheckoutMethodId;
    @JsonProperty("inclusions")
    private List<CarAdditional> carAdditionals;
    @JsonProperty("base")
    private boolean isBaseRentableCar;
    @JsonProperty("fully_refundable")
    private boolean fullyRefundable;
    @JsonProperty("includes_mandatory_insurances")
    private boolean includesMandatoryInsurances;
    @JsonProperty("cancellation_policies")
    List<String> cancellationPolicies;
    /**
     * Lazily built cache of inclusion codes; null means it must be rebuilt from carAdditionals on
     * the next read.
     */
    @JsonIgnore
    private Set<String> additionalCodes;

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CarAgePolicy getCarAgePolicy() {
        return carAgePolicy;
    }

    public void setCarAgePolicy(CarAgePolicy carAgePolicy) {
        this.carAgePolicy = carAgePolicy;
    }
    
    /**
     * Takes a LinkedHashMap so that "first entry" means first inserted. Keys {"at_destination",
     * "pre_payment"} give "pre_payment"; keys {"at_destination", "installments"} give
     * "at_destination". A null or empty map is still stored but leaves the previous default id
     * untouched.
     */
    public void setPaymentTypes(LinkedHashMap<String, CarPaymentType> paymentTypes) {
        if (!Maps.isNullOrEmpty(paymentTypes)) {
            if (paymentTypes.containsKey(DEFAULT_PAYMENT_ID)) {
                defaultCheckoutMethodId = DEFAULT_PAYMENT_ID;
            } else {
                Set<Entry<String, CarPaymentType>> entries = paymentTypes.entrySet();
                // Takes the first entry in the map's iteration order as the default.
                defaultCheckoutMethodId = (String) entries.toArray(new Map.Entry[0])[0].getKey();
            }
        }
        this.paymentTypes = paymentTypes;
    }

    @JsonIgnore
    public String getDefaultCheckoutMethodId() {
        return defaultCheckoutMethodId;
    }

    public List<CarAdditional> getCarAdditionals() {
        return carAdditionals;
    }

    public void setCarAdditionals(List<CarAdditional> carAdditionals) {
        this.carAdditionals = carAdditionals;
        // Drops the cached codes so the next getAdditionalCodes reflects the new inclusions.
        this.additionalCodes = null;
    }

    @JsonIgnore
    public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
        return buildNormalizedPaymentOptions();
    }
    
    /**
     * Builds one option list per payment type, in map order, and each factory carries that entry's
     * key and price infos. paymentTypes must be non-null here.
     */
    private List<List<NormalizedPaymentOption>> buildAllNormalizedPaymentsOptionsLists() {
        List<List<NormalizedPaymentOption>> paymentsOptions = Lists.newArrayList();
        Set<Entry<String, CarPaymentType>> entries = this.paymentTypes.entrySet();
        for (Entry<String, CarPaymentType> entry : entries) {
            CarPaymentType carPaymentTypeValue = entry.getValue();
            List<NormalizedPayment> normalizedPayments = carPaymentTypeValue.buildNormalizedPayments();

            CarNormalizedPaymentOption.CarNormalizedPaymentOptionFactory normalizedPaymentOptionFactory = new CarNormalizedPaymentOption.CarNormalizedPaymentOptionFactory(entry.getKey(), carPaymentTypeValue.getAtDestinationPriceInfo(),
                    carPaymentTypeValue.getPrepaymentPriceInfo(), carPaymentTypeValue.getPaymentOptions());
            paymentsOptions.add(NormalizedPayment.buildNormalizedPaymentOptions(normalizedPayments, normalizedPaymentOptionFactory, null));
        }
        return paymentsOptions;
    }
    
    /**
     * Merges the per-payment-type lists from buildAllNormalizedPaymentsOptionsLists into the
     * single list that getNormalizedPaymentOptions returns.
     */
    public List<NormalizedPaymentOption> buildNormalizedPaymentOptions() {
        List<List<NormalizedPaymentOption>> normalizedPaymentOptionLists = buildAllNormalizedPaymentsOptionsLists();
        return NormalizedPayment.mergePaymentOptions(normalizedPaymentOptionLists);
    }
    
    /**
     * Returns the cached set itself, in inclusion order, with duplicate codes collapsed. A null
     * inclusion list yields an empty set, and that empty set is cached.
     */
    public Set<String> getAdditionalCodes() {
        if (this.additionalCodes == null) {
            this.additionalCodes = new LinkedHashSet<String>();

            if (carAdditionals != null) {
                for (CarAdditional carAdditional : carAdditionals) {
                    this.additionalCodes.add(carAdditional.getCode());
                }
            }
        }

        return this.additionalCodes;
    }

    /**
     * Returns the index of the first rentable whose code set equals the given one, or -1.
     * Set.equals ignores order, so {A,B} matches {B,A}, and an empty set matches an offer without
     * inclusions. Each candidate's code cache is filled as a side effect.
     */
    public static int indexOf(List<CarRentable> rentableCars, Set<String> additionalCodes) {
        int size = rentableCars.size();

        for (int i = 0; i < size; i++) {
            Set<String> candidateCodes = rentableCars.get(i).getAdditionalCodes();

            if (candidateCodes.equals(additionalCodes)) {
                return i;
            }
        }

        return -1;
    }

    public boolean isBaseRentableCar() {
        return isBaseRentableCar;
    }

    public void setBaseRentableCar(boolean isBaseRentableCar) {
        this.isBaseRentableCar = isBaseRentableCar;
    }
    
    public boolean includesMandatoryInsurances() {
        return includesMandatoryInsurances;
    }
    
    public void setIncludesMandatoryInsurances(boolean includesMandatoryInsurances) {
        this.includesMandatoryInsurances = includesMandatoryInsurances;
    }
    
    /**
     * Returns null when no price info exists for the default checkout method.
     */
    public ICurrency getDefaultCurrency() {
        CarPriceInfo priceInfo = getDefaultPriceInfo();
        return priceInfo != null ? priceInfo.getCurrency() : null;
    }
    
    public CarPriceInfo getPrepaymentPriceInfo(String checkoutMethodId) {
        CarPaymentType carPaymentType = getPaymentType(checkoutMethodId);
        return carPaymentType != null ? carPaymentType.getPrepaymentPriceInfo() : null;
    }

    /**
     * Prefers the prepayment price and falls back to the at-destination price of the same default
     * method. Both are null when no default id was ever set.
     */
    public CarPriceInfo getDefaultPriceInfo() {
        CarPriceInfo priceInfo = getPrepaymentPriceInfo(getDefaultCheckoutMethodId());
        if (priceInfo == null) {
            priceInfo = getAtDestinationPriceInfo(getDefaultCheckoutMethodId());
        }
        return priceInfo;
    }

    public CarPriceInfo getAtDestinationPriceInfo(String checkoutMethodId) {
        CarPaymentType carPaymentType = getPaymentType(checkoutMethodId);
        return carPaymentType != null ? carPaymentType.getAtDestinationPriceInfo() : null;
    }

    /**
     * Scans the map linearly for an equal key, so a null or unknown id yields null. paymentTypes
     * must already be set.
     */
    private CarPaymentType getPaymentType(String checkoutMethodId) {
        Set<Entry<String, CarPaymentType>> entries = this.paymentTypes.entrySet();
        for (Entry<String, CarPaymentType> entry : entries) {
            if (entry.getKey().equals(checkoutMethodId)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public List<PaymentMapi> getAllPaymentWithInterest() {
        // Reads the "pre_payment" entry directly, whatever the default id is. When that entry is
        // absent it returns a new empty list rather than null.
        CarPaymentType prePaymentType = this.paymentTypes.get(DEFAULT_PAYMENT_ID);
        return prePaymentType != null ? prePaymentType.getPaymentOptions().getWithInterest() : new ArrayList<PaymentMapi>();
    }

    public List<String> getCancellationPolicies() {
        return cancellationPolicies;
    }
    
    public void setCancellationPolicies(List<String> cancellationPolicies) {
        this.cancellationPolicies = cancellationPolicies;
    }
    
    public boolean isFullyRefundable() {
        return fullyRefundable;
    }
    
    public void setFullyRefundable(boolean fullyRefundable) {
        this.fullyRefundable = fullyRefundable;
    }
    
    /**
     * Total price of the default checkout method's payment type, or null when that type is
     * missing.
     */
    public CarBasePriceInfo getTotalPrice() {
        CarPaymentType carPaymentType = (getPaymentType(getDefaultCheckoutMethodId()));
        return carPaymentType != null ? carPaymentType.getTotalPrice() : null;
    }
    
    @Override
    public CarRentable clone() {
        try {
            return (CarRentable) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot normally happen, because the class implements Cloneable.
            throw new UnexpectedException(e);
        }
    }

    @Override
    public String toString() {
        return "CarRentable{" +
                "car=" + car +
                ", id='" + id + '\'' +
                ", carAgePolicy=" + carAgePolicy +
                ", paymentTypes=" + paymentTypes +
                ", defaultCheckoutMethodId='" + defaultCheckoutMethodId + '\'' +
                ", carAdditionals=" + carAdditionals +
                ", baseRentableCar=" + isBaseRentableCar +
                ", fullyRefundable=" + fullyRefundable +
                ", cancellationPolicies=" + cancellationPolicies +
                ", additionalCodes=" + additionalCodes +
                '}';
    }
}
