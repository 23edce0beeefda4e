/*
 * Computes the amounts shown at car checkout for the chosen payment, picking between a prepaid
 * price info and a pay-at-destination price info. Both constructors and the two payment-change
 * methods follow the same order: store the price infos and selected payment, pick mainPriceInfo
 * from the payment's destination flags, then recompute the financial cost and the rounded-up
 * total. Most getters read mainPriceInfo. The at-destination getters read atDestinationPriceInfo
 * directly and fall back to 0, 1 or null when it is absent. Rental-time text, country checks and
 * the call-center phone come from the CarSearch and CurrentConfiguration held alongside.
 */
package com.ixnerex.cars.domain.booking;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.cars.domain.CarNormalizedPaymentOption;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.TaxInfo;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;

import java.io.Serializable;
import java.util.List;

public class CarBookingPriceCalculator extends PriceCalculator implements Serializable{
    private static final long serialVersionUID = -5778313345815072658L;

    /**
     * Inserted between the day and hour parts only when both are present.
     */
    public static final String DAY_HOURS_SEPARATOR = " + ";

    /**
     * Recomputed by updatePrices from the selected payment. Both stay 0 until a payment and a main
     * price info exist.
     */
    private float financialCost;
    private long totalWithFinancialCost;
    
    // Price info matching the selected payment (prepayment or at destination)
    private CarPriceInfo mainPriceInfo;
    
    // Price info used when the selected payment is not paid at destination
    private CarPriceInfo prepaymentPriceInfo;
    
    // Price info used when the selected payment is paid at destination
    private CarPriceInfo atDestinationPriceInfo;
    private CurrentConfiguration currentConfiguration;
    
    // carSearch contains the input from the customer
    private CarSearch carSearch;
    /**
     * Set by the second constructor or by either setter. It does not take part in choosing
     * mainPriceInfo.
     */
    private boolean isPayAtDestinationWithPrepayment;

    public CarBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo,
            CarSearch carSearch) {
        this.prepaymentPriceInfo = prepaymentPriceInfo;
        this.atDestinationPriceInfo = atDestinationPriceInfo;
        this.selectedPayment = selectedPayment;
        this.currentConfiguration = currentConfiguration;
        this.carSearch = carSearch;

        updateMainPriceInfo();
        updatePricesIfAble();
    }

    /**
     * The Boolean flags are unboxed on assignment, so null for isPayAtDestinationWithPrepayment
     * throws a NullPointerException. The warning fields are assigned after the prices are
     * computed, so updatePrices cannot see them here.
     */
    public CarBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo,
            CarSearch carSearch, Boolean isPayAtDestinationWithPrepayment, Boolean showWorldPayWarningMessage, String grossIncomeWarningMessage) {
        this.prepaymentPriceInfo = prepaymentPriceInfo;
        this.atDestinationPriceInfo = atDestinationPriceInfo;
        this.selectedPayment = selectedPayment;
        this.currentConfiguration = currentConfiguration;
        this.carSearch = carSearch;
        this.isPayAtDestinationWithPrepayment = isPayAtDestinationWithPrepayment;
        updateMainPriceInfo();
        updatePricesIfAble();
        this.showWorldPayWarningMessage = showWorldPayWarningMessage;
        this.grossIncomeWarningMessage = grossIncomeWarningMessage;
    }

    private void updatePricesIfAble() {
        // Skips the computation when no payment is selected, because updateMainPriceInfo then
        // leaves mainPriceInfo null.
        if (selectedPayment != null && mainPriceInfo != null) {
            updatePrices();
        }
    }
    
    /**
     * Updates prices.
     */
    @Override
    protected void updatePrices() {
        // The null check matters when updatePrices is reached from onPaymentChange with a null
        // payment; the financial cost then counts as 0.
        financialCost = (selectedPayment != null) ? selectedPayment.getFinancialCost() : 0f;
        // Casting the long to double makes the float cost add in double precision.
        double unroundedTotalWithFinancialCost = (double) mainPriceInfo.getTotal() + financialCost;
        // Rounds up, so any fraction counts in full: a total of 1000 with a cost of 12.4 gives
        // 1012.4, stored as 1013.
        totalWithFinancialCost = (long) Math.ceil(unroundedTotalWithFinancialCost);
    }
    
    private void updateMainPriceInfo() {
        if (selectedPayment != null) {
            // Either at-destination flag picks the at-destination info, and every other payment
            // picks the prepaid one. A null payment leaves the previous choice in place.
            if (selectedPayment.isPayAtDestination() || selectedPayment.isPayAtDestinationWithAgencyCommission()) {
                mainPriceInfo = atDestinationPriceInfo;
            } else {
                mainPriceInfo = prepaymentPriceInfo;
            }
        }
    }

    /**
     * Discounts are never applied to car bookings.
     */
    @Override
    public boolean isDiscountApplied() {
        return false;
    }

    public float getFinancialCost() {
        return financialCost;
    }

    public long getTotalWithFinancialCost() {
        return totalWithFinancialCost;
    }

    public double getTotalPriceUSD() {
        // Scales the rounded total by the main currency's ratio, e.g. 1013 with a ratio of 0.5
        // gives 506.5.
        return totalWithFinancialCost * mainPriceInfo.getCurrency().getRatio();
    }

    /**
     * Returns the charges of the main price info as the taxes.
     * 
     * @return charges of the main price info
     */
    public long getTaxes() {
        return mainPriceInfo.getCharges();
    }

    public boolean hasFinancialCost() {
        return financialCost > 0f;
    }

    /**
     * Checks whether the main price info has at least one charge.
     */
    public boolean hasCharges() {
        return mainPriceInfo.hasCharges();
    }

    /**
     * Extra taxes are reported as retentions in the main price info.
     */
    public boolean hasExtraTaxes() {
        return mainPriceInfo.hasRetentions();
    }

    /**
     * Builds text from the search's days and hours using plural resources. Two days and three
     * hours give the days part, " + ", then the hours part. Zero days gives only the hours part,
     * and zero of both gives an empty string.
     */
    public String getFormattedRentalTime(Context context) {
        final StringBuilder strBuilder = new StringBuilder();
        final int days = carSearch.getRentalDays();
        final int hours = carSearch.getRentalHours();
        
        if (days > 0) {
            strBuilder.append(context.getResources().getQuantityString(R.plurals.carNumberOfDays, days, days));
        }
        if (hours > 0) {
            if (strBuilder.length() > 0) {
                strBuilder.append(DAY_HOURS_SEPARATOR);
            }
            strBuilder.append(context.getResources().getQuantityString(R.plurals.carNumberOfHours, hours, hours));
        }

        return strBuilder.toString();
    }

    public CarSearch getCarSearch() {
        return carSearch;
    }
    
    public boolean isPayAtDestination() {
        // Requires a selected payment; unlike shouldDisplayExtraTaxes, it has no null check.
        return selectedPayment.isPayAtDestination();
    }

    public int getPayAtDestinationWarningMessageResId() {
        return R.string.chkBookingPaymentAtDestinationCard;
    }
    
    /**
     * A rental is international when the country is Argentina and the search is not domestic.
     */
    protected boolean isArgentinaInternational() {
        return currentConfiguration.getCountryType().equals(CountryType.ARGENTINA) && !carSearch.isDomestic();
    }
    
    public boolean shouldDisplayExtraTaxes() {
        // Short-circuit order lets the payment be null-checked before its flag is read, and lets
        // the retentions be read only after all other conditions pass.
        return isArgentinaInternational()
                && selectedPayment != null
                && !selectedPayment.isPayAtDestination()
                && mainPriceInfo.hasRetentions();
    }
    
    public String getCadiviContactPhone() {
        // A phone is returned only for Venezuela with a non-empty call-center number. Every other
        // case returns null.
        if (currentConfiguration.getCountryType().equals(CountryType.VENEZUELA)) {
            String callcenter = currentConfiguration.getContact().getCallcenter();
            
            if (StringUtils.isNotEmpty(callcenter)) { 
                return callcenter;
            }
        }
        
        return null;
    }

    public double getConversionPaymentAtDestination() {
        // A missing at-destination info yields 1, a conversion that leaves amounts unchanged.
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getRate() : 1;
    }

    public ICurrency getPaymentCurrency(){
    	return mainPriceInfo.getCurrency();
    }
    
    public ICurrency getAtDestinationConversionCurrency(){
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConversionCurrency() : null;
    }
    
    public ICurrency getAtDestinationCurrencyForPrepayment() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getCurrency() : null;
    }
    
    public long getAtDestinationConvertedTotal() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConvertedTotal() : 0;
    }
    
    public long getAtDestinationConvertedBase() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConvertedBase() : 0;
    }
    
    public long getAtDestinationConvertedCharges() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConvertedCharges() : 0;
    }

    /**
     * Updates the selected payment, the price infos for its checkout method and the prices.
     */
    public void onPaymentChanged(NormalizedPayment normalizedPayment, CarNormalizedPaymentOption carNormalizedPayment, CarRentable carRentable) {
        selectedPayment = normalizedPayment;
        // The price infos must be reloaded for the new checkout method before updateMainPriceInfo
        // runs, or the main info would stay tied to the old method.
        prepaymentPriceInfo = carRentable.getPrepaymentPriceInfo(carNormalizedPayment.getCheckoutMethodId());
        atDestinationPriceInfo = carRentable.getAtDestinationPriceInfo(carNormalizedPayment.getCheckoutMethodId());
        setIsPayAtDestinationWithPrepayment(carNormalizedPayment, carRentable);
        updateMainPriceInfo();
        // Calls updatePrices without the null guard, so the rentable must supply the info that the
        // new payment selects.
        updatePrices();
    }
    
    /**
     * Keeps the current price infos and only re-picks the main one, for changes within the same
     * checkout method.
     */
    public void onPaymentChange(NormalizedPayment normalizedPayment) {
        selectedPayment = normalizedPayment;
        updateMainPriceInfo();
        updatePrices();
    }

    public boolean shouldConvertBookingPrice() {
        return mainPriceInfo != null ? mainPriceInfo.shouldConvertBookingPrice() : false;
    }

    public long getBaseCost() {
        return mainPriceInfo.getBase();
    }

    public long getExtraTax() {
        return mainPriceInfo.getRetention();
    }

    public long getDailyPrice() {
        return mainPriceInfo.getDaily();
    }

    public long getConvertedDailyPrice() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConvertedDaily() : 0;
    }

    public long getNotPrepayableCharges() {
        // Reads the at-destination total whichever payment is selected, and gives 0 when that info
        // is absent.
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getTotal() : 0;
    }

    public boolean hasNotPrepayableCharges() {
        // A payment at destination with agency commission never reports not-prepayable charges,
        // whatever the amount.
        return !selectedPayment.isPayAtDestinationWithAgencyCommission() && getNotPrepayableCharges() > 0;
    }

    /**
     * Returns a list with the items for 'Payment at Destination'.
     * If selected payment is 'At Destination', then null is returned
     * @return List of not prepayable additionals for the booking. Null if the selected payment is 'At Destination' 
     */
    public List<CarAdditional> getNotPrepayableItems() {
        // Also returns null when there is no at-destination price info.
        return !selectedPayment.isPayAtDestination() && atDestinationPriceInfo != null ? atDestinationPriceInfo.getCarAdditionals() : null;
    }

    public ICurrency getCheckoutCurrency() {
        return mainPriceInfo != null ? mainPriceInfo.getCurrency() : null;
    }

    @Override
    public List<TaxInfo> getFixedFurtherTaxes() {
        return mainPriceInfo != null ? mainPriceInfo.getFurtherTaxes() : null;
    }

    public CarPriceInfo getPrepaymentPriceInfo() {
        return prepaymentPriceInfo;
    }

    public boolean isPayAtDestinationWithPrepayment() {
        return isPayAtDestinationWithPrepayment;
    }

    public void setIsPayAtDestinationWithPrepayment(boolean isPayAtDestinationWithPrepayment) {
        this.isPayAtDestinationWithPrepayment = isPayAtDestinationWithPrepayment;
    }
    
    public void setIsPayAtDestinationWithPrepayment(CarNormalizedPaymentOption carNormalizedPayment, CarRentable carRentable) {
        // True only when the option pays at destination and the rentable also has a prepaid price
        // info for that checkout method.
        isPayAtDestinationWithPrepayment = carNormalizedPayment.isPayAtDestination() && carRentable.getPrepaymentPriceInfo(carNormalizedPayment.getCheckoutMethodId()) != null;
    }

}
