/*
 * Plugs the Crittercism crash reporter into the app's analytics trackers by forwarding each
 * callback to the CrittercismTracker singleton. Enabling, startup, exception handler setup,
 * handled exceptions and breadcrumbs all go to it.
 */
package com.ixnerex.exception;

import android.content.Context;

import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.commons.analytics.CrittercismTracker;
import com.ixnerex.core.domain.configuration.CountryType;

import java.util.List;

public class AppCrittercismTracker extends AppDefaultAnalyticsTracker {

    @Override
    public Boolean isEnabled() {
        return CrittercismTracker.get().isEnabled();
    }

    @Override
    public void onApplicationCreate(Context context) {
        CrittercismTracker.get().onApplicationCreate(context);
    }

    @Override
    public void onInitExceptionHandler() {
        CrittercismTracker.get().onInitExceptionHandler();
    }

    @Override
    public void trackHandledException(Throwable exception, List<String> tags) {
        CrittercismTracker.get().trackHandledException(exception, tags);
    }
    
    @Override
    public void trackCountryPicked(CountryType country) {
        // The country argument is unused: picking or changing the country just resends the
        // reporter's metadata, so both overrides do the same.
        CrittercismTracker.get().sendMetadata();
    }

    @Override
    public void trackCountryChanged(CountryType country) {
        CrittercismTracker.get().sendMetadata();
    }

    @Override
    public void trackErrorBreadcrumb(String breadcrumb) {
        CrittercismTracker.get().trackErrorBreadcrumb(breadcrumb);
    }
}
