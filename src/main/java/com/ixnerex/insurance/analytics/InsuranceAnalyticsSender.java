/*
 * Sends each insurance analytics event out to the trackers given at construction. Every tracking
 * method wraps the same call, with the same arguments, in an anonymous TrackerRunnable whose
 * track(t) forwards it to one tracker, and hands that runnable to ExecutorUtils.execute. The base
 * sender and the executor decide which trackers get it, in what order and on which thread. The
 * sender itself implements InsuranceAnalyticsTracker, so callers can use it wherever a single
 * tracker is expected. Adding an event means adding it to the interface, giving it an empty body
 * in the default tracker, and writing a matching wrapper here.
 */
package com.ixnerex.insurance.analytics;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;
import com.ixnerex.insurance.domain.booking.PriceInfo;

public class InsuranceAnalyticsSender extends BaseAnalyticsSender<InsuranceAnalyticsTracker> implements InsuranceAnalyticsTracker {

    /**
     * The varargs trackers are passed unchanged to the base-class constructor.
     */
    public InsuranceAnalyticsSender(InsuranceAnalyticsTracker ... trackers) {
        super(trackers);
    }
    
    @Override
    public void trackSearch(final InsuranceSearch insuranceSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackSearch(insuranceSearch);
            }
        });
    }

    @Override
    public void trackSeeConditions() {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackSeeConditions();
            }
        });
    }

    @Override
    public void trackGeneralConditions(final String insurance) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackGeneralConditions(insurance);
            }
        });
    }

    @Override
    public void trackSpecificConditions(final String insurance) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackSpecificConditions(insurance);
            }
        });
    }

    @Override
    public void trackBuy(final String insurance, final String price) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackBuy(insurance, price);
            }
        });
    }

    @Override
    public void trackCheckoutDetailsOpen() {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackCheckoutDetailsOpen();
            }
        });
    }

    @Override
    public void trackInsuranceHome() {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackInsuranceHome();
            }
        });
        
    }

    @Override
    public void trackCheckoutPressBuy(final InsuranceSearch insuranceSearch) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackCheckoutPressBuy(insuranceSearch);
            }
        });
    }

    @Override
    public void trackInsuranceCheckout(final InsuranceSearch insuranceSearch, final PriceInfo priceInfo) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackInsuranceCheckout(insuranceSearch, priceInfo);
            }
        });
    }

    @Override
    public void trackThanks(final String cro, final InsuranceSearch insuranceSearch, final InsuranceBookingPriceCalculator total, final NormalizedPayment creditCardInfo, final ITraveller principalPassenger) {
        ExecutorUtils.execute(new TrackerRunnable() {
            
            @Override
            protected void track(InsuranceAnalyticsTracker t) {
                t.trackThanks(cro, insuranceSearch, total, creditCardInfo, principalPassenger);
            }
        });
    }
}
