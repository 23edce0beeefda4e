/*
 * Declares the app-level analytics events on top of the shared AnalyticsTracker contract. These
 * cover country changes and picks, opened URIs, and the forced-update screen being shown. They
 * also cover each action on that screen (cancel, go home, download, remind later), keyed by update
 * type and product type.
 */
package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.analytics.AnalyticsTracker;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;

public interface AppAnalyticsTracker extends AnalyticsTracker {
    
    void trackCountryChanged(CountryType countryType);
    
    @Deprecated
    void trackUriOpen(Uri uri, String uriType, String screenName);
    
    void trackCountryPicked(CountryType countryType);
    
    void trackForcedUpdateShow(AppStatus.UpdateType updateType, ProductType productType);

    void trackForcedUpdateCancelAction(AppStatus.UpdateType updateType, ProductType productType);

    void trackForceUpdateGoToHomeAction(AppStatus.UpdateType updateType, ProductType productType);

    void trackForcedUpdateDownloadAction(AppStatus.UpdateType updateType, ProductType productType);

    void trackForcedUpdateRememberLaterAction(AppStatus.UpdateType updateType, ProductType productType);
}
