/*
 * Adapts the shared analytics tracker to Crittercism. Enablement, exception-handler setup and
 * handled-exception reporting are all delegated to the CrittercismTracker singleton, while a
 * country change is written straight to Crittercism as session metadata. One eagerly created
 * instance is exposed through get().
 */
package com.ixnerex.exception;

import com.crittercism.app.Crittercism;
import com.ixnerex.analytics.DespegarDefaultAnalyticsTracker;
import com.ixnerex.commons.analytics.CrittercismTracker;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.domain.places.CountryType;

import java.util.List;

public class AndroidCrittercismTracker extends DespegarDefaultAnalyticsTracker {

    private static final AndroidCrittercismTracker INSTANCE = new AndroidCrittercismTracker();
    private static final String COUNTRY = "country";

    public static AndroidCrittercismTracker get() {
        return INSTANCE;
    }

    @Override
    public Boolean isEnabled() {
        return CrittercismTracker.get().isEnabled();
    }

    @Override
    public void onInitExceptionHandler() {
        CrittercismTracker.get().onInitExceptionHandler();
    }

    @Override
    public void trackHandledException(Throwable throwable, List<String> tags) {
        CrittercismTracker.get().trackHandledException(throwable, tags);
    }

    @Override
    public void trackCountryChanged(CountryType countryType) {
        // Builds a one-key JSON object, such as {"country": name}, and hands a fresh one to
        // setMetadata on every call. A null countryType throws NullPointerException.
        JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper();
        jsonObjectWrapper.put(COUNTRY, countryType.getName());
        Crittercism.setMetadata(jsonObjectWrapper.getJsonObject());
    }
}
