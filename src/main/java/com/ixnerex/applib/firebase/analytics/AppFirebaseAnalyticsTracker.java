/*
 * Adds a country user property on top of the core Firebase tracker. Launch tracking first runs the
 * inherited behaviour and then copies the application's current site into the COUNTRY property.
 * Both country-change events overwrite that same property with the new country code. The
 * deprecated URI hook and all five forced-update events are accepted but have empty bodies, so
 * nothing is recorded for them.
 */
package com.ixnerex.applib.firebase.analytics;

import android.net.Uri;

import com.ixnerex.analytics.AppAnalyticsTracker;
import com.ixnerex.commons.firebase.analytics.FirebaseAnalyticsHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.firebase.CoreFirebaseAnalyticsTracker;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;

public class AppFirebaseAnalyticsTracker extends CoreFirebaseAnalyticsTracker implements AppAnalyticsTracker {

    /**
     * Single user-property key written by launch, country-changed and country-picked tracking, so
     * whichever of them runs last decides the stored value.
     */
    private static final String COUNTRY = "COUNTRY";

    public AppFirebaseAnalyticsTracker(FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
        super(firebaseAnalyticsHelper);
    }

    @Override
    public void trackAppLaunch(Uri appStartedUri, String default_referrer_name) {
        // Inherited launch tracking runs first; the country step below adds to it rather than
        // replacing it.
        super.trackAppLaunch(appStartedUri, default_referrer_name);

        String country = CoreAndroidApplication.get().getSite();
        // A null site skips the call, leaving any earlier COUNTRY value in place instead of
        // clearing it.
        if (country != null) {
            getFirebaseAnalyticsHelper().setUserProperty(COUNTRY, country);
        }
    }

    @Override
    public void trackCountryChanged(CountryType countryType) {
        getFirebaseAnalyticsHelper().setUserProperty(COUNTRY, countryType.getCountryCode());
    }

    @Override
    @Deprecated
    public void trackUriOpen(Uri uri, String referrer, String beforeDeepLinkHandling) {
        // Deprecated feature
    }

    @Override
    public void trackCountryPicked(CountryType country) {
        getFirebaseAnalyticsHelper().setUserProperty(COUNTRY, country.getCountryCode());
    }

    /**
     * This and the forced-update methods below have empty bodies and record nothing.
     */
    @Override
    public void trackForcedUpdateShow(AppStatus.UpdateType updateType, ProductType productType) {

    }

    @Override
    public void trackForcedUpdateCancelAction(AppStatus.UpdateType updateType, ProductType productType) {

    }

    @Override
    public void trackForceUpdateGoToHomeAction(AppStatus.UpdateType updateType, ProductType productType) {

    }

    @Override
    public void trackForcedUpdateDownloadAction(AppStatus.UpdateType updateType, ProductType productType) {

    }

    @Override
    public void trackForcedUpdateRememberLaterAction(AppStatus.UpdateType updateType, ProductType productType) {

    }
}
