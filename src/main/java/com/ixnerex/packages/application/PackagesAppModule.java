/*
 * Eager singleton for the packages module, named "packages". The private constructor builds its
 * single PackagesAppContext, while the analytics sender stays null until initTrackerSender runs,
 * so getAnalyticsSender returns null before that call. Each API service getter returns a fresh
 * instance rather than a shared one.
 */
package com.ixnerex.packages.application;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.packages.analytics.PackagesAnalyticsSender;
import com.ixnerex.packages.analytics.adjust.PackagesAdjustTracker;
import com.ixnerex.packages.analytics.google.PackagesGoogleAnalyticsTracker;
import com.ixnerex.packages.analytics.upa.PackagesUpaTracker;
import com.ixnerex.packages.api.PackagesApiService;
import com.ixnerex.packages.api.ShapiApiService;

import java.util.Collections;
import java.util.List;

public class PackagesAppModule extends AbstractAppModule {

    private static final PackagesAppModule INSTANCE = new PackagesAppModule();

    /**
     * Read-only list holding just ProductType.PACKAGE; add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<ProductType> PRODUCTS_PACKAGES = Collections.unmodifiableList(Lists.newArrayList(ProductType.PACKAGE));

    private PackagesAnalyticsSender packagesAnalyticsSender;

    private PackagesAppContext packagesAppContext;

    public static PackagesAppModule get() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "packages";
    }

    private PackagesAppModule() {
        packagesAppContext = new PackagesAppContext();
    }

    @Override
    public void initTrackerSender() {
        // Builds one sender over Google Analytics, UPA and Adjust trackers, each wrapping a helper
        // from CoreAndroidApplication; the Google helper is created for this module. Calling again
        // replaces the previous sender.
        packagesAnalyticsSender = new PackagesAnalyticsSender(
                new PackagesGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
                new PackagesUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
                new PackagesAdjustTracker(CoreAndroidApplication.get().getAdjustHelper())
        );
    }

    public PackagesAppContext getPackagesAppContext() {
        return packagesAppContext;
    }

    /**
     * Static, unlike getShapiApiService, so it can be called without the module instance.
     */
    public static PackagesApiService getPackagesApiService() {
        return new PackagesApiService();
    }

    public ShapiApiService getShapiApiService() {
        return new ShapiApiService();
    }

    @Override
    public PackagesAnalyticsSender getAnalyticsSender() {
        return packagesAnalyticsSender;
    }
}
