/*
 * Declares the insurance analytics events that every tracker must handle, from the home screen and
 * search through the conditions views and checkout to the thanks screen. The sender implements it
 * to pass each event on to its trackers, and the default tracker implements it with empty bodies.
 */
package com.ixnerex.insurance.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;
import com.ixnerex.insurance.domain.booking.PriceInfo;

public interface InsuranceAnalyticsTracker extends BaseAnalyticsTracker {

    public void trackSearch(InsuranceSearch insuranceSearch);

    public void trackSeeConditions();

    public void trackGeneralConditions(String category);

    public void trackSpecificConditions(String category);

    /**
     * Implementations receive the arguments in this order, whatever the caller names them.
     */
    public void trackBuy(String priceAmount, String style);

    public void trackCheckoutDetailsOpen();

    public void trackInsuranceHome();

    public void trackCheckoutPressBuy(InsuranceSearch insuranceSearch);

    public void trackInsuranceCheckout(InsuranceSearch insuranceSearch, PriceInfo priceInfo);

    public void trackThanks(String cro, InsuranceSearch insuranceSearch, InsuranceBookingPriceCalculator priceInfo, 
            NormalizedPayment creditCardInfo, ITraveller principalPassenger);

}
