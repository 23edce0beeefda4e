/*
 * Describes one rental offer inside a car category: provider, car, locations, prices by currency
 * id, payment options, rate code, cancellation info, a hash and an encoded value. The price
 * helpers read pricesByCurrency, which starts as an empty map so that it is empty, not null, until
 * set. CarCategoryItem sets the default flag when it picks the cheapest offer, and JSON binding
 * leaves that flag out.
 */
package com.ixnerex.domain.car;

import com.ixnerex.cars.domain.CarRentalLocation;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CarCategorySubItem implements Serializable {

    private static final long serialVersionUID = 8093960696166946088L;

    @JsonProperty("car_provider")
    private CarProvider       carProvider;

    private Car               car;

    @JsonProperty("pick_up_locations")
    private Set<CarRentalLocation> pickUpLocations;

    @JsonProperty("drop_off_location")
    private CarRentalLocation dropOffLocation;

    /**
     * Keys are currency ids, the same ids passed to getCurrencyDaillyPrice; setPricesByCurrency
     * replaces the map instead of merging into it.
     */
    @JsonProperty("prices_by_currency")
    private Map<String, Price> pricesByCurrency = new HashMap<String, Price>();

    @JsonProperty("payment_options")
    private PaymentOptions     paymentOptions;

    @JsonProperty("rate_code")
    private String             rateCode;

    /**
     * JsonIgnore keeps this flag out of JSON binding, but the field is not transient, so Java
     * serialization still writes it.
     */
    @JsonIgnore
    private boolean            isDefaultItem    = false;

    /**
     * hash and encoded have no JsonProperty and bind under their field names.
     */
    private int                hash;

    private String             encoded;

    @JsonProperty("cancellation_info")
    private CancellationInfo   cancellationInfo;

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

    public Set<CarRentalLocation> getPickUpLocations() {
        return pickUpLocations;
    }

    public void setPickUpLocations(Set<CarRentalLocation> pickUpLocations) {
        this.pickUpLocations = pickUpLocations;
    }

    public CarRentalLocation getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(CarRentalLocation dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }

    public Map<String, Price> getPricesByCurrency() {
        return pricesByCurrency;
    }

    public void setPricesByCurrency(Map<String, Price> pricesByCurrency) {
        this.pricesByCurrency = pricesByCurrency;
    }

    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(PaymentOptions paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public CancellationInfo getCancellationInfo() {
        return cancellationInfo;
    }
    
    /**
     * cancellationInfo must be non-null. The offer then needs both the refundable flag and the
     * FULLY_REFUNDABLE type.
     */
    public boolean isFullyRefundable() {
        return this.cancellationInfo.isFullyRefundable();
    }

    public void setCancellationInfo(CancellationInfo cancellationInfo) {
        this.cancellationInfo = cancellationInfo;
    }

    /**
     * Throws NullPointerException when no price is stored for the id; for example, a map holding
     * only "USD" fails for "EUR".
     */
    public double getCurrencyDaillyPrice(String currenyId) {
        return getPricesByCurrency().get(currenyId).getDailyPrice();
    }

    /**
     * Reads whichever entry the map's iterator yields first, so with several currencies the price
     * compared depends on the map's iteration order, and an empty map throws
     * NoSuchElementException. A discount is reported only when the daily gross price is strictly
     * above the daily price, e.g. 40 against 32.
     */
    public boolean hasDiscount(CurrentConfiguration currentConfiguration) {
        Map.Entry<String, Price> firstPrices = pricesByCurrency.entrySet().iterator().next();
        Price prices = firstPrices.getValue();
        return prices.getDailyGrossPrice() > prices.getDailyPrice();
    }

    public boolean isDefaultItem() {
        return isDefaultItem;
    }

    public void setDefaultItem(boolean isDefaultItem) {
        this.isDefaultItem = isDefaultItem;
    }

    @Override
    public String toString() {
        return "CarCategorySubItem [carProvider=" + carProvider + ", car=" + car + ", pickUpLocations="
                + pickUpLocations + ", dropOffLocation=" + dropOffLocation + ", pricesByCurrency=" + pricesByCurrency
                + ", paymentOptions=" + paymentOptions + ", rateCode=" + rateCode + ", hash=" + hash + ", encoded="
                + encoded + ", cancellationInfo=" + cancellationInfo + "]";
    }

    /**
     * A null paymentOptions counts as no prepayment instead of throwing.
     */
    public boolean hasPrePaymentOption() {
        return paymentOptions != null && paymentOptions.isPrePayment();
    }
}
