/*
 * Implements every insurance tracking method with an empty body, so a concrete tracker overrides
 * only the events it reports and ignores the rest without error. The class is abstract and leaves
 * base-interface methods such as isEnabled to subclasses, as the Adjust tracker shows.
 */
package com.ixnerex.insurance.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;
import com.ixnerex.insurance.domain.booking.PriceInfo;

public abstract class InsuranceDefaultAnalyticsTracker implements InsuranceAnalyticsTracker {

    @Override
    public void trackSearch(InsuranceSearch insuranceSearch) {}

    @Override
    public void trackSeeConditions() {}

    @Override
    public void trackGeneralConditions(String category) {}

    @Override
    public void trackSpecificConditions(String category) {}

    @Override
    public void trackBuy(String priceAmount, String style) {}

    @Override
    public void trackCheckoutDetailsOpen() {}

    @Override
    public void trackCheckoutPressBuy(InsuranceSearch insuranceSearch) {}

    @Override
    public void trackThanks(String cro, InsuranceSearch insuranceSearch, InsuranceBookingPriceCalculator priceInfo, NormalizedPayment creditCardInfo,
            ITraveller principalPassenger) {}

    @Override
    public void trackInsuranceCheckout(InsuranceSearch insuranceSearch, PriceInfo priceInfo) {}

    @Override
    public void trackInsuranceHome() {}
}
