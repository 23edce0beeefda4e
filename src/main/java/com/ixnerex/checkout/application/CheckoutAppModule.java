/*
 * Singleton entry point for the checkout module: it owns one CheckoutAppContext, built when the
 * class loads, and the module's analytics sender. The API services come from static factories that
 * build a new object on each call. initTrackerSender wires a Google Analytics tracker and a UPA
 * tracker into one CheckoutAnalyticsSender, so it has to run before getCheckoutAnalyticsSender,
 * which returns null until then.
 */
package com.ixnerex.checkout.application;

import com.ixnerex.checkout.analytics.CheckoutAnalyticsSender;
import com.ixnerex.checkout.analytics.CheckoutGoogleAnalyticsTracker;
import com.ixnerex.checkout.analytics.upa.CheckoutUpaTracker;
import com.ixnerex.checkout.api.BuildConfig;
import com.ixnerex.checkout.service.CheckoutMobileCrossApiService;
import com.ixnerex.checkout.service.DiscountsMobileApiService;
import com.ixnerex.checkout.service.FulFillmentApiService;
import com.ixnerex.checkout.v1.service.DVaultApiService;
import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;

public class CheckoutAppModule extends AbstractAppModule {

    private CheckoutAppContext checkoutAppContext;
    private CheckoutAnalyticsSender checkoutAnalyticsSender;

    private CheckoutAppModule() {
        checkoutAppContext = new CheckoutAppContext();
    }

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance, and
     * building it creates the CheckoutAppContext, which sets its servers to PROD.
     */
    private static final CheckoutAppModule INSTANCE = new CheckoutAppModule();

    public static CheckoutAppModule get() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return BuildConfig.MODULE_NAME;
    }

    public static CheckoutMobileCrossApiService getCheckoutCrosssApiService() {
        return new CheckoutMobileCrossApiService();
    }

    public static DVaultApiService getDVaultApiService() {
        return new DVaultApiService();
    }

    public static DiscountsMobileApiService getDiscountsMobileApiService() {
        return new DiscountsMobileApiService();
    }

    public static FulFillmentApiService getFullFilmentApiService() {
        return new FulFillmentApiService();
    }

    public CheckoutAppContext getCheckoutAppContext() {
        return checkoutAppContext;
    }

    /**
     * Calling this again replaces the sender with a new one built from new trackers.
     */
    @Override public void initTrackerSender() {

        AppModuleAnalyticsHelper helper = CoreAndroidApplication.get().createGoogleAnalyticsHelper(this);

        CheckoutGoogleAnalyticsTracker googleTracker = new CheckoutGoogleAnalyticsTracker(helper);
        // The UPA tracker uses the core application's UpaHelper, so its enabled state follows that
        // helper.
        CheckoutUpaTracker checkoutUpaTracker = new CheckoutUpaTracker(CoreAndroidApplication.get().getUpaHelper());
        checkoutAnalyticsSender = new CheckoutAnalyticsSender(googleTracker,checkoutUpaTracker);

    }

    public CheckoutAnalyticsSender getCheckoutAnalyticsSender(){
        return checkoutAnalyticsSender;
    }

}
