package com.ixnerex.core;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.firebase.analytics.FirebaseAnalyticsHelper;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.core.analytics.CoreAnalyticsSender;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsTracker;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.analytics.upa.UpaService;
import com.ixnerex.core.domain.configuration.ConfigurationHelper;
import com.ixnerex.core.event.EventNotifier;
import com.ixnerex.core.service.CoreMobileApiService;
import com.ixnerex.core.service.CoreMobileFlightsApiService;
import com.ixnerex.core.uri.UriMapper;
import com.ixnerex.core.util.CoreResourcesLocator;

/**
 * The application as the core and the modules see it: the site and language, the configuration
 * helper, the event notifier, the URI mapper of the modules and the analytics helpers each module
 * gets.
 */
public abstract class CoreAndroidApplication extends AbstractApplication {

    private static final String BRAND = "FLAVOR";

    private ConfigurationHelper configurationHelper;
    private UriMapper uriMapper;
    private final EventNotifier eventNotifier = new EventNotifier();
    private CoreAnalyticsSender coreAnalyticsSender;

    public static CoreAndroidApplication get() {
        return (CoreAndroidApplication) AbstractApplication.get();
    }

    @Override
    protected void onMainProcessCreate() {
        configurationHelper = createConfigurationHelper();
        super.onMainProcessCreate();
        uriMapper = createUriMapper();
    }

    @Override
    protected abstract CoreApplicationContext createApplicationContext();

    @Override
    public CoreApplicationContext getAppContext() {
        return (CoreApplicationContext) super.getAppContext();
    }

    public CoreApplicationContext getCoreApplicationContext() {
        return getAppContext();
    }

    // Configuration

    protected abstract ConfigurationHelper createConfigurationHelper();

    public ConfigurationHelper getConfigurationHelper() {
        if (configurationHelper == null) {
            configurationHelper = createConfigurationHelper();
        }
        return configurationHelper;
    }

    /**
     * @return the code of the site (country) the user picked, or null before the first pick
     */
    public abstract String getSite();

    public String getCountryCode() {
        return getSite();
    }

    public abstract String getLanguage();

    /**
     * @return the brand of this build, as its BuildConfig names the flavor
     */
    public String getBrand() {
        return getAppContext().getBuildConfigValue(BRAND);
    }

    public EventNotifier getEventNotifier() {
        return eventNotifier;
    }

    public CoreResourcesLocator createResourceLocator() {
        return new CoreResourcesLocator() {
            @Override
            protected String getPackageName() {
                return CoreAndroidApplication.this.getPackageName();
            }
        };
    }

    public SharedPreferencesHelper getSharedPreferencesHelper(AppModule appModule) {
        return SharedPreferencesHelper.get(appModule.getName());
    }

    // URIs

    protected abstract UriMapper createUriMapper();

    public UriMapper getUriMapper() {
        return uriMapper;
    }

    // Analytics

    public abstract AppModuleAnalyticsHelper createGoogleAnalyticsHelper(AppModule appModule);

    public abstract FirebaseAnalyticsHelper createFirebaseAnalyticsHelper(AppModule appModule);

    /**
     * @return the sender of the core's own events, to the app's Google Analytics helper (when it is
     *         a core one)
     */
    public synchronized CoreAnalyticsSender getCoreAnalyticsSender() {
        if (coreAnalyticsSender == null) {
            coreAnalyticsSender = getGoogleAnalyticsHelper() instanceof CoreGoogleAnalyticsHelper
                    ? new CoreAnalyticsSender(new CoreGoogleAnalyticsTracker((CoreGoogleAnalyticsHelper) getGoogleAnalyticsHelper()))
                    : new CoreAnalyticsSender();
        }
        return coreAnalyticsSender;
    }

    @Nullable
    public FirebaseAnalyticsHelper getFirebaseAnalyticsHelper() {
        return new FirebaseAnalyticsHelper();
    }

    public abstract AdjustHelper getAdjustHelper();

    public abstract UpaHelper getUpaHelper();

    public UpaService getUpaService() {
        return new UpaService();
    }

    // Services

    public static CoreMobileApiService getCoreMobileApiService() {
        return new CoreMobileApiService();
    }

    public static CoreMobileFlightsApiService getCoreMobileFlightsApiService() {
        return new CoreMobileFlightsApiService();
    }

    public abstract void startConfigurationActivity(android.content.Context context);

    /**
     * @return the use case that counts one more product loaded for the app rating prompt
     */
    public abstract AbstractUseCase createRatingProductLoadedUseCase();
}
