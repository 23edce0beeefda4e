/*
 * Acts as the insurance module's central access point. An eagerly created singleton owns the
 * InsuranceAppContext and the analytics sender, and it hands out new API service objects. The
 * analytics sender stays null until initTrackerSender wires the analytics, UPA and Adjust helpers
 * into it.
 */
package com.ixnerex.insurance.application;

import android.support.annotation.Nullable;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.insurance.analytics.InsuranceAnalyticsSender;
import com.ixnerex.insurance.analytics.adjust.InsuranceAdjustTracker;
import com.ixnerex.insurance.analytics.google.InsuranceGoogleAnalyticsTracker;
import com.ixnerex.insurance.analytics.upa.InsuranceUpaTracker;
import com.ixnerex.insurance.api.InsuranceMobileApiService;
import com.ixnerex.insurance.api.booking.InsuranceMobileBookingApiService;

import java.util.Collections;
import java.util.List;

public class InsuranceAppModule extends AbstractAppModule {

    /**
     * Created when the class loads. Services reach the app context through get(), so they all see
     * this one instance.
     */
    private static final InsuranceAppModule INSTANCE = new InsuranceAppModule();

    private InsuranceAnalyticsSender insuranceAnalyticsSender;
    private InsuranceAppContext insuranceAppContext;
    /**
     * These single-product lists are wrapped as unmodifiable, so callers can't add product types
     * to them.
     */
    public static final List<ProductType> PRODUCTS_INSURANCES = Collections.unmodifiableList(Lists.newArrayList(ProductType.INSURANCE));

    public static final List<ProductType> PRODUCTS_DESTINATION_SERVICE = Collections.unmodifiableList(Lists.newArrayList(ProductType.DESTINATION_SERVICE));

    static public InsuranceAppModule get() {
        return INSTANCE;
    }

    /**
     * Each instance builds its own context. Only the instance returned by get() shares its context
     * with the API services.
     */
    public InsuranceAppModule() {
        insuranceAppContext = new InsuranceAppContext();
    }

    @Override
    public String getName() {
        return "insurance";
    }

    public InsuranceAppContext getInsuranceAppContext() {
        return insuranceAppContext;
    }

    static public InsuranceMobileApiService getInsuranceMobileApiService() {
        return new InsuranceMobileApiService();
    }

    /**
     * A new service is returned on every call, with nothing cached between requests.
     */
    static public InsuranceMobileBookingApiService getInsuranceMobileBookingApiService() {
        return new InsuranceMobileBookingApiService();
    }


    @Override
    public void initTrackerSender() {
        // The trackers are built from helpers that CoreAndroidApplication must already provide,
        // and calling this again replaces the previous sender.
        insuranceAnalyticsSender = new InsuranceAnalyticsSender(
                new InsuranceGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
                new InsuranceUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
                new InsuranceAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()));
    }

    /**
     * Returns null until initTrackerSender has run.
     */
    @Nullable
    @Override
    public InsuranceAnalyticsSender getAnalyticsSender() {
        return insuranceAnalyticsSender;
    }
}
