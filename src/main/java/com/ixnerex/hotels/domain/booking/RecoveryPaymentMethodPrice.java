/*
 * Serializable holder of three price strings with plain accessors; values are kept as given, with
 * no parsing, formatting or conversion.
 */
package com.ixnerex.hotels.domain.booking;

import java.io.Serializable;

public class RecoveryPaymentMethodPrice implements Serializable {

    /**
     * Stored as text exactly as set, so any number formatting is left to callers.
     */
    private String currentRecoveryPrice;
    private String currentRecoveryPriceConversion;
    /**
     * Currency that goes with currentRecoveryPriceConversion.
     */
    private String currentRecoveryPriceConversionCurrency;

    public String getCurrentRecoveryPrice() {
        return currentRecoveryPrice;
    }

    public void setCurrentRecoveryPrice(String currentRecoveryPrice) {
        this.currentRecoveryPrice = currentRecoveryPrice;
    }

    public String getCurrentRecoveryPriceConversion() {
        return currentRecoveryPriceConversion;
    }

    public void setCurrentRecoveryPriceConversion(String currentRecoveryPriceConversion) {
        this.currentRecoveryPriceConversion = currentRecoveryPriceConversion;
    }

    public String getCurrentRecoveryPriceConversionCurrency() {
        return currentRecoveryPriceConversionCurrency;
    }

    public void setCurrentRecoveryPriceConversionCurrency(String currentRecoveryPriceConversionCurrency) {
        this.currentRecoveryPriceConversionCurrency = currentRecoveryPriceConversionCurrency;
    }

}
