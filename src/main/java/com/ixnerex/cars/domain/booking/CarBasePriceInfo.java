/*
 * Serializable price record for a car rental: a float rate, a currency, and long amounts for
 * total, base, charges and per-day figures, reached through plain getters and setters with no
 * computation linking them. Jackson reads the base_per_day and total_per_day keys into the per-day
 * fields by their annotated names, and the other fields by default bean naming.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarBasePriceInfo implements Serializable {
    private static final long serialVersionUID = -7310500003428582941L;

    private float rate;
    private CurrencyInfo currency;
    private long total;
    /**
     * Kept alongside basePerDay and totalPerDay, but nothing here derives one from another.
     * Callers must set each per-day amount on its own.
     */
    @Deprecated
    private long daily;
    @JsonProperty("base_per_day")
    private long basePerDay;
    @JsonProperty("total_per_day")
    private long totalPerDay;
    private long base;
    private long charges;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Deprecated
    public long getDaily() {
        return daily;
    }

    @Deprecated
    public void setDaily(long daily) {
        this.daily = daily;
    }

    public long getBase() {
        return base;
    }

    public void setBase(long base) {
        this.base = base;
    }

    public long getCharges() {
        return charges;
    }

    public void setCharges(long charges) {
        this.charges = charges;
    }

    public long getBasePerDay() {
        return basePerDay;
    }

    public void setBasePerDay(long basePerDay) {
        this.basePerDay = basePerDay;
    }

    public long getTotalPerDay() {
        return totalPerDay;
    }

    public void setTotalPerDay(long totalPerDay) {
        this.totalPerDay = totalPerDay;
    }
}
