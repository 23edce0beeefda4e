/*
 * Process-wide singleton that describes the shopping module. It builds the module's analytics
 * sender from Google Analytics, Adjust and UPA trackers wrapped around the core application's
 * helpers. It also exposes one shared module context and hands out autocomplete services. The
 * sender field stays null until initTrackerSender runs, so getAnalyticsSender returns null if it
 * is called before that.
 */
package com.ixnerex.sbox.application;

import android.support.annotation.NonNull;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.sbox.analytics.SboxAnalyticsSender;
import com.ixnerex.sbox.analytics.adjust.SboxAdjustTracker;
import com.ixnerex.sbox.analytics.google.SboxGoogleAnalyticsTracker;
import com.ixnerex.sbox.analytics.upa.SboxUpaTracker;
import com.ixnerex.sbox.api.AutocompleteService;

public class SboxAppModule extends AbstractAppModule {

    private static final SboxAppModule INSTANCE = new SboxAppModule();

    public static SboxAppModule get() {
        return INSTANCE;
    }

    private SboxAnalyticsSender sboxAnalyticsSender;
    private final SboxAppContext sboxAppContext = new SboxAppContext();

    /**
     * A private constructor keeps INSTANCE as the only object, so every caller shares the same
     * sender and context.
     */
    private SboxAppModule() {
    }

    @Override
    @NonNull
    public String getName() {
        return "sbox";
    }

    @Override
    public void initTrackerSender() {
        super.initTrackerSender();
        // Runs after the base initialization, and each call replaces the sender with a newly built
        // one.
        sboxAnalyticsSender = new SboxAnalyticsSender(
                new SboxGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
                new SboxAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()),
                new SboxUpaTracker(CoreAndroidApplication.get().getUpaHelper()));
    }

    @Override
    public SboxAnalyticsSender getAnalyticsSender() {
        return sboxAnalyticsSender;
    }

    public AutocompleteService getAutocompleteService() {
        // Creates a new service object on every call instead of caching one.
        return new AutocompleteService();
    }

    public SboxAppContext getSboxAppContext() {
        return sboxAppContext;
    }
}
