/*
 * Extends the base price with fields read from snake_case JSON keys: a retention, lists of extras
 * and further taxes, and a set of converted amounts for another currency. Three helpers drive
 * display choices: whether there are charges, whether there is a retention, and whether a
 * conversion is worth showing. The amounts are longs, and nothing in this class scales or rounds
 * them.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.checkout.v1.domain.TaxInfo;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A price of a car offer or booking. Besides the base amounts it carries the retention (extra
 * tax), the further taxes and, for amounts paid at the destination, their conversion to another
 * currency and the extras that cannot be prepaid.
 */
public class CarPriceInfo extends CarBasePriceInfo {

    private static final long serialVersionUID = 3702114896392467153L;

    /**
     * A long amount; hasRetentions treats only values above zero as present.
     */
    private long retention;

    /**
     * The currency the converted amounts are expressed in; it is null when no conversion is sent.
     */
    @JsonProperty("conversion_currency")
    private CurrencyInfo conversionCurrency;

    /**
     * These converted amounts default to 0 when their keys are missing, so 0 cannot be told apart
     * from "not converted". Check shouldConvertBookingPrice before showing them.
     */
    @JsonProperty("converted_total")
    private long convertedTotal;

    @JsonProperty("converted_base")
    private long convertedBase;

    @JsonProperty("converted_charges")
    private long convertedCharges;

    @JsonProperty("converted_daily")
    private long convertedDaily;

    /**
     * Read from difference_against_base and stored as sent, so its sign and scale are whatever the
     * JSON carries.
     */
    @JsonProperty("difference_against_base")
    private long differenceAgainstBase;

    /**
     * Null when the key is absent; callers must check before iterating.
     */
    @JsonProperty("car_additionals")
    private List<CarAdditional> carAdditionals;

    /**
     * Also null when absent, like carAdditionals.
     */
    @JsonProperty("further_taxes")
    private List<TaxInfo> furtherTaxes;

    public long getRetention() {
        return retention;
    }

    public void setRetention(long retention) {
        this.retention = retention;
    }

    public CurrencyInfo getConversionCurrency() {
        return conversionCurrency;
    }

    public void setConversionCurrency(CurrencyInfo conversionCurrency) {
        this.conversionCurrency = conversionCurrency;
    }

    public long getConvertedTotal() {
        return convertedTotal;
    }

    public void setConvertedTotal(long convertedTotal) {
        this.convertedTotal = convertedTotal;
    }

    public long getConvertedBase() {
        return convertedBase;
    }

    public void setConvertedBase(long convertedBase) {
        this.convertedBase = convertedBase;
    }

    public long getConvertedCharges() {
        return convertedCharges;
    }

    public void setConvertedCharges(long convertedCharges) {
        this.convertedCharges = convertedCharges;
    }

    public long getConvertedDaily() {
        return convertedDaily;
    }

    public void setConvertedDaily(long convertedDaily) {
        this.convertedDaily = convertedDaily;
    }

    public long getDifferenceAgainstBase() {
        return differenceAgainstBase;
    }

    public void setDifferenceAgainstBase(long differenceAgainstBase) {
        this.differenceAgainstBase = differenceAgainstBase;
    }

    public List<CarAdditional> getCarAdditionals() {
        return carAdditionals;
    }

    public void setCarAdditionals(List<CarAdditional> carAdditionals) {
        this.carAdditionals = carAdditionals;
    }

    public List<TaxInfo> getFurtherTaxes() {
        return furtherTaxes;
    }

    public void setFurtherTaxes(List<TaxInfo> furtherTaxes) {
        this.furtherTaxes = furtherTaxes;
    }

    /**
     * Strictly positive only, so a zero or negative charge counts as no charges.
     */
    public boolean hasCharges() {
        return getCharges() > 0;
    }

    /**
     * Same rule as hasCharges: a retention of 0 or less reports false.
     */
    public boolean hasRetentions() {
        return retention > 0;
    }

    /**
     * True when the amounts come with a conversion to a currency other than their own.
     */
    public boolean shouldConvertBookingPrice() {
        // Each null is checked before the codes are compared, so a missing currency yields false
        // instead of an exception. The comparison is case-sensitive. For example, an amount in USD
        // with a conversion currency of ARS gives true, while USD against USD gives false.
        return conversionCurrency != null && getCurrency() != null && conversionCurrency.getCode() != null
                && !conversionCurrency.getCode().equals(getCurrency().getCode());
    }
}
